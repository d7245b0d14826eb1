/*
 * Sets up Firebase Remote Config for the application by storing the instance on it, applying a
 * one-hour minimum fetch interval, loading in-app defaults parsed from an XML resource, and then
 * fetching and activating remote values. The defaults are requested before the fetch starts. The
 * completion listener ImagePickCallback, built with index 8, receives the fetch result.
 */
package app.bootstrap

import app.listeners.ImagePickCallback
import com.google.android.gms.tasks.Tasks
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.pack.deeply.words.R
import com.pack.deeply.words.app.SoApplication
import org.json.JSONException
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import java.io.IOException

object RemoteConfigFetcher {
    suspend fun fetch(application: SoApplication) {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        application.remoteConfig = remoteConfig
        val settingsBuilder = FirebaseRemoteConfigSettings.Builder()
        // At 3600 seconds, fetches made within an hour of the last one are served from the cache
        // instead of the network.
        settingsBuilder.setMinimumFetchIntervalInSeconds(3600L)
        val settings = settingsBuilder.build()
        val settingsTarget = application.remoteConfig
        settingsTarget.setConfigSettingsAsync(settings)
        val config = application.remoteConfig
        val context = application
        val registries = HashMap<String, String>()
        try {
            val resources = context.resources
            if (resources != null) {
                // Collect the <entry><key/><value/></entry> pairs of the defaults XML.
                val parser = resources.getXml(R.xml.remote_config_defaults)
                var eventType = parser.eventType
                var key: String? = null
                var value: String? = null
                var currentTag: String? = null
                // Walks the pull events. A start tag remembers its name, and text inside a key or
                // value tag fills that slot. Closing an entry stores the pair only when both are
                // set, then clears both so one entry's data never carries into the next.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        currentTag = parser.name
                    } else if (eventType == XmlPullParser.END_TAG) {
                        if (parser.name == "entry") {
                            if (key != null && value != null) {
                                registries[key] = value
                            }
                            key = null
                            value = null
                        }
                        // Clearing the tag on every end tag stops whitespace text between elements
                        // from overwriting key or value.
                        currentTag = null
                    } else if (eventType == XmlPullParser.TEXT && currentTag != null) {
                        when (currentTag) {
                            "key" -> key = parser.text
                            "value" -> value = parser.text
                        }
                    }
                    eventType = parser.next()
                }
            }
        } catch (ignore: XmlPullParserException) {
        } catch (ignored: IOException) {
        }
        // Building a JSONObject only checks that the map converts. On a JSONException, no defaults
        // are set.
        val defaultsResult = try {
            JSONObject(registries as Map<*, *>)
            registries
        } catch (e: JSONException) {
            Tasks.forResult<Void>(null)
            null
        }
        if (defaultsResult != null) {
            config.setDefaultsAsync(defaultsResult as Map<String, Any>)
        }
        application.remoteConfig.fetchAndActivate().addOnCompleteListener(ImagePickCallback(application, 8))
    }
}
