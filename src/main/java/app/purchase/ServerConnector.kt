package app.purchase

import kotlinx.coroutines.CancellableContinuation
import com.android.billingclient.api.BillingClient
import kotlinx.coroutines.delay

class ServerConnector(private val callback: CancellableContinuation<BillingClient?>) {
    // 最多尝试 4 次建立连接，失败后等待 3 秒再试，最后把当前的 billingClient 交给回调。
    suspend fun connect() {
        var billingClient: BillingClient? = null
        // 第一次尝试（0次） + 最多 3 次重试
        for (currentAttempt in 0..3) {
            // A fresh client is built for every attempt instead of reusing the one that failed.
            val builder = BillingClient.newBuilder(BillingManager.application) // 创建 BillingClient.Builder
            builder.enablePendingPurchases()    // 支持未决交易（例如现金支付）
            builder.setListener(BillingManager) // 设置购买结果回调
            billingClient = builder.build() // 构建 BillingClient 实例
            // 尝试连接 Google Play Billing 服务
            try {
                BillingManager.startConnection(billingClient)
            } catch (e: Throwable) {
                // 连接异常时仍按 isReady 判断
            }

            // Readiness decides success even when startConnection threw.
            if (billingClient.isReady) {
                // 如果连接成功，保存 billingClient
                BillingManager.billingClient = billingClient
                break
            }
            // 如果连接失败，且不是最后一次重试，延迟 3 秒后重试
            if (currentAttempt != 3) delay(3000L)
        }

        // 返回当前保存的 billingClient（可能为 null）
        BillingManager.post(callback, BillingManager.billingClient)
    }
}
