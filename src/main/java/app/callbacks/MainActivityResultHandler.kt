/*
 * Handles MainActivity's activity results and permission results, with kind choosing both the
 * branch and the expected result type. Kind 0 maps custom result codes from a launched screen to
 * purchase types and refreshes the server list. Kind 1 shows a dialog on code 1001. Kind 2 and the
 * fallback handle notification and VPN permission answers: they either raise a service alert or
 * load notification state on the IO dispatcher.
 */
package app.callbacks

import android.Manifest
import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.lifecycle.lifecycleScope
import app.dialog.BindingDialog
import app.premium.PurchaseType
import com.pack.deeply.words.pages.activity.MainActivity
import io.nekohasekai.sfa.bg.ServiceNotification
import io.nekohasekai.sfa.constant.Alert
import io.nekohasekai.sfa.database.Settings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Typed as ActivityResultCallback<Any> so the same class can serve both ActivityResult contracts
 * and Boolean permission contracts; registering a kind with the wrong contract throws on the cast.
 */
class MainActivityResultHandler(
    private val activity: MainActivity,
    private val kind: Int
) : ActivityResultCallback<Any> {
    override fun onActivityResult(result: Any) {
        when (kind) {
            0 -> {
                val r = result as ActivityResult
                // Each code is tested on its own. RESULT_OK only refreshes, while 1004 both
                // records a server purchase and refreshes.
                if (r.resultCode == Activity.RESULT_OK) {
                    activity.serverFragment?.refreshList(false)
                }
                if (r.resultCode == 1004) {
                    activity.handlePurchaseResult(
                        Pair(
                            PurchaseType.SERVER,
                            true
                        )
                    )
                    activity.serverFragment?.refreshList(false)
                }
                if (r.resultCode == 1003) {
                    activity.handlePurchaseResult(
                        Pair(
                            PurchaseType.NORMAL,
                            true
                        )
                    )
                }
                if (r.resultCode == 1005) {
                    activity.handlePurchaseResult(
                        Pair(
                            PurchaseType.BUY,
                            true
                        )
                    )
                }
                if (r.resultCode == 1006) {
                    activity.handlePurchaseResult(
                        Pair(
                            PurchaseType.TRIAL,
                            true
                        )
                    )
                }
            }
            1 -> {
                val r = result as ActivityResult
                if (r.resultCode == 1001) {
                    val dialog = BindingDialog(activity, 6)
                    dialog.show()
                }
            }
            2 -> {
                val granted = result as Boolean
                // The alert is raised only when dynamic notifications are on and permission was
                // denied. In every other case, including a denial with dynamic notifications off,
                // notification state is loaded off the main thread.
                if (Settings.dynamicNotification && !granted) {
                    activity.onServiceAlert(Alert.RequestNotificationPermission, null)
                } else {
                    activity.lifecycleScope.launch(Dispatchers.IO) {
                        activity.loadNotificationState()
                    }
                }
            }
            else -> {
                val granted = result as Boolean
                // A grant moves on to the notification permission, while a denial raises the VPN
                // permission alert.
                if (granted) {
                    if (!ServiceNotification.checkPermission()) {
                        // POST_NOTIFICATIONS is requested only when the permission check fails;
                        // otherwise state is loaded directly.
                        activity.notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
                    } else {
                        activity.lifecycleScope.launch(Dispatchers.IO) {
                            activity.loadNotificationState()
                        }
                    }
                } else {
                    activity.onServiceAlert(Alert.RequestVPNPermission, null)
                }
            }
        }
    }
}
