// Stand-in for Huawei ScanKit's camera view (ScanKit is not served here). The camera is a device that
// is absent: this is a plain view, and it delivers no result by itself.
package com.huawei.hms.hmsscankit

import android.app.Activity
import android.graphics.Rect
import android.os.Bundle
import android.widget.FrameLayout

class RemoteView private constructor(activity: Activity) : FrameLayout(activity) {

    fun setOnResultCallback(callback: OnResultCallback) {}

    fun onCreate(savedInstanceState: Bundle?) {}

    fun onStart() {}

    fun onResume() {}

    fun onPause() {}

    fun onStop() {}

    fun onDestroy() {}

    class Builder {
        private var activity: Activity? = null

        fun setContext(activity: Activity) = apply { this.activity = activity }

        fun setBoundingBox(rect: Rect) = apply {}

        fun setFormat(format: Int, vararg formats: Int) = apply {}

        fun build() = RemoteView(activity!!)
    }
}
