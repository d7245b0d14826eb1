/*
 * Shows a ConfirmDialog over a bare AppCompat activity and checks that both buttons close it,
 * while only the logout button runs onConfirm.
 */
package app.dialog

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ConfirmDialogTest {
    /**
     * A set-up activity gives the dialog a window to show in.
     */
    private val activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()

    @Test
    fun confirmClosesThenRunsTheCallbackAndCancelOnlyCloses() {
        var confirmed = 0
        val dialog = ConfirmDialog(activity, "Do you want to log out?", "Log out").apply { onConfirm = { confirmed++ } }
        dialog.show()
        assertEquals("Log out", dialog.binding.logout.text.toString())
        dialog.binding.cancel.performClick()
        assertFalse(dialog.isShowing)
        assertEquals(0, confirmed)
        // The same dialog is shown again after cancel, so a dismissed dialog must still be
        // reusable.
        dialog.show()
        dialog.binding.logout.performClick()
        assertFalse(dialog.isShowing)
        // Exactly one callback per confirm tap.
        assertEquals(1, confirmed)
    }
}
