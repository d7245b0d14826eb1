/*
 * Handles AppsFlyer install-attribution callbacks. When the conversion data carries a non-empty
 * campaign string, it logs in through UserClient with that campaign. The failure and app-open
 * callbacks only call LogTags.tag().
 */
package app.purchase

import app.ads.AdEventParams
import app.auth.UserClient
import com.appsflyer.AppsFlyerConversionListener

// AppsFlyer 安装归因回调
class AttributionListener : AppsFlyerConversionListener {
    override fun onConversionDataSuccess(conversionDataMap:  MutableMap<String, Any>?) {
        //The first parameter (conversionDataMap) will be populated with the installation attribution data
        val campaign = conversionDataMap?.get("campaign") as? String
        if (!campaign.isNullOrEmpty()){
            UserClient.loginWithCode(campaign,
                AdEventParams(24)
            )
        }

        LogTags.tag()
        "onConversionDataSuccess: p0"+conversionDataMap
    }

    override fun onConversionDataFail(errorMessage: String?) {
        LogTags.tag()
        "onConversionDataFail: "
    }

    override fun onAppOpenAttribution(p0: MutableMap<String, String>?) {
        LogTags.tag()
        "onAppOpenAttribution: "
    }

    override fun onAttributionFailure(p0: String?) {
        LogTags.tag()
        "onAttributionFailure: "
    }

}
