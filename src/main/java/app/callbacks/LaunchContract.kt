package app.callbacks

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts

/**
 * The activity-result contracts the screens register, by kind: 5 starts an activity for its result
 * (ActivityResult), 4 asks for one permission (granted Boolean), 0 starts a system screen such as the
 * VPN consent and answers whether it returned OK.
 */
class LaunchContract(val kind: Int) : ActivityResultContract<Any?, Any?>() {
    /**
     * Every kind except 4 expects the input to be an Intent; any other input throws
     * ClassCastException.
     */
    override fun createIntent(context: Context, input: Any?): Intent = when (kind) {
        // Reuses the multiple-permissions request with a one-item array, so the input must be the
        // permission name.
        4 -> Intent(ActivityResultContracts.RequestMultiplePermissions.ACTION_REQUEST_PERMISSIONS)
            .putExtra(ActivityResultContracts.RequestMultiplePermissions.EXTRA_PERMISSIONS, arrayOf(input as String))
        else -> input as Intent
    }

    override fun parseResult(resultCode: Int, intent: Intent?): Any? = when (kind) {
        // Only the first grant result counts, and a missing result array gives false.
        4 -> intent?.getIntArrayExtra(ActivityResultContracts.RequestMultiplePermissions.EXTRA_PERMISSION_GRANT_RESULTS)
            ?.firstOrNull() == android.content.pm.PackageManager.PERMISSION_GRANTED
        5 -> ActivityResult(resultCode, intent)
        else -> resultCode == Activity.RESULT_OK
    }
}
