/*
 * Shows a BindingDialog with fixed arguments, or nothing if the fragment has no context.
 */
package app.home

import app.dialog.BindingDialog

class DialogShower(
    private val fragment: HomeFragment
) {

    fun run() {
        BindingDialog(fragment.context ?: return, 7, false).show()
    }
}
