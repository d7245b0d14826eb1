/*
 * Fetches the network time from ClockSource and logs it at error level.
 */
package app.callbacks

import app.ralsavo.config.ClockSource
import android.util.Log

class NetworkTimeLogger{
    suspend fun run(){
        val nTime = ClockSource.getNetworkTime()
        Log.e("MainModel", "newtworkTime $nTime")
    }
}
