/*
 * Dispatches a two-argument callback by kind: kind 0 asks for confirmation before removing a
 * device row, and kind 1 decides whether a picked server is applied at once or sends the user to
 * the premium screen. Owner and payload are untyped and cast for each kind, so each kind needs its
 * matching pair of objects at construction. Any other kind returns null.
 */
package app.callbacks

import android.content.Context
import app.common.AppHelper
import app.premium.PremiumTrialUtil
import app.dialog.ConfirmDialog
import app.home.ServerListFragment
import app.instances.ServerInfo
import app.ads.UiCallback
import app.productlist.OptionAdapter
import com.pack.deeply.words.R
import com.pack.deeply.words.pages.activity.MyDevicesActivity

class MultiActionFunction(
    private val kind: Int,
    private val owner: Any,
    private val payload: Any
) : Function2<Any?, Any?, Any?> {
    override fun invoke(first: Any?, second: Any?): Any? {
        when (kind) {
            0 -> {
                // Kind 0 needs a null first argument and a non-null Int index as the second;
                // otherwise a cast fails.
                if (first != null) throw ClassCastException()
                val index = second as Int
                val activity = owner as MyDevicesActivity
                val dialog = ConfirmDialog(
                    activity,
                    activity.getString(R.string.device_remove_title),
                    activity.getString(R.string.device_remove_confirm)
                )
                // Only the dialog is shown here; the callback holds the adapter from payload and
                // the clicked index for when the user answers.
                dialog.callback = UiCallback(activity, payload as OptionAdapter, index)
                dialog.show()
                return Unit
            }
            1 -> {
                val server = first as ServerInfo
                val selected = second as ServerInfo
                val fragment = owner as ServerListFragment
                // Both servers are stored on the fragment before any branch, so they stay set even
                // when the premium screen opens instead.
                fragment.selectedServer = selected
                fragment.connectedServer = server
                // A video server whose lowercased name contains this exact text is applied
                // straight away while a trial runs, skipping the premium check; without a running
                // trial it falls through to that check.
                if (server.type == "video" && server.name.lowercase().contains("pornhub ultra hd (4k)")) {
                    if (PremiumTrialUtil.isTrialRunning()) {
                        fragment.onServerSelected(server, selected)
                        return Unit
                    }
                }
                if (selected.isPremium) {
                    // The premium state is the current value of loadingFlow cast to Boolean; for
                    // example, a premium server with false launches the premium intent tagged
                    // serverlist and onServerSelected is not called.
                    val isPremium = AppHelper.loadingFlow.value as Boolean
                    if (!isPremium) {
                        val intent = AppHelper.createPremiumIntent(payload as Context, "serverlist")
                        fragment.activityLauncher.launch(intent)
                    } else {
                        fragment.onServerSelected(server, selected)
                    }
                } else {
                    fragment.onServerSelected(server, selected)
                }
                return Unit
            }
            // The preference-reading kind (sing-box for Android's string preference) is in
            // unbuilt/app/callbacks/MultiActionFunction.kt: nothing builds it.
            else -> return null
        }
    }
}
