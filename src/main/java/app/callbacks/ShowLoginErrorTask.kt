/*
 * Runs PremiumBuyToastCoroutine with the given message on the main dispatcher, so run can be
 * called from any coroutine context.
 */
package app.callbacks

import com.pack.deeply.words.pages.activity.PremiumBuyActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// 切换到主线程执行
internal class ShowLoginErrorTask(private val activity: PremiumBuyActivity, private val message: String) {

   // 在主线程执行
   suspend fun run() {
      val dispatcher = Dispatchers.Main
      withContext(dispatcher) {
         PremiumBuyToastCoroutine(activity, message, null).invokeSuspend(Unit)
      }
   }
}
