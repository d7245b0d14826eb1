/*
 * Switches to the main thread and runs PremiumToastCoroutine for the given SKU through
 * invokeSuspend, suspending until it returns.
 */
package app.callbacks

import com.pack.deeply.words.pages.activity.PremiumActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PremiumProductTask(private val activity: PremiumActivity, private val skuId:String) {
    suspend fun run(){
        withContext(Dispatchers.Main){
            PremiumToastCoroutine(activity,skuId,null).invokeSuspend(Unit)
        }

    }
}
