package app.callbacks

import app.events.InviteEvent
import com.pack.deeply.words.pages.activity.DiscountRedemptionActivity

/**
 * Clears the stored countdown info and posts an InviteEvent before closing, so listeners update
 * first.
 */
suspend fun DiscountRedemptionActivity.CountdownResetCoroutine() {
    com.bumptech.glide.d_2.n().g("count_down_info", "")
    val eventBus = R6.d_2.b()
    eventBus.e(InviteEvent())
    finish()
}
