package app.util

import android.graphics.drawable.Drawable
import android.net.NetworkRequest
import android.os.Build
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.TextView
import app.ralsavo.config.ToastHelper
import app.ralsavo.config.PreferenceStore
import java.util.Locale

abstract class CaptchaHelper {

    companion object {
        @JvmStatic
        fun recordClick() {
            val store = PreferenceStore.getInstance()
            val flag = ToastHelper.isSameDay(System.currentTimeMillis(), PreferenceStore.getInstance().getLong("click_last_time", System.currentTimeMillis()))
            PreferenceStore.getInstance().putLong("click_last_time", System.currentTimeMillis())
            var count = 0
            // The stored counter is read only when isSameDay holds. Otherwise it is reset to 0 and
            // this call counts as 1.
            if (flag) {
                count = PreferenceStore.getInstance().getInt("today_click_amount", 0)
            } else {
                PreferenceStore.getInstance().putInt("today_click_amount", 0)
            }
            count++
            store.putInt("today_click_amount", count)
        }

        @JvmStatic
        fun recordShow() {
            val store = PreferenceStore.getInstance()
            val flag = ToastHelper.isSameDay(System.currentTimeMillis(), PreferenceStore.getInstance().getLong("show_last_time", System.currentTimeMillis()))
            PreferenceStore.getInstance().putLong("show_last_time", System.currentTimeMillis())
            var count = 0
            // The same counting rule as for clicks, but applied to shows.
            if (flag) {
                count = PreferenceStore.getInstance().getInt("today_show_amount", 0)
            } else {
                PreferenceStore.getInstance().putInt("today_show_amount", 0)
            }
            count++
            store.putInt("today_show_amount", count)
        }

        @JvmStatic
        fun findParentView(
            editorInfo: EditorInfo,
            ic: InputConnection?,
            tv: TextView
        ) {
            if (ic != null && editorInfo.hintText == null) {
                var parent = tv.parent
                while (parent is View) {
                    parent = parent.parent
                }
            }
        }

        @JvmStatic
        fun getCapabilities(networkRequest: NetworkRequest): IntArray {
            // From API 31, NetworkRequest exposes the full capability and transport arrays
            // directly.
            return if (Build.VERSION.SDK_INT >= 31) {
                networkRequest.capabilities
            } else {
                // Before API 31 the capabilities are probed one by one
                val allCaps = intArrayOf(
                    17, 5, 2, 10, 29, 19, 3, 32, 7, 4, 12, 23, 0, 33, 20, 11, 13, 18, 21, 15, 35, 34, 8, 1, 25, 14, 16,
                    6, 9,
                )
                val list = ArrayList<Int>()
                // The bound 29 equals the size of allCaps. The result follows the probing order,
                // not numeric order, and it is empty when nothing matches.
                for (i in 0 until 29) {
                    val cap = allCaps[i]
                    if (networkRequest.hasCapability(cap)) {
                        list.add(cap)
                    }
                }
                list.toIntArray()
            }
        }

        @JvmStatic
        fun getTransportTypes(networkRequest: NetworkRequest): IntArray {
            return if (Build.VERSION.SDK_INT >= 31) {
                networkRequest.transportTypes
            } else {
                // Before API 31 the transports are probed one by one
                val allTransports = intArrayOf(2, 0, 3, 6, 9, 8, 4, 1, 5)
                val list = ArrayList<Int>()
                // The bound 9 equals the size of allTransports. The result follows the order of
                // that list.
                for (i in 0 until 9) {
                    val transport = allTransports[i]
                    if (networkRequest.hasTransport(transport)) {
                        list.add(transport)
                    }
                }
                list.toIntArray()
            }
        }

        @JvmStatic
        fun getCountryFlagRes(code: String): Int {
            // Codes are lowercased with Locale.ROOT, so "US" and "us" match on every device
            // locale. Unknown codes fall through to the default resource.
            return when (code.lowercase(Locale.ROOT)) {
                "us" -> 2131755235
                "nl" -> 2131755202
                "de" -> 2131755032
                "sg" -> 2131755223
                "hk" -> 2131755044
                "jp" -> 2131755187
                "gb", "uk" -> 2131755233
                "lu" -> 2131755195
                "ca" -> 2131755026
                "au" -> 2131755014
                "tr" -> 2131755230
                "ru" -> 2131755220
                "se" -> 2131755222
                "fr" -> 2131755040
                "br" -> 2131755025
                "pl" -> 2131755214
                "kr" -> 2131755193
                "tw" -> 2131755231
                "ch" -> 2131755027
                "es" -> 2131755036
                "it" -> 2131755186
                "in" -> 2131755183
                "il" -> 2131755165
                "ir" -> 2131755185
                "fast" -> 2131755078
                "free" -> 2131755082
                "id" -> 2131755163
                "ee" -> 2131755034
                "ie" -> 2131755164
                "iq" -> 2131755184
                "fj" -> 2131755039
                "ge" -> 2131755042
                "gr" -> 2131755043
                "ro" -> 2131755219
                "no" -> 2131755203
                "pk" -> 2131755213
                "pt" -> 2131755217
                "cy" -> 2131755030
                "cz" -> 2131755031
                "dk" -> 2131755033
                "eg" -> 2131755035
                "et" -> 2131755037
                "fi" -> 2131755038
                "ae" -> 2131755008
                "ar" -> 2131755010
                "at" -> 2131755013
                "be" -> 2131755017
                "bg" -> 2131755018
                "cl" -> 2131755028
                "cn" -> 2131755029
                "lt" -> 2131755194
                "lv" -> 2131755196
                "md" -> 2131755197
                "mo" -> 2131755198
                "mx" -> 2131755199
                "my" -> 2131755200
                "ng" -> 2131755201
                "hr" -> 2131755045
                "hu" -> 2131755046
                "ke" -> 2131755188
                "sa" -> 2131755221
                "si" -> 2131755224
                "pe" -> 2131755205
                "ph" -> 2131755206
                "is" -> 2131755154
                "th" -> 2131755229
                "to" -> 2131755228
                "ua" -> 2131755232
                "vn" -> 2131755247
                "nz" -> 2131755204
                "za" -> 2131755248
                else -> 2131755069
            }
        }

        @JvmStatic
        fun getStreamingServiceRes(service: String): Int {
            // Matching ignores case. Alternate spellings are listed together and share one
            // resource. Unknown names get the default.
            return when (service.lowercase(Locale.ROOT)) {
                "netflix" -> 2131755243
                "youtube" -> 2131755245
                "disney+" -> 2131755240
                "bbc iplayer" -> 2131755239
                "amazon prime video" -> 2131755238
                "abema tv" -> 2131755237
                "xnxx" -> 2131755244
                "hbo/hulu" -> 2131755242
                "pornhub ultra hd", "pornhub ultra hd (4k)" -> 2131755216
                "pornhub", "pronhub" -> 2131755215
                else -> 2131755236
            }
        }

        @JvmStatic
        fun getGameNameRes(service: String): Int {
            // Names are matched in lower case, with aliases grouped per resource. Anything else
            // gets the default.
            return when (service.lowercase(Locale.ROOT)) {
                "roblox" -> 2131755123
                "pok\u00e9mon tcg", "pokemon tcg" -> 2131755114
                "league of legends", "lol", "lol wild rift" -> 2131755104
                "mobile legends: bang bang" -> 2131755053
                "pubg" -> 2131755117
                "free fire" -> 2131755241
                "call of duty: mobile" -> 2131755074
                "garena delta force" -> 2131755085
                "in-bgmi" -> 2131755086
                else -> 2131755041
            }
        }

        @JvmStatic
        fun setDrawableTint(drawable: Drawable, tint: Int) {
            drawable.setTint(tint)
        }
    }
}

