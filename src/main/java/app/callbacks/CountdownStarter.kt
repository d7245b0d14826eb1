/*
 * Binds a main-looper Handler to the timer, installs a CountdownRunnable, marks the timer running
 * and starts it, then posts the first run after 100 ms.
 */
package app.callbacks

import android.os.Handler
import android.os.Looper
import store.CountdownRunnable

class CountdownStarter(private val timer: CountdownTimer) {
    fun run() = Handler(Looper.getMainLooper()).apply {
        timer.handler = this
    }.also {
        // 第二个参数选择要执行的任务
        timer.runnable = CountdownRunnable(timer, 14)
        timer.isRunning = true
        timer.start()
    }.let {
        timer.handler?.postDelayed(timer.runnable!!, 100)
    }
}
