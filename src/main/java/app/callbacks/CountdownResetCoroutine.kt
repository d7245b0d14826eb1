/*
 * Resets the discount countdown: clears the saved countdown info, posts an InviteEvent on the
 * default EventBus, then finishes the activity.
 */
package app.callbacks

import app.events.InviteEvent
import app.ralsavo.config.PreferenceStore
import org.greenrobot.eventbus.EventBus
import com.pack.deeply.words.pages.activity.DiscountRedemptionActivity

suspend fun DiscountRedemptionActivity.CountdownResetCoroutine() {
    PreferenceStore.getInstance().putString("count_down_info", "")
    val eventBus = EventBus.getDefault()
    eventBus.post(InviteEvent())
    finish()
}
