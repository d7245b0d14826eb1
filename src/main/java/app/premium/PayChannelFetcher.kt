/*
 * Fills a shared string reference with the cached PH_Pay channel. When nothing is cached yet, it
 * starts a PayChannelPoller and waits for it to finish, then reads the cache again. Any exception
 * leaves an empty string.
 */
package app.premium

import app.purchase.RemoteUtils
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref

class PayChannelFetcher(
    private val channelRef: Ref.ObjectRef<String>,
    private val viewModel: PremiumHubViewModel
) {
    suspend fun fetch() {
        // Any failure leaves an empty channel
        channelRef.element = try {
            if (RemoteUtils.cachedLocale.isNotEmpty()) {
                RemoteUtils.cachedLocale
            } else {
                viewModel.jobScopeLazy.value.launch {
                    PayChannelPoller(this@PayChannelFetcher.channelRef).run()
                }.join()
                RemoteUtils.cachedLocale
            }
        } catch (e: Throwable) {
            ""
        }
    }
}
