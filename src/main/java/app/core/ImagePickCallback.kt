package app.core

import android.util.Log
import okhttp3.logging.HttpLoggingInterceptor

/** The HTTP log of one backend client, written under its [tag]. */
class ImagePickCallback(private val tag: String, private val kind: Int) : HttpLoggingInterceptor.Logger {
    /**
     * Each line is written at debug level; kind does not change the output.
     */
    override fun log(message: String) {
        Log.d(tag, message)
    }
}
