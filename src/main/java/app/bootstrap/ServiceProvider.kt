/*
 * Builds a value chosen by index each time it is invoked. Indexes 0, 1 and 4 to 7 make new IO
 * scopes with a SupervisorJob, so one failed child doesn't cancel its siblings, and each scope
 * carries a CompletionErrorHandler mode. Index 2 gives the auto-select server, and 3 gives the
 * device's android_id. Indexes 8 and 9 give the tab names home and mine and their selector
 * drawables, in the same order. Any other index yields null.
 */
package app.bootstrap

import android.provider.Settings
import app.common.AppHelper
import app.instances.ServerInfo
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import com.pack.deeply.words.R

// Each index stands for a separate lazy initializer.
class ServiceProvider(val index: Int) : Function0<Any?> {
    override fun invoke(): Any? {
        when (index) {
            // Index and handler mode differ: index 0 uses mode 0, index 1 uses mode 2, indexes 4
            // to 6 use modes 3 to 5, and index 7 uses mode 8.
            0 -> return CoroutineScope(SupervisorJob() + Dispatchers.IO + CompletionErrorHandler(CoroutineExceptionHandler, 0))
            1 -> return CoroutineScope(SupervisorJob() + Dispatchers.IO + CompletionErrorHandler(CoroutineExceptionHandler, 2))
            2 -> {
                val label = AppHelper.application.getString(R.string.auto_select)
                return ServerInfo(countryCode = "fast", name = label, type = "fast")
            }
            3 -> return Settings.Secure.getString(AppHelper.application.contentResolver, "android_id")
            4 -> return CoroutineScope(SupervisorJob() + Dispatchers.IO + CompletionErrorHandler(CoroutineExceptionHandler, 3))
            5 -> return CoroutineScope(SupervisorJob() + Dispatchers.IO + CompletionErrorHandler(CoroutineExceptionHandler, 4))
            6 -> return CoroutineScope(SupervisorJob() + Dispatchers.IO + CompletionErrorHandler(CoroutineExceptionHandler, 5))
            7 -> return CoroutineScope(SupervisorJob() + Dispatchers.IO + CompletionErrorHandler(CoroutineExceptionHandler, 8))
            8 -> {
                return mutableListOf<String>("home", "mine")
            }
            9 -> {
                return mutableListOf<Int>(R.drawable.tab_selector_home, R.drawable.tab_selector_mine)
            }
            else -> return null // indexes 10 and up: see unbuilt/app/bootstrap/ServiceProvider.kt
        }
    }
}
