// Stand-in for sing-box for Android's io.nekohasekai.sfa.database.ProfileManager: the profiles, kept as JSON in the
// application's shared preferences (the real one keeps a Room database). Each change bumps Settings.controlOperationState.
package io.nekohasekai.sfa.database

import android.content.Context
import io.nekohasekai.sfa.SingBoxApplication
import org.json.JSONArray
import org.json.JSONObject

/**
 * Each read parses the whole stored array and sorts it by userOrder; create, under the object's
 * lock, sets the id one above the highest (1 when empty) and rewrites everything.
 */
object ProfileManager {
    private const val KEY = "profiles"

    private fun prefs() = SingBoxApplication.application.getSharedPreferences("sfa_profiles", Context.MODE_PRIVATE)

    @Synchronized
    internal fun all(): MutableList<Profile> {
        val array = JSONArray(prefs().getString(KEY, "[]"))
        return (0 until array.length()).map { i ->
            val o = array.getJSONObject(i)
            Profile(o.getLong("id"), o.getLong("userOrder"), o.getString("name"), TypedProfile().apply {
                path = o.getString("path")
            })
        }.sortedBy { it.userOrder }.toMutableList()
    }

    @Synchronized
    private fun save(profiles: List<Profile>) {
        val array = JSONArray()
        profiles.forEach {
            array.put(JSONObject().put("id", it.id).put("userOrder", it.userOrder).put("name", it.name)
                .put("path", it.typed.path))
        }
        prefs().edit().putString(KEY, array.toString()).apply()
        Settings.profilesChanged()
    }

    internal fun getNow(id: Long): Profile? = all().firstOrNull { it.id == id }

    suspend fun nextOrder(): Long = (all().maxOfOrNull { it.userOrder } ?: -1L) + 1

    suspend fun list(): List<Profile> = all()

    suspend fun create(profile: Profile): Profile = synchronized(this) {
        val profiles = all()
        profile.id = (profiles.maxOfOrNull { it.id } ?: 0L) + 1
        profiles.add(profile)
        save(profiles)
        profile
    }
}
