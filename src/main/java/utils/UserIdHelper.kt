package utils

import app.common.AppHelper
import org.json.JSONObject

/** The signed-in user's id ("uid" of the stored user info), "" before the first registration. */
object UserIdHelper {
    /**
     * Missing or unparsable user info gives "", and so does a missing uid.
     */
    fun getUserId(): String = runCatching { JSONObject(AppHelper.userInfo).optString("uid") }.getOrDefault("")
}
