package app.bootstrap

import app.handlers.ClickHandler
import app.home.MultiCallback
import app.listeners.ImagePickCallback
import app.setup.SetupAction
import com.google.android.gms.tasks.Tasks
import com.pack.deeply.words.R
import com.pack.deeply.words.app.SoApplication
import g5.g_2
import g5.h_2
import g5.l_2
import org.json.JSONException
import org.json.JSONObject
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import java.io.IOException

object RemoteConfigFetcher {
    suspend fun fetch(application: SoApplication) {
        val remoteConfig = n4.g_2.d().b(l_2::class.java).a()
        application.remoteConfig = remoteConfig
        val init = SetupAction(23)
        val settingsBuilder = g_2()
        settingsBuilder.a = h5.f_2.i
        init.invoke(settingsBuilder)
        val settings = h_2(settingsBuilder)
        val settingsTarget = application.remoteConfig
        // Applies the settings on the config's executor without waiting, so the fetch below may
        // start before they take effect.
        Tasks.call(settingsTarget.c, ClickHandler(1, settingsTarget, settings))
        val config = application.remoteConfig
        val context = config.a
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
                // For entry key "a" with value "1", registries ends up holding a to 1; a repeated
                // key keeps the last value.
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
        // A JSON failure leaves defaultsResult null, so no defaults are applied but the fetch
        // below still runs.
        val defaultsResult = try {
            val containerBuilder = h5.d_2.c()
            containerBuilder.b = JSONObject(registries as Map<*, *>)
            containerBuilder.a()
        } catch (e: JSONException) {
            Tasks.forResult<Void>(null)
            null
        }
        if (defaultsResult != null) {
            config.f.e(defaultsResult).onSuccessTask(z4.h_2.INSTANCE, MultiCallback(2))
        }
        // The fetch is started whether or not the defaults were applied.
        application.remoteConfig.a().addOnCompleteListener(ImagePickCallback(application, 8))
    }
}
