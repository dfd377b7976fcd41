package com.alnerel.EZT;

public final class R {
  private R() {}

  public static final class bool {
    public static final int isrRank=0x7f040002;

    private bool() {}
  }

  public static final class color {
    public static final int black=0x7f050021;

    public static final int purple_200=0x7f05004a;

    public static final int purple_500=0x7f05004b;

    public static final int purple_700=0x7f05004c;

    public static final int teal_200=0x7f050060;

    public static final int teal_700=0x7f050061;

    public static final int white=0x7f050064;

    private color() {}
  }

  public static final class drawable {
    public static final int cloors=0x7f070058;

    public static final int ic_launcher_background=0x7f070059;

    public static final int ic_launcher_foreground=0x7f07005a;

    public static final int scan_back=0x7f070067;

    private drawable() {}
  }

  public static final class id {
    public static final int address_text=0x7f08003c;

    public static final int back_scan=0x7f080043;

    public static final int rim=0x7f080092;

    public static final int scan_area=0x7f080093;

    public static final int scan_local=0x7f080094;

    public static final int scanner_toolbar=0x7f0800a0;

    public static final int scanner_toolbar_back=0x7f0800a1;

    public static final int scanner_toolbar_title=0x7f0800a2;

    public static final int toolbar=0x7f0800d6;

    private id() {}
  }

  public static final class layout {
    public static final int activity_customized_scan=0x7f0b001c;

    public static final int activity_location=0x7f0b001d;

    public static final int scanner_toolbar=0x7f0b002b;

    private layout() {}
  }

  public static final class mipmap {
    public static final int ic_launcher=0x7f0d0000;

    public static final int ic_launcher_round=0x7f0d0001;

    private mipmap() {}
  }

  public static final class string {
    public static final int app_name=0x7f0e001c;

    public static final int hbles_name=0x7f0e0020;

    private string() {}
  }

  public static final class style {
    public static final int Theme_HBLESApp=0x7f0f010c;

    private style() {}
  }

  public static final class xml {
    public static final int network_security_config=0x7f110000;

    private xml() {}
  }
}
