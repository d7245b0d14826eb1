// Stand-in for the AppsFlyer SDK's com.appsflyer.attribution.AppsFlyerRequestListener: result of the start request.
package com.appsflyer.attribution

interface AppsFlyerRequestListener {
    fun onSuccess()

    fun onError(code: Int, description: String)
}
