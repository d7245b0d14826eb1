package com.pack.deeply.words.pages.activity

import android.content.Context
import app.ralsavo.config.PreferenceStore

/** The privacy page the paywalls open in the browser (same host as the 4K screen's terms link). */
class UserPrivacyDomain {
    val domain = "https://site.example"
}

/** The terms of use the paywalls open in the browser. */
class UserAgreementDomain {
    val domain = "https://terms.example"
}

/** The app preferences as the 4K paywall reads them: the ad-times flags pick its terms page. */
class MySharePrefs private constructor(private val store: PreferenceStore) {
    fun getAdTimesNumber(): Int = store.getLong("ad_times_number", 0L).toInt()

    companion object {
        fun get(context: Context) = MySharePrefs(PreferenceStore.get(context))
    }
}
