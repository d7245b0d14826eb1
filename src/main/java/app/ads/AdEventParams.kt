/*
 * Dispatches on kind to one of many small actions on its argument o. Most kinds cast o to a Bundle
 * and fill event parameters: ad_type, a fixed type text, elapsed load time, or an origin value.
 * Kind 4 tests a weakly referenced activity, and kind 22 prints a throwable. Kind 23 sets the
 * remote config fetch interval, and kind 24 parses a server JSON result into preference writes and
 * EventBus posts. Kind 4 returns a Boolean, and every other kind that completes returns Unit.
 */
package app.ads

import android.app.Activity
import android.os.Bundle
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import app.auth.ServerRepository
import app.events.ConsoleDataEvent
import app.events.ExchangeStatusEvent
import app.instances.ApiResult
import app.instances.ApiSuccessResult
import app.purchase.EventTracker
import app.ralsavo.config.PreferenceStore
import org.greenrobot.eventbus.EventBus
import java.lang.ref.WeakReference
import org.json.JSONObject

/**
 * The expected type of o depends on kind. Passing the wrong type fails at the cast with
 * ClassCastException.
 */
class AdEventParams(private val kind: Int) : (Any?) -> Any {
    override fun invoke(o: Any?): Any {
        when (kind) {
            0 -> {
                val bundle = o as Bundle
                bundle.putString("ad_type", "inter")
                bundle.putString("type", "\u66ff\u6362\u5c55\u793a\u63d2\u5c4f\u5e7f\u544a\u5931\u8d25\uff0cActivity\u65e0\u6548")
            }
            // Kinds 1 and 2 write identical bundles. So do 5 and 6, 7 and 8, and 0 and 10.
            1 -> {
                val bundle = o as Bundle
                bundle.putString("ad_type", "loading")
                bundle.putString("type", "\u672a\u627e\u5230\u6709\u6548\u7684Activity\uff0c\u65e0\u6cd5\u5c55\u793a\u5f00\u5c4f\u5e7f\u544a")
            }
            2 -> {
                val bundle = o as Bundle
                bundle.putString("ad_type", "loading")
                bundle.putString("type", "\u672a\u627e\u5230\u6709\u6548\u7684Activity\uff0c\u65e0\u6cd5\u5c55\u793a\u5f00\u5c4f\u5e7f\u544a")
            }
            // Kinds 3 and 11 to 15 write only ad_type "inter". Kinds 9, 16 and 18 to 21 write only
            // "loading".
            3 -> {
                val bundle = o as Bundle
                bundle.putString("ad_type", "inter")
            }
            // A cleared reference counts the same as an activity that AdManager rejects.
            4 -> {
                // true when the referenced activity is gone or no longer usable
                val activity = (o as WeakReference<*>).get() as Activity?
                return activity == null || !AdManager.isActivityValid(activity)
            }
            // ActivityAdTask uses kind 5 for a cold start and kind 6 for a hot start when no valid
            // activity is found.
            5 -> {
                val bundle = o as Bundle
                bundle.putString("ad_type", "loading")
                bundle.putString("type", "\u672a\u627e\u5230\u6709\u6548\u7684Activity\uff0c\u65e0\u6cd5\u5c55\u793a\u70ed\u542f\u52a8\u5f00\u5c4f\u5e7f\u544a")
            }
            6 -> {
                val bundle = o as Bundle
                bundle.putString("ad_type", "loading")
                bundle.putString("type", "\u672a\u627e\u5230\u6709\u6548\u7684Activity\uff0c\u65e0\u6cd5\u5c55\u793a\u70ed\u542f\u52a8\u5f00\u5c4f\u5e7f\u544a")
            }
            7 -> {
                val bundle = o as Bundle
                bundle.putString("ad_type", "inter")
                bundle.putString("type", "\u672a\u627e\u5230\u6709\u6548\u7684Activity\uff0c\u65e0\u6cd5\u5c55\u793a\u63d2\u5c4f\u5e7f\u544a")
            }
            8 -> {
                val bundle = o as Bundle
                bundle.putString("ad_type", "inter")
                bundle.putString("type", "\u672a\u627e\u5230\u6709\u6548\u7684Activity\uff0c\u65e0\u6cd5\u5c55\u793a\u63d2\u5c4f\u5e7f\u544a")
            }
            9 -> {
                val bundle = o as Bundle
                bundle.putString("ad_type", "loading")
            }
            10 -> {
                val bundle = o as Bundle
                bundle.putString("ad_type", "inter")
                bundle.putString("type", "\u66ff\u6362\u5c55\u793a\u63d2\u5c4f\u5e7f\u544a\u5931\u8d25\uff0cActivity\u65e0\u6548")
            }
            11 -> {
                val bundle = o as Bundle
                bundle.putString("ad_type", "inter")
            }
            12 -> {
                val bundle = o as Bundle
                bundle.putString("ad_type", "inter")
            }
            13 -> {
                val bundle = o as Bundle
                bundle.putString("ad_type", "inter")
            }
            14 -> {
                val bundle = o as Bundle
                bundle.putString("ad_type", "inter")
            }
            15 -> {
                val bundle = o as Bundle
                bundle.putString("ad_type", "inter")
            }
            16 -> {
                val bundle = o as Bundle
                bundle.putString("ad_type", "loading")
            }
            17 -> {
                val bundle = o as Bundle
                val start = AdManager.openAdLoadTime
                val now = System.currentTimeMillis()
                // It throws when the clock reads earlier than openAdLoadTime. Otherwise it writes
                // seconds to one decimal: a 12,340 ms gap gives "12.3".
                if (now < start) throw IllegalArgumentException("\u7ed3\u675f\u65f6\u95f4\u4e0d\u80fd\u65e9\u4e8e\u5f00\u59cb\u65f6\u95f4")
                bundle.putString("time", String.format("%.1f", (now - start) / 1000.0))
                bundle.putString("ad_type", "loading")
            }
            18 -> {
                val bundle = o as Bundle
                bundle.putString("ad_type", "loading")
            }
            19 -> {
                val bundle = o as Bundle
                bundle.putString("ad_type", "loading")
            }
            20 -> {
                val bundle = o as Bundle
                bundle.putString("ad_type", "loading")
            }
            21 -> {
                val bundle = o as Bundle
                bundle.putString("ad_type", "loading")
            }
            22 -> {
                (o as Throwable?)?.printStackTrace()
            }
            23 -> {
                (o as FirebaseRemoteConfigSettings.Builder).minimumFetchIntervalInSeconds = 3600L
            }
            24 -> {
                // Only an ApiSuccessResult is acted on. Any other ApiResult leaves everything
                // unchanged.
                val result = o as ApiResult
                if (result is ApiSuccessResult) {
                    try {
                        // Malformed data makes JSONObject throw, which the catch below absorbs.
                        // optInt reads a missing key as 0, so a follow value other than 1 or 2
                        // does nothing.
                        val json = JSONObject(result.data)
                        val follow = json.optInt("follow")
                        val indicators = json.optInt("indicators")
                        val inviteStatus = json.optBoolean("invite_status")
                        val kicks = json.optInt("kicks")
                        // For follow 1, an event is posted only when invite_status is true.
                        if (follow == 1) {
                            if (inviteStatus) {
                                EventBus.getDefault().post(ExchangeStatusEvent("0", 0))
                            }
                        } else if (follow == 2) {
                            // optString returns an empty string for a missing key, so an absent
                            // remedy skips the write.
                            val remedy = json.optString("remedy")
                            if (!remedy.isNullOrEmpty()) {
                                PreferenceStore.getInstance().putString("user_campaign", remedy)
                                EventTracker.sendAll(EventTracker())
                            }
                            // For example, {"follow":2,"indicators":1,"kicks":3} posts
                            // ExchangeStatusEvent("1", 3) and stores nothing. Indicators 2 instead
                            // sets the discount flag and posts the whole JSON text.
                            if (indicators == 1) {
                                EventBus.getDefault().post(ExchangeStatusEvent("1", kicks))
                            } else if (indicators == 2) {
                                PreferenceStore.getInstance().putBoolean("is_should_show_discount", true)
                                EventBus.getDefault().post(ConsoleDataEvent(json.toString()))
                            }
                        }
                    } catch (e: Exception) {
                        // a malformed result is ignored
                    }
                }
            }
            25 -> {
                val bundle = o as Bundle
                // Kinds 25 to 27 write a fixed origin label.
                bundle.putString("origin", "local")
            }
            26 -> {
                val bundle = o as Bundle
                bundle.putString("origin", "backend")
            }
            27 -> {
                val bundle = o as Bundle
                bundle.putString("origin", "location")
            }
            28 -> {
                val bundle = o as Bundle
                // Kind 28 and every unlisted kind copy the current ServerRepository.source.
                bundle.putString("origin", ServerRepository.source)
            }
            else -> {
                val bundle = o as Bundle
                bundle.putString("origin", ServerRepository.source)
            }
        }
        return Unit
    }
}
