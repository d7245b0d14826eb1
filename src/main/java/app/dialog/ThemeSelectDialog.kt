/*
 * A theme picker. bindViews puts the current AppHelper.appThemeType into a mutable Ref box and
 * checks the matching radio button. ThemeCheckedListener then updates that box on each change, and
 * the OK button's ActionListener receives the same box.
 */
package app.dialog

import android.content.Context
import android.text.TextUtils
import android.view.View
import app.common.AppHelper
import app.databinding.ThemeDialogBinding
import app.purchase.EventParamsBuilder
import kotlin.jvm.internal.Ref
import java.util.Locale
import unnamed.ActionListener
import unnamed.BaseDialog

class ThemeSelectDialog(context: Context) : BaseDialog<ThemeDialogBinding>(context) {

    var onThemeChosen: EventParamsBuilder? = null

    override fun bindViews() {
        val selectedTheme = Ref.ObjectRef<String>().apply { element = AppHelper.appThemeType }
        // The group's direction follows the locale of the saved app language, or the device
        // default when no supported language matches it, so a right-to-left language mirrors the
        // options.
        val selectedLocale: Locale =
            AppHelper.supportedLanguages.firstOrNull { it.locale.language == AppHelper.appLanguage }?.locale
                ?: Locale.getDefault()

        binding.group.apply {
            layoutDirection = if (TextUtils.getLayoutDirectionFromLocale(selectedLocale) == View.LAYOUT_DIRECTION_RTL)
                View.LAYOUT_DIRECTION_RTL
            else
                View.LAYOUT_DIRECTION_LTR
        }

        // The button is checked before the change listener is attached, so this first check does
        // not write to the box; any theme value other than System or Light checks dark.
        binding.group.check(
            when (AppHelper.appThemeType) {
                "System" -> binding.system.id
                "Light" -> binding.light.id
                else -> binding.dark.id
            }
        )

        binding.group.setOnCheckedChangeListener(ThemeCheckedListener(selectedTheme, this))

        bindClick(binding.itemDialogOk, ActionListener(3, selectedTheme, this))
    }

    override fun createBinding() = ThemeDialogBinding.inflate(layoutInflater)
}
