/*
 * Base class for activities: onCreate sets up an ImmersionBar for the status bar and logs the
 * status bar height, then calls initFirst, which subclasses implement to build their content.
 */
package com.alnerel.hbles.base

import android.app.Activity
import android.os.Bundle
import android.util.Log

import androidx.activity.ComponentActivity

import com.gyf.immersionbar.ImmersionBar

abstract class BaseActivity : ComponentActivity() {
    public var mImmersionBar: ImmersionBar? = null;

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mImmersionBar = ImmersionBar.with(this)
        mImmersionBar!!.init();
        Log.d("BaseActivity", "状态栏高度:${getStatusBarHeight(this)}")

        initFirst();
    }

    /**
     * Looks up the system dimen by name; an id of 0 means it was not found, so 0 is returned.
     */
    private fun getStatusBarHeight(activity: Activity): Int {
        val resourceId: Int = activity.getResources().getIdentifier("status_bar_height", "dimen", "android")
        return if (resourceId > 0) {
            activity.getResources().getDimensionPixelSize(resourceId)
        } else 0
    }

    abstract fun initFirst();
}
