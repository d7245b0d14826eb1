package app.purchase

import com.bumptech.glide.d_2
import kotlinx.coroutines.delay

class FirstOpenTracker {
    suspend fun track() {
        // Defaults to true so the very first run reports; the flag is cleared before sending so
        // later runs return at once.
        val firstRun = d_2.n().a("app_is_first_open", true)
        if (!firstRun) {
            return
        }
        d_2.n().e("app_is_first_open", false)

        // 每隔 10 秒上报一次 first_open，共 5 次
        repeat(5) {
            Analytics().apply {
                register("first_open", null)
            }.dispatch(Analytics.eventQueue)
            delay(10_000L)
        }
    }
}
