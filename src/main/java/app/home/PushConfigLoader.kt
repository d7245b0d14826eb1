/*
 * Applies a push configuration JSON to the home screen. It replaces the countdown timer, cancels
 * any previous timer job, and launches a new one that starts the timer with the etc value. It then
 * parses the push array into offers and shows BillingManager's discount text for them.
 */
package app.home

import androidx.lifecycle.lifecycleScope
import app.instances.OfferRequest
import app.purchase.BillingManager
import app.ralsavo.config.CountdownTimer
import com.google.gson.Gson
import kotlinx.coroutines.launch
import org.json.JSONObject
import app.auth.PayInfoListType

class PushConfigLoader(
    private val json: String,
    private val fragment: HomeFragment
) {

    suspend fun run() {
        // optLong gives 0 when etc is missing, and this value becomes TimerStarter's duration.
        val scheduledTime = JSONObject(json).optLong("etc")
        fragment.countdownTimer = CountdownTimer(fragment)
        val timerJob = fragment.timerJob
        if (timerJob != null) {
            timerJob.cancel()
        }
        fragment.timerJob =
            fragment.lifecycleScope.launch {
                TimerStarter(fragment, scheduledTime).run()
            }
        var productList: List<*> = emptyList<Any?>()
        // A missing, empty or malformed push array leaves an empty list, so calculateDiscount
        // still runs.
        try {
            val jsonString = JSONObject(json).optString("push", "[]")
            if (jsonString.isNotEmpty() && jsonString != "[]") {
                val pushDetailsType = PayInfoListType().getType()
                productList = Gson().fromJson(jsonString, pushDetailsType) as List<*>
            }
        } catch (e: Exception) {
            productList = emptyList<Any?>()
        }
        val formattedText =
            BillingManager.calculateDiscount(
                BillingManager.productList,
                @Suppress("UNCHECKED_CAST") (productList as List<OfferRequest>)
            )
        fragment.binding?.let { binding ->
            binding.pushText.setText(formattedText)
        }
    }
}
