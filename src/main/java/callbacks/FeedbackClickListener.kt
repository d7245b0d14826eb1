package callbacks

import android.view.View
import app.purchase.EventTracker
import com.pack.deeply.words.pages.activity.RateFeedBackActivity

/** RateFeedBack buttons: kind 0 goes back; 1 submits the picked reason as an event and closes. */
class FeedbackClickListener(private val activity: RateFeedBackActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> activity.onBack()
            else -> {
                val tracker = EventTracker()
                tracker.register("rated_con_reason") { it.putString("reason", activity.feedbackText) }
                EventTracker.sendAll(tracker)
                activity.finish()
            }
        }
    }
}
