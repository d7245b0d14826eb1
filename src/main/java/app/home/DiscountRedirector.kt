/*
 * Opens DiscountRedemptionActivity with the fragment's countdownInfo as the console_data extra,
 * and does nothing when that info is null or empty.
 */
package app.home

import android.content.Intent
import com.pack.deeply.words.pages.activity.DiscountRedemptionActivity

class DiscountRedirector(
    private val fragment: HomeFragment
) {

    fun run() {
        if (!fragment.countdownInfo.isNullOrEmpty()) {
            val intent =
                Intent(fragment.context, DiscountRedemptionActivity::class.java).apply {
                    putExtra("console_data", fragment.countdownInfo)
                }
            fragment.startActivity(intent)
        }
    }
}
