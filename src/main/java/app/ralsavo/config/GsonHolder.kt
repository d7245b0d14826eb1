/*
 * Holds one shared lenient Gson instance, built once on first access.
 */
package app.ralsavo.config

import com.google.gson.GsonBuilder

object GsonHolder {
    val gson =
        GsonBuilder()
            .setLenient()
            .create()
}
