// Moved verbatim from src/main/java/app/ads/UiCallback.kt: cases 15, 16 and the fallback, sing-box app internals
// (SingBoxApplication.f, ServiceBinder.P/O) that nothing in the app creates a UiCallback for; the fallback now
// returns Unit.
import app.startup.AppInitializer
import io.nekohasekai.sfa.SingBoxApplication
import io.nekohasekai.sfa.aidl.IServiceCallback
import io.nekohasekai.sfa.bg.ServiceBinder
import io.nekohasekai.sfa.constant.Status

            // Expects target to be the initializer and p1 a Context; any other p1 type fails the
            // cast.
            15 -> SingBoxApplication.f(target as AppInitializer, p1 as android.content.Context)
            /**
             * Case 16 expects target to be a ServiceBinder and p1 a Status. The fallback swaps the
             * roles, with target a Status and p1 an IServiceCallback.
             */
            16 -> ServiceBinder.P(target as ServiceBinder, p1 as Status)
            else -> ServiceBinder.O(target as Status, p1 as IServiceCallback)
