/*
 * Shows an InfoDialog for an exchange result, then runs DelayCoroutine on the IO dispatcher before
 * run() returns.
 */
package app.callbacks

import com.pack.deeply.words.pages.activity.MainActivity
import app.dialog.InfoDialog
import app.events.ExchangeStatusEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class InfoDialogCoroutine(private val activity: MainActivity, private val info: ExchangeStatusEvent) {
    suspend fun run() {
        // Any status other than "0" selects dialog mode 1; "0" selects mode 0.
        InfoDialog(activity, if (info.status != "0") 1 else 0, info.count).show()
        withContext(Dispatchers.IO) {
            DelayCoroutine().run()
        }
    }
}
