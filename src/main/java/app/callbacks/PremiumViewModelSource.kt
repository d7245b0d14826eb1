/*
 * Returns one of the activity's view-model pieces chosen by actionCode: 0 gives the default
 * factory, 1 the view-model store, and any other code the default creation extras.
 */
package app.callbacks

import com.pack.deeply.words.pages.activity.PremiumActivity

class PremiumViewModelSource(private val activity: PremiumActivity,private val actionCode:Int):()->Any {
    override fun invoke(): Any {
        return when(actionCode){

            0 -> {
                activity.defaultViewModelProviderFactory
            }
            1->{
                activity.viewModelStore
            }
            else->{
                activity.defaultViewModelCreationExtras
            }
        }
    }
}
