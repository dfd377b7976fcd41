// Stand-in for Huawei ScanKit's scan result (ScanKit is not served here): only the decoded text.
package com.huawei.hms.ml.scan

import android.os.Parcel
import android.os.Parcelable

class HmsScan(@JvmField val showResult: String?) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(showResult)
    }

    companion object {
        const val QRCODE_SCAN_TYPE = 1

        @JvmField
        val CREATOR = object : Parcelable.Creator<HmsScan> {
            override fun createFromParcel(source: Parcel) = HmsScan(source.readString())

            override fun newArray(size: Int) = arrayOfNulls<HmsScan>(size)
        }
    }
}
