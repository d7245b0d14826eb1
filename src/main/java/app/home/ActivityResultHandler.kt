/*
 * Routes an activity result back to the owning fragment, with the kind fixed at construction
 * choosing the branch. Kind 0 sends a success or failure event and, only on RESULT_OK, turns on
 * the kill switch. Kind 1 and any other kind each refresh one text, only when the result code
 * equals their own code.
 */
package app.home

import android.app.Activity
import app.callbacks.AnalyticsBundleFiller
import app.purchase.EventTracker
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback

class ActivityResultHandler(
    val owner: HomeFragment2,
    val kind: Int) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        when (kind) {
            0 -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    val tracker = EventTracker()
                    tracker.register("perm_add", AnalyticsBundleFiller(21))
                    EventTracker.sendAll(tracker)
                    owner.enableKillSwitch()
                } else {
                    val tracker = EventTracker()
                    tracker.register("per_fail", AnalyticsBundleFiller(22))
                    EventTracker.sendAll(tracker)
                }
            }

            1 -> {
                // Any other code, including RESULT_OK (-1) or RESULT_CANCELED (0), leaves the text
                // unchanged.
                if (result.resultCode == 100) {
                    owner.updateProtocolText()
                }
            }

            else -> {
                if (result.resultCode == 101) {
                    owner.updateSmartHobText()
                }
            }
        }
    }
}
