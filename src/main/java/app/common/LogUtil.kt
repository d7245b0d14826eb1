/*
 * Forwards debug messages to the Android log under the caller's tag.
 */
package app.common

import android.util.Log

object LogUtil {
    fun d(tag: String, message: String) {
        Log.d(tag, message)
    }
}
