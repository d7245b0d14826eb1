/*
 * Groups static helpers on a companion object. They cover access to the running application, one
 * shared RemoteValues reader of Firebase remote-config keys, and turning motion-easing theme
 * attributes into interpolators. The rest look up an integer theme attribute, build SQL
 * placeholders and check a Room database name. resolveMotionInterpolator resolves the attribute,
 * then uses matchesFunction and parseControlPoint to pick a cubic-bezier, path or resource
 * interpolator. The only stored state is the single RemoteValues instance that every config
 * accessor returns.
 */
package ui.motion

import android.animation.TimeInterpolator
import android.annotation.SuppressLint
import android.app.ActivityThread
import android.app.Application
import android.content.Context
import android.graphics.Path
import android.util.TypedValue
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import android.view.animation.PathInterpolator
import androidx.core.graphics.PathParser
import androidx.room.Room
import androidx.room.RoomDatabase
import com.google.android.material.resources.MaterialAttributes
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.pack.deeply.words.app.SoApplication

abstract class AppContext {


    companion object {

        /**
         * Returns the SoApplication singleton, while getApplication asks ActivityThread.
         */
        fun getAppContext(): SoApplication {
            return SoApplication.instance
        }

        /** The running application (a plain one under single-screen tests), under the names callers use for it. */
        fun getApplication(): Application = ActivityThread.currentApplication()
        fun get(): Application = getApplication()
        /**
         * The JVM getter is renamed to appContextValue because the default name would clash with
         * the getAppContext function above.
         */
        val appContext: Application
            @JvmName("appContextValue") get() = getApplication()

        /** The remote-config values the app reads (fetched by RemoteUtils.fetchRemoteConfig), under the names callers use. */
        private val values = RemoteValues()
        fun config(): RemoteValues = values
        fun preferences(): RemoteValues = values
        fun getRemoteConfig(): RemoteValues = values
        /**
         * Reads the key as a remote-config boolean through the shared values.
         */
        fun isEnabled(key: String): Boolean = values.isEnabled(key)


        fun resolveMotionInterpolator(
            context: Context,
            attr: Int,
            defaultInterpolator: Interpolator
        ): TimeInterpolator {
            val typedValue = TypedValue()
            // Resolves attr in the context's theme, following references. An unresolved attribute
            // returns defaultInterpolator, and any value type other than 3 throws.
            if (!context.theme.resolveAttribute(attr, typedValue, true)) {
                return defaultInterpolator
            }
            if (typedValue.type != 3) {
                throw IllegalArgumentException(
                    "Motion easing theme attribute must be an @interpolator resource for ?attr/motionEasing*Interpolator attributes or a string for ?attr/motionEasing* attributes."
                )
            }
            val value = typedValue.string.toString()
            // Assume we have a resource ID for a framework interpolator or compat interpolator.
            if (!matchesFunction(value, "cubic-bezier") && !matchesFunction(value, "path")) {
                // A string in neither function form is loaded as an interpolator resource, by the
                // resource ID the resolution filled in.
                return AnimationUtils.loadInterpolator(context, typedValue.resourceId)
            }
            // Check for a cubic bezier curve.
            if (matchesFunction(value, "cubic-bezier")) {
                // Strip out the function and trailing ")".
                val bezierCurve = value.substring(13, value.length - 1)
                // "cubic-bezier(" is 13 characters, so "cubic-bezier(0.2,0,0,1)" becomes
                // "0.2,0,0,1", which splits into four points. dropLastWhile removes trailing empty
                // items, so "0.2,0,0," gives three points and throws below.
                val pointArray = bezierCurve.split(",").dropLastWhile { it.isEmpty() }.toTypedArray()

                if (pointArray.size != 4) {
                    throw IllegalArgumentException(
                        "Motion easing theme attribute must have 4 control points if using bezier curve format; instead got: ${pointArray.size}"
                    )
                }
                // Every point, y values included, must parse as a float within 0 to 1.
                val x1: Float = parseControlPoint(0, pointArray)
                val y1: Float = parseControlPoint(1, pointArray)
                val x2: Float = parseControlPoint(2, pointArray)
                val y2: Float = parseControlPoint(3, pointArray)
                return PathInterpolator(x1, y1, x2, y2)
            }
            if (!matchesFunction(value, "path")) {
                throw IllegalArgumentException("Invalid motion easing type: $value")
            }
            // Strip out the function and trailing ")".
            val pathData = value.substring(5, value.length - 1)
            // Index 5 skips "path(", so "path(M 0,0 L 1,1)" yields "M 0,0 L 1,1", which PathParser
            // turns into the Path the interpolator follows.
            val path: Path = PathParser.createPathFromPathData(pathData)
            return PathInterpolator(path)
        }

        fun matchesFunction(string: String, name: String): Boolean {
            // Needs the exact prefix "name(" with no leading space, plus ")" as the final
            // character, so "path(M0,0" fails.
            return string.startsWith("$name(") && string.endsWith(")")
        }

        fun parseControlPoint(index: Int, controlPoints: Array<String>): Float {
            // toFloat throws on text that is not a number. The range check is inclusive, so 0 and
            // 1 pass and 1.01 throws.
            val point: Float = controlPoints[index].toFloat()
            if (point < 0f || point > 1f) {
                throw IllegalArgumentException(
                    "Motion easing control point value must be between 0 and 1; instead got: $point"
                )
            }
            return point
        }

        fun resolveIntAttr(context: Context, attr: Int, defaultId: Int): Int {
            val value = MaterialAttributes.resolve(context, attr)
            // Returns defaultId when the attribute does not resolve or resolves to a type other
            // than 16; otherwise returns its raw data.
            if (value == null || value.type != 16) return defaultId
            return value.data
        }

        fun appendPlaceholders(stringBuilder: StringBuilder, numBuilders: Int) {
            // Writes numBuilders question marks with commas between them and none trailing: 3
            // gives "?,?,?", and 0 or less appends nothing.
            for (i in 0 until numBuilders) {
                stringBuilder.append("?")
                if (i < numBuilders - 1) {
                    stringBuilder.append(",")
                }
            }
        }

        @SuppressLint("RestrictedApi")
        fun createRoomDatabase(context: Context, klass: Class<*> , name: String?) : RoomDatabase.Builder<RoomDatabase> {
            // Null, empty or whitespace-only names throw IllegalArgumentException.
            require(!name.isNullOrBlank()) {
                "Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder"
            }
            @Suppress("UNCHECKED_CAST")
            return Room.databaseBuilder(context, klass as Class<RoomDatabase>, name)
        }
    }
}

/** Remote-config values by key; a missing key reads as "" or false. */
class RemoteValues {
    /**
     * Each call asks FirebaseRemoteConfig.getInstance(), so nothing is cached here.
     */
    fun getString(key: String): String = FirebaseRemoteConfig.getInstance().getString(key)

    fun isEnabled(key: String): Boolean = FirebaseRemoteConfig.getInstance().getBoolean(key)

    /**
     * Another name for isEnabled.
     */
    fun getBoolean(key: String): Boolean = isEnabled(key)

    /** The value as a JSON object; an unset key reads as {}. */
    fun getJson(key: String): org.json.JSONObject = org.json.JSONObject(getString(key).ifEmpty { "{}" })
}
