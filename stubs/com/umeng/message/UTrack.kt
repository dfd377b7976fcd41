// Stand-in for the Umeng push SDK's alias callback (see com.umeng.commonsdk.UMConfigure).
package com.umeng.message

class UTrack {
    fun interface ICallBack {
        fun onMessage(isSuccess: Boolean, message: String)
    }
}
