// Stand-in for Huawei ScanKit's camera result callback (ScanKit is not served here).
package com.huawei.hms.hmsscankit

import com.huawei.hms.ml.scan.HmsScan

fun interface OnResultCallback {
    fun onResult(result: Array<HmsScan>)
}
