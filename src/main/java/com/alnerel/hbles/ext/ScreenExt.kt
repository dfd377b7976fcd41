/*
 * Screen size and dp/px conversion helpers, all based on the context's display metrics.
 */
package com.alnerel.hbles.ext

import android.content.Context

//获取屏幕宽度
fun Context.getScreenWidth(): Int {
    return this.resources.displayMetrics.widthPixels;
}

//获取屏幕高度
fun Context.getScreenHeight(): Int {
    return this.resources.displayMetrics.heightPixels
}

fun Int.dip2px(context: Context): Int{
    val scale = context.resources.displayMetrics.density
    // Adding 0.5 before truncating rounds to nearest: 10 dp at density 2.75 gives 27.5 + 0.5 = 28
    // px.
    return (this * scale + 0.5f).toInt()
}

fun Int.px2dip(context: Context): Int {
    val scale = context.resources.displayMetrics.density
    return (this / scale + 0.5f).toInt()
}
