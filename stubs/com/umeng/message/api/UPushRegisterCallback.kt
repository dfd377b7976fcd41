// Stand-in for the Umeng push SDK's registration callback (see com.umeng.commonsdk.UMConfigure).
package com.umeng.message.api

interface UPushRegisterCallback {
    fun onSuccess(deviceToken: String)

    fun onFailure(errCode: String, errDesc: String)
}
