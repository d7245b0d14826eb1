/*
 * Updates form and dialog state as the user types. One watcher class is attached to a text field
 * and, based on an integer mode, casts its target to a specific screen or dialog and changes that
 * target's fields and button styling. Modes 0 and 1 react in onTextChanged with trimmed text for
 * the two email screens. Modes 2 and 3 react in afterTextChanged for a link-entry panel and a
 * device-name dialog. Each branch casts target without a check, so a target that does not match
 * its mode throws ClassCastException on the first edit.
 */
package app.callbacks

import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import androidx.core.content.ContextCompat
import app.dialog.DialogHolder
import app.dialog.PremiumPanelView
import com.pack.deeply.words.R
import com.pack.deeply.words.pages.activity.LoginEmailActivity
import com.pack.deeply.words.pages.activity.SendEmailCodeActivity

/**
 * The target is held as Any and is only interpreted inside the branch for its mode. The mode is
 * fixed at construction, so one watcher serves one kind of field.
 */
class InputTextWatcher(
    private val target: Any,
    private val type: Int
) : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        when (type) {
            0 -> {
                // Null text becomes empty, and trimming makes whitespace-only input count as
                // empty, so "  " leaves the submit button unclickable and hides the clear icon.
                val email = s?.toString()?.trim() ?: ""
                val activity = target as LoginEmailActivity
                activity.email = email
                val hasText = email.isNotEmpty()
                // Both isClickable and isSelected follow hasText, so the button's pressable state
                // and its selected look always change together.
                activity.binding?.submitButton?.apply {
                    isClickable = hasText
                    isSelected = hasText
                }
                activity.binding?.clearIcon?.visibility = if (hasText) View.VISIBLE else View.GONE
            }
            // Unlike mode 0, this branch stores nothing on the activity; only the submit button
            // and the hint's visibility follow the text.
            1 -> {
                val email = s?.toString()?.trim() ?: ""
                val hasText = email.isNotEmpty()
                val activity = target as SendEmailCodeActivity
                activity.binding?.let {
                    it.submitButton.apply {
                        isClickable = hasText
                        isSelected = hasText
                    }
                    it.hintView.visibility = if (hasText) View.VISIBLE else View.GONE
                }
            }
            // These modes do their work in afterTextChanged instead.
            2, 3 -> {}
            // The SearchView branch reads private fields of appcompat's SearchView; it is kept in
            // unbuilt/app/callbacks/InputTextWatcher.kt.
            else -> {}
        }
    }

    override fun afterTextChanged(s: Editable?) {
        when (type) {
            0, 1 -> {}
            2 -> {
                val text = s?.toString()
                val dialog = target as PremiumPanelView
                // 正则：严格域名格式验证
                val isDomainValid = text?.let {
                    val regex = Regex("""^((https?://)?([\w-]+\.)+[\w-]+(\.\w{2,})?(:\d+)?(/[\w./?%&=-]*)?|\w+\.\w+)$""")
                    regex.matches(it)
                } ?: false
                // The result is stored on the panel after every edit and then read back to choose
                // the add button's active or inactive style.
                dialog.initialized = isDomainValid
                // UI 状态同步
                val btn = dialog.binding.btnAdd
                if (dialog.initialized) {
                    PremiumPanelView.applyButtonStyle(btn, R.drawable.bg_text_button_start_button_active, R.color.white)
                } else {
                    PremiumPanelView.applyButtonStyle(btn, R.drawable.bg_text_button_start_button_inactive, R.color.text_gray)
                }
            }
            3 -> {
                val deviceName = s.toString()
                val hasText = deviceName.isNotEmpty()
                val dialog = target as DialogHolder
                // The flag is written first, and the button's enabled state and text colour are
                // both derived from it, so the two cannot disagree.
                dialog.enabled = hasText
                dialog.binding.actionButton.apply {
                    isEnabled = dialog.enabled
                    setTextColor(if (dialog.enabled) ContextCompat.getColor(context, R.color.white) else ContextCompat.getColor(context, R.color.text_gray))
                }
            }
            else -> {}
        }
    }

    private fun onLinkValidated(editable: Editable?) {
    }

    private fun onEditableUpdated(editable: Editable?) {

    }

    private fun onEmailValidated(editable: Editable?) {
    }

    private fun onCountChangedSearch(start: Int, count: Int, after: Int, s: CharSequence?) {

    }

    private fun onCountChangedDeviceInput(start: Int, count: Int, after: Int, s: CharSequence?) {

    }

    private fun onCountChangedLinkInput(start: Int, count: Int, after: Int, s: CharSequence?) {

    }

    private fun onCountChangedDevice(start: Int, count: Int, after: Int, s: CharSequence?) {

    }

    private fun onCountChangedLink(start: Int, count: Int, after: Int, s: CharSequence?) {

    }

    private fun onCountChangedCode(start: Int, count: Int, after: Int, s: CharSequence?) {

    }

    private fun onCountChangedLogin(start: Int, count: Int, after: Int, s: CharSequence?) {

    }
}
