/*
 * Keeps two per-day counters, one for clicks and one for shows, in PreferenceStore, and maps
 * network requests and display names to values the UI can use. Each counter pairs a last-time key
 * with an amount key. Each record call reads the old time, overwrites it with now, and then either
 * adds one to the stored amount or restarts it at one. The NetworkRequest helpers return the
 * platform arrays on API 31 and later and rebuild them by probing fixed lists on older releases.
 * The name lookups lowercase their input and fall back to a default mipmap resource for anything
 * unmatched.
 */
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
import com.pack.deeply.words.R
import java.util.Locale

abstract class CaptchaHelper {

    companion object {
        /**
         * Counts clicks per calendar day as decided by ToastHelper.isSameDay. The stored last time
         * defaults to now, so the very first call counts as today and stores an amount of 1.
         */
        @JvmStatic
        fun recordClick() {
            val store = PreferenceStore.getInstance()
            // The old click_last_time must be read before the next line overwrites it; reading it
            // afterwards would always compare now with now, and the counter would never restart.
            val isClickToday = ToastHelper.isSameDay(System.currentTimeMillis(), PreferenceStore.getInstance().getLong("click_last_time", System.currentTimeMillis()))
            PreferenceStore.getInstance().putLong("click_last_time", System.currentTimeMillis())
            var count = 0
            // Example: with a stored amount of 4 and a last click earlier today, the result is 5;
            // if the last click was on an earlier day, the stored 4 is ignored and 1 is stored.
            if (isClickToday) {
                count = PreferenceStore.getInstance().getInt("today_click_amount", 0)
            } else {
                PreferenceStore.getInstance().putInt("today_click_amount", 0)
            }
            count++
            store.putInt("today_click_amount", count)
        }

        /**
         * Uses the same scheme as recordClick, but with its own keys show_last_time and
         * today_show_amount, so shows and clicks are counted separately.
         */
        @JvmStatic
        fun recordShow() {
            val store = PreferenceStore.getInstance()
            // As with clicks, the previous show time has to be read before it is replaced by the
            // current time.
            val isShowToday = ToastHelper.isSameDay(System.currentTimeMillis(), PreferenceStore.getInstance().getLong("show_last_time", System.currentTimeMillis()))
            PreferenceStore.getInstance().putLong("show_last_time", System.currentTimeMillis())
            var count = 0
            if (isShowToday) {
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

        /**
         * NetworkRequest.getCapabilities exists only from API 31, so older releases rebuild the
         * array with hasCapability.
         */
        @JvmStatic
        fun getCapabilities(networkRequest: NetworkRequest): IntArray {
            return if (Build.VERSION.SDK_INT >= 31) {
                networkRequest.capabilities
            } else {
                // Before API 31 the capabilities are probed one by one
                val allCaps = intArrayOf(
                    17, 5, 2, 10, 29, 19, 3, 32, 7, 4, 12, 23, 0, 33, 20, 11, 13, 18, 21, 15, 35, 34, 8, 1, 25, 14, 16,
                    6, 9,
                )
                val list = ArrayList<Int>()
                // The bound of 29 equals the size of allCaps; an entry added to the array without
                // raising this bound would never be probed. The result keeps the array's order,
                // not ascending order, and a request that has none of the listed capabilities
                // gives an empty array.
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
            // NetworkRequest.getTransportTypes also appears only at API 31; below that, each
            // transport is checked with hasTransport.
            return if (Build.VERSION.SDK_INT >= 31) {
                networkRequest.transportTypes
            } else {
                // Before API 31 the transports are probed one by one
                val allTransports = intArrayOf(2, 0, 3, 6, 9, 8, 4, 1, 5)
                val list = ArrayList<Int>()
                // The bound of 9 matches the length of allTransports and has to change with it;
                // the output order follows the array.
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
            // Locale.ROOT keeps the match independent of the device language; under a Turkish
            // locale, for example, "IN" would lowercase to a dotless i and miss "in". So "GB" and
            // "uk" both give flag_gb, while an empty or unknown code gives flag_default. The table
            // also holds the non-country keys "fast" and "free".
            return when (code.lowercase(Locale.ROOT)) {
                "us" -> R.mipmap.flag_us
                "nl" -> R.mipmap.flag_nl
                "de" -> R.mipmap.flag_de
                "sg" -> R.mipmap.flag_sg
                "hk" -> R.mipmap.flag_hk
                "jp" -> R.mipmap.flag_jp
                "gb", "uk" -> R.mipmap.flag_gb
                "lu" -> R.mipmap.flag_lu
                "ca" -> R.mipmap.flag_ca
                "au" -> R.mipmap.flag_au
                "tr" -> R.mipmap.flag_tr
                "ru" -> R.mipmap.flag_ru
                "se" -> R.mipmap.flag_se
                "fr" -> R.mipmap.flag_fr
                "br" -> R.mipmap.flag_br
                "pl" -> R.mipmap.flag_pl
                "kr" -> R.mipmap.flag_kr
                "tw" -> R.mipmap.flag_tw
                "ch" -> R.mipmap.flag_ch
                "es" -> R.mipmap.flag_es
                "it" -> R.mipmap.flag_it
                "in" -> R.mipmap.flag_in
                "il" -> R.mipmap.flag_il
                "ir" -> R.mipmap.flag_ir
                "fast" -> R.mipmap.flag_fast
                "free" -> R.mipmap.flag_free
                "id" -> R.mipmap.flag_id
                "ee" -> R.mipmap.flag_ee
                "ie" -> R.mipmap.flag_ie
                "iq" -> R.mipmap.flag_iq
                "fj" -> R.mipmap.flag_fj
                "ge" -> R.mipmap.flag_ge
                "gr" -> R.mipmap.flag_gr
                "ro" -> R.mipmap.flag_ro
                "no" -> R.mipmap.flag_no
                "pk" -> R.mipmap.flag_pk
                "pt" -> R.mipmap.flag_pt
                "cy" -> R.mipmap.flag_cy
                "cz" -> R.mipmap.flag_cz
                "dk" -> R.mipmap.flag_dk
                "eg" -> R.mipmap.flag_eg
                "et" -> R.mipmap.flag_et
                "fi" -> R.mipmap.flag_fi
                "ae" -> R.mipmap.flag_ae
                "ar" -> R.mipmap.flag_ar
                "at" -> R.mipmap.flag_at
                "be" -> R.mipmap.flag_be
                "bg" -> R.mipmap.flag_bg
                "cl" -> R.mipmap.flag_cl
                "cn" -> R.mipmap.flag_cn
                "lt" -> R.mipmap.flag_lt
                "lv" -> R.mipmap.flag_lv
                "md" -> R.mipmap.flag_md
                "mo" -> R.mipmap.flag_mo
                "mx" -> R.mipmap.flag_mx
                "my" -> R.mipmap.flag_my
                "ng" -> R.mipmap.flag_ng
                "hr" -> R.mipmap.flag_hr
                "hu" -> R.mipmap.flag_hu
                "ke" -> R.mipmap.flag_ke
                "sa" -> R.mipmap.flag_sa
                "si" -> R.mipmap.flag_si
                "pe" -> R.mipmap.flag_pe
                "ph" -> R.mipmap.flag_ph
                "is" -> R.mipmap.flag_is
                "th" -> R.mipmap.flag_th
                "to" -> R.mipmap.flag_to
                "ua" -> R.mipmap.flag_ua
                "vn" -> R.mipmap.flag_vn
                "nz" -> R.mipmap.flag_nz
                "za" -> R.mipmap.flag_za
                else -> R.mipmap.flag_default
            }
        }

        @JvmStatic
        fun getStreamingServiceRes(service: String): Int {
            // The whole lowercased string must match, so "Netflix" hits but "Netflix US" or a
            // trailing space falls to video_default. Two entries accept a pair of spellings each.
            return when (service.lowercase(Locale.ROOT)) {
                "netflix" -> R.mipmap.video_netflix
                "youtube" -> R.mipmap.video_youtube
                "disney+" -> R.mipmap.video_disney
                "bbc iplayer" -> R.mipmap.video_bbc_iplayer
                "amazon prime video" -> R.mipmap.video_amazon_prime_video
                "abema tv" -> R.mipmap.video_abema_tv
                "xnxx" -> R.mipmap.video_xnxx
                "hbo/hulu" -> R.mipmap.video_hbo_hulu
                "pornhub ultra hd", "pornhub ultra hd (4k)" -> R.mipmap.video_pornhub_ultra_hd
                "pornhub", "pronhub" -> R.mipmap.video_pornhub
                else -> R.mipmap.video_default
            }
        }

        @JvmStatic
        fun getGameNameRes(service: String): Int {
            // The accented and plain spellings of the Pokémon name share one resource, and three
            // aliases lead to the League of Legends icon; any other name, including an empty one,
            // gives game_default.
            return when (service.lowercase(Locale.ROOT)) {
                "roblox" -> R.mipmap.game_roblox
                "pok\u00e9mon tcg", "pokemon tcg" -> R.mipmap.game_pok_u00e9mon_tcg
                "league of legends", "lol", "lol wild rift" -> R.mipmap.game_league_of_legends
                "mobile legends: bang bang" -> R.mipmap.game_mobile_legends_bang_bang
                "pubg" -> R.mipmap.game_pubg
                "free fire" -> R.mipmap.game_free_fire
                "call of duty: mobile" -> R.mipmap.game_call_of_duty_mobile
                "garena delta force" -> R.mipmap.game_garena_delta_force
                "in-bgmi" -> R.mipmap.game_in_bgmi
                else -> R.mipmap.game_default
            }
        }

        @JvmStatic
        fun setDrawableTint(drawable: Drawable, tint: Int) {
            drawable.setTint(tint)
        }
    }
}

