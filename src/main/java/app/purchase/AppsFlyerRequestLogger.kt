/*
 * Receives AppsFlyer request results, calling LogTags.tag() and building a status string on
 * success or on error.
 */
package app.purchase

import com.appsflyer.attribution.AppsFlyerRequestListener

//日志请求回调实现类
class AppsFlyerRequestLogger : AppsFlyerRequestListener {
    override fun onSuccess() {
        LogTags.tag()
        val s ="onSuccess: "
    }

    override fun onError(i: Int, p1: String) {
        LogTags.tag()
        val s ="onError: $i" + " ," + "msg:" + p1
    }
}
