package app.callbacks

import app.ralsavo.config.ClockSource
import timber.log.Timber

class NetworkTimeLogger{
    suspend fun run(){
        // Suspends until the network time is fetched, and the value is only logged.
        val nTime = ClockSource.getNetworkTime()
        Timber.tag("MainModel").e("newtworkTime $nTime")
    }
}
