/*
 * Counts rapid taps on a view to trigger a one-off action. The counter and window start live in
 * Ref holders passed in by the creator, so they persist between clicks.
 */
package app.home

import android.content.ClipData
import android.content.ClipboardManager
import android.view.View
import android.widget.Toast
import app.common.AppHelper
import kotlin.jvm.internal.Ref
import org.json.JSONObject

// Five taps within three seconds copy the user id to the clipboard.
class CopyIdClickListener(
    val lastClickTime: Ref.LongRef,
    val clickCount: Ref.IntRef,
    val owner: HomeFragment2
) : View.OnClickListener {
    override fun onClick(p1: View?) {
        val now = System.currentTimeMillis()
        if (lastClickTime.element == 0L) {
            lastClickTime.element = now
        }
        // Example: taps at 0, 1000, 2000, 2500 and 2900 ms count 1 to 5, and the fifth tap copies.
        // A tap at 3000 ms or later resets both values without counting it.
        if (now - lastClickTime.element < 3000) {
            clickCount.element++
        } else {
            lastClickTime.element = 0L
            clickCount.element = 0
        }
        // The check is for exactly 5, so a sixth tap inside the window copies nothing.
        if (clickCount.element == 5) {
            val ctx = owner.context ?: return
            val mgr = ctx.getSystemService("clipboard") as? ClipboardManager
            val userInfo = AppHelper.userInfo
            // When userInfo is empty, an empty string is copied. Otherwise optString gives the uid
            // field, or an empty string if that field is absent.
            val uid = if (userInfo.length == 0) "" else JSONObject(userInfo).optString("uid")
            val clip = ClipData.newPlainText("simple text", uid)
            mgr?.setPrimaryClip(clip)
            Toast.makeText(ctx, "Copied ID to clip board", 0).show()
        }
    }
}
