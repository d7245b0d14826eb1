/*
 * Gives PremiumBuyActivity's default ViewModel factory for kind 0, its ViewModelStore for kind 1,
 * or its default creation extras for any other kind. The value is returned as Any, so callers must
 * cast it.
 */
package app.callbacks

import com.pack.deeply.words.pages.activity.PremiumBuyActivity

internal class ViewModelProviderSource(
   private val activity: PremiumBuyActivity,
   private val kind: Int
) : () -> Any {
   companion object { private const val KIND_FACTORY = 0; private const val KIND_STORE = 1 }
   override fun invoke(): Any =
      when (kind) {
         KIND_FACTORY -> activity.defaultViewModelProviderFactory
         KIND_STORE -> activity.viewModelStore
         else -> activity.defaultViewModelCreationExtras
      }
}
