/*
 * Updates the home screen's countdown area for one countdown tick. An ended countdown hides the
 * container and clears the stored count_down_info. While loading, the countdown and hub views are
 * hidden and the timer and its job are stopped. Otherwise the countdown is shown in place of the
 * hub with the new text. Nothing happens when the binding is null, and any exception is swallowed.
 */
package app.home

import android.view.View
import app.common.AppHelper
import app.ralsavo.config.PreferenceStore

class CountdownUiUpdater(
    private val fragment: HomeFragment,
    private val isCountdownEnded: Boolean,
    private val text: String
) {

    suspend fun run() {
        try {
            fragment.binding?.let { binding ->
                val countdownText = binding.countdownText
                val hubView = binding.hubCl
                val countdownContainer = binding.countdownContainer
                if (isCountdownEnded) {
                    countdownContainer.visibility = View.GONE
                    PreferenceStore.getInstance().putString("count_down_info", "")
                    return
                }
                if (AppHelper.loadingFlow.value == true) {
                    countdownContainer.visibility = View.GONE
                    hubView.visibility = View.GONE
                    fragment.countdownTimer?.stop()
                    fragment.timerJob?.cancel()
                    return
                }
                countdownContainer.visibility = View.VISIBLE
                if (hubView.visibility == View.VISIBLE) {
                    hubView.visibility = View.GONE
                }
                countdownText.visibility = View.GONE
                countdownText.text = text
                countdownText.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
        }
    }
}
