package unnamed

import android.view.View
import app.dialog.ThemeSelectDialog
import app.ralsavo.config.PreferenceStore
import kotlin.jvm.internal.Ref

/** The theme dialog's OK: saves the chosen theme, then lets the dialog's onThemeChosen apply it (or just closes). */
class ActionListener(
    private val kind: Int,
    private val selectedTheme: Ref.ObjectRef<String>,
    private val dialog: ThemeSelectDialog,
) : View.OnClickListener {
    override fun onClick(v: View) {
        // The theme is saved before onThemeChosen runs, so the callback already reads the new
        // value.
        PreferenceStore.getInstance().putString("app_theme_type", selectedTheme.element)
        // When no callback is set, OK only dismisses the dialog.
        dialog.onThemeChosen?.invoke(selectedTheme.element) ?: dialog.dismiss()
    }
}
