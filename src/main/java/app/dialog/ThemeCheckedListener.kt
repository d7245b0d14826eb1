/*
 * Writes the checked option into the shared selectedTheme box. The system button gives "System"
 * and the light button gives "Light"; any other id, the dark button included, gives "Dark".
 */
package app.dialog

import android.widget.RadioGroup
import kotlin.jvm.internal.Ref

class ThemeCheckedListener(
    private val selectedTheme: Ref.ObjectRef<String>,
    private val dialog: ThemeSelectDialog,
) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        selectedTheme.element = when (checkedId) {
            dialog.binding.system.id -> "System"
            dialog.binding.light.id -> "Light"
            else -> "Dark"
        }
    }
}
