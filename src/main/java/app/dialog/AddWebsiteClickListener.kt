/*
 * Handles taps in a DialogHolder's dialog: action 0 sends the trimmed input to
 * UserClient.loginWithCode with UiCallback 13, then clears the field and dismisses; other actions
 * only dismiss.
 */
package app.dialog

import android.view.View
import app.ads.UiCallback
import app.auth.UserClient


class AddWebsiteClickListener(
    private val owner: DialogHolder,
    private val action: Int,
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (action) {
            0 -> {
                val input = owner.binding.input.text?.toString()?.trim()
                input?.let { UserClient.loginWithCode(it, UiCallback(owner, 13)) }
                owner.binding.input.setText("")
                owner.dialog?.dismiss()
            }
            else -> owner.dialog?.dismiss()
        }
    }
}
