/*
 * Builds OkHttpClient instances for outgoing calls: one on the system's default network and proxy,
 * and one whose sockets are tied to a non-VPN network with proxying turned off. Both clients add a
 * logging interceptor set to Level.NONE, so nothing is logged, followed by a
 * TokenRefreshInterceptor. The connectivity manager is read once, when the object is first
 * touched.
 */
package app.auth

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.core.ImagePickCallback
import app.core.MainCallbacks
import java.net.Proxy
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import ui.motion.AppContext

object HttpClientProvider {
    /**
     * Read from the application context when the object initializes, so AppContext.appContext must
     * already be set before any member here is used.
     */
    @JvmField
    val connectivityManager: ConnectivityManager =
        AppContext.appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

    // Client that uses the default network and proxy
    @JvmStatic
    fun createLoggingClient(tag: String): OkHttpClient {
        val logger = HttpLoggingInterceptor(ImagePickCallback(tag, 10)).apply {
            level = HttpLoggingInterceptor.Level.NONE
        }
        return OkHttpClient.Builder()
            .addInterceptor(logger)
            .addInterceptor(TokenRefreshInterceptor(1))
            .build()
    }

    // Client bound to a non-VPN network, without proxy
    @JvmStatic
    fun createBoundClient(): OkHttpClient {
        // Find a network that has INTERNET and does not have VPN transport
        val boundNetwork = connectivityManager.allNetworks.firstOrNull { net ->
            val caps = connectivityManager.getNetworkCapabilities(net)
            // Networks whose capabilities cannot be read are skipped; if none qualifies,
            // boundNetwork is null and is still handed to NetworkSocketFactory.
            caps != null &&
                    caps.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                    !caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
        }

        val logger = HttpLoggingInterceptor(MainCallbacks(18)).apply {
            level = HttpLoggingInterceptor.Level.NONE
        }

        // Proxy.NO_PROXY keeps this client off any configured proxy even if the default client
        // would use one.
        return OkHttpClient.Builder()
            .socketFactory(NetworkSocketFactory(boundNetwork))
            .proxy(Proxy.NO_PROXY)
            .addInterceptor(logger)
            .addInterceptor(TokenRefreshInterceptor(0))
            .build()
    }
}
