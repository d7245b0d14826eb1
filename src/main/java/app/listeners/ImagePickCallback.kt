package app.listeners

import app.ralsavo.config.PreferenceStore
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.pack.deeply.words.app.SoApplication

/**
 * Kind 8: the end of RemoteConfigFetcher's fetch-and-activate. The ad settings the remote config
 * serves are copied into the preference store, where AdManager reads them (and the mine tab its
 * redeem_switch); a key it does not serve keeps the default its reader gives.
 */
class ImagePickCallback(private val application: SoApplication, private val kind: Int) : OnCompleteListener<Boolean> {
    override fun onComplete(task: Task<Boolean>) {
        // Kinds other than 8 do nothing.
        when (kind) {
            8 -> {
                // The task's result is not read: keys are copied from the active config even when
                // this fetch failed.
                val config = application.remoteConfig
                val store = PreferenceStore.getInstance()
                // Only values that came from the fetched config count; a default or static value
                // is never written, so the store keeps what it had.
                fun served(key: String) = config.getValue(key).source == FirebaseRemoteConfig.VALUE_SOURCE_REMOTE
                // Each key is read and stored by its list's type; moving a key between lists
                // changes how it is stored.
                for (key in listOf("ad_wait", "ad_interval")) if (served(key)) store.putLong(key, config.getLong(key))
                for (key in listOf("cold_ad_switch", "hot_ad_switch", "connect_ad_switch", "setting_ad_switch", "redeem_switch")) {
                    if (served(key)) store.putBoolean(key, config.getBoolean(key))
                }
                for (key in listOf("ad_region", "open_adid", "insert_adid")) if (served(key)) store.putString(key, config.getString(key))
            }
        }
    }
}
