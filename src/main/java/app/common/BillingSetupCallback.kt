package app.common

import util.Flags
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingResult
import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException

/**
 * One continuation shared by the HTTP and billing paths. Flags.complete guards against double
 * resume when setup and disconnect both fire.
 */
class BillingSetupCallback(
    private val continuation: CancellableContinuation<Any?>
) : Callback, BillingClientStateListener {

    override fun onResponse(call: Call, response: Response) {
        Flags.complete(continuation, response)
    }

    override fun onFailure(call: Call, e: IOException) {
        Flags.complete(continuation, null)
    }

    /**
     * A disconnect is reported as a failed setup (false).
     */
    override fun onBillingServiceDisconnected() {
        Flags.complete(continuation, false)
    }

    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // Code 0 is the billing OK response.
        val isOk = billingResult.responseCode == 0
        Flags.complete(continuation, isOk)
    }
}
