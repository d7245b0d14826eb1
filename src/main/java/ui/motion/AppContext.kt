package ui.motion

import android.animation.TimeInterpolator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Path
import android.util.TypedValue
import android.view.animation.AnimationUtils
import android.view.animation.Interpolator
import android.view.animation.PathInterpolator
import androidx.room.x_2
import app.config.ConfigComponent
import app.config.RemoteConfig
import app.coroutines.CoroutineRunner
import app.coroutines.ServerCheckTask
import app.registry.AppRegistry
import app.runtime.WorkStore
import app.support.AlphaAnimatedView
import app.support.ConfigFiles
import app.workdb.WorkFiles
import com.bumptech.glide.c_2
import com.pack.deeply.words.app.SoApplication
import common.FutureListener
import common.FutureWaiter
import common.ResolvableFuture
import shape.ShapeSpec
import java.io.File

abstract class AppContext {


    companion object {

        fun getAppContext(): SoApplication {
            return SoApplication.context
        }


        fun loadInstance(): RemoteConfig {
            return (AppRegistry.getInstance().get(ConfigComponent::class.java) as ConfigComponent).getDefault()
        }

        suspend fun runAll(list: List<String>, runner: CoroutineRunner) {
            val availableList = ArrayList<suspend () -> Unit>()
            // If availableList is still empty after execute, nothing runs and nothing is thrown.
            runner.execute(ServerCheckTask(list, availableList, null))
            // Run every task; the first failure is thrown with later ones attached as suppressed.
            availableList.map { task ->
                runCatching {
                    task()
                }.exceptionOrNull()
            }.filterNotNull().reduceOrNull { e1, e2 ->
                e1.apply { addSuppressed(e2) }
            }?.let { exception ->
                throw exception
            }
        }

        fun toAlphaAnimatedView(r: ConfigFiles): AlphaAnimatedView {
            return AlphaAnimatedView(
                r.versionId,
                r.configs,
            )
        }

        fun resolveMotionInterpolator(
            context: Context,
            attr: Int,
            defaultInterpolator: Interpolator
        ): TimeInterpolator {
            val typedValue = TypedValue()
            // An attribute missing from the theme yields the default rather than an error.
            if (!context.theme.resolveAttribute(attr, typedValue, true)) {
                return defaultInterpolator
            }
            // Only string values (TypedValue.TYPE_STRING) are accepted; any other resolved type
            // throws.
            if (typedValue.type != 3) {
                throw IllegalArgumentException(
                    "Motion easing theme attribute must be an @interpolator resource for ?attr/motionEasing*Interpolator attributes or a string for ?attr/motionEasing* attributes."
                )
            }
            val value = typedValue.string.toString()
            // Assume we have a resource ID for a framework interpolator or compat interpolator.
            if (!matchesFunction(value, "cubic-bezier") && !matchesFunction(value, "path")) {
                // Any other string is treated as a resource reference and loaded through
                // AnimationUtils.
                return AnimationUtils.loadInterpolator(context, typedValue.resourceId)
            }
            // Check for a cubic bezier curve.
            if (matchesFunction(value, "cubic-bezier")) {
                // Strip out the function and trailing ")".
                val bezierCurve = value.substring(13, value.length - 1)
                // The prefix "cubic-bezier(" is 13 characters, so "cubic-bezier(0.4,0,0.2,1)"
                // yields "0.4,0,0.2,1"; dropping trailing empties lets "0,0,1,1," still give 4
                // points.
                val pointArray = bezierCurve.split(",").dropLastWhile { it.isEmpty() }.toTypedArray()

                if (pointArray.size != 4) {
                    throw IllegalArgumentException(
                        "Motion easing theme attribute must have 4 control points if using bezier curve format; instead got: ${pointArray.size}"
                    )
                }
                // A non-numeric point throws NumberFormatException; x and y values alike must lie
                // within 0 to 1.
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
            // The prefix "path(" is 5 characters, so "path(M0,0 L1,1)" yields "M0,0 L1,1".
            val path: Path = c_2.d(pathData)
            return PathInterpolator(path)
        }

        fun matchesFunction(string: String, name: String): Boolean {
            // Requires the exact "name(" prefix and a closing parenthesis; the content between is
            // not checked.
            return string.startsWith("$name(") && string.endsWith(")")
        }

        fun parseControlPoint(index: Int, controlPoints: Array<String>): Float {
            val point: Float = controlPoints[index].toFloat()
            // Bounds are inclusive, so 0 and 1 themselves pass.
            if (point < 0f || point > 1f) {
                throw IllegalArgumentException(
                    "Motion easing control point value must be between 0 and 1; instead got: $point"
                )
            }
            return point
        }

        fun resolveIntAttr(context: Context, attr: Int, defaultId: Int): Int {
            val value = c_2.r(context, attr)
            // Unresolved attributes and values of any type other than 16 (TypedValue.TYPE_INT_DEC)
            // return defaultId.
            if (value == null || value.type != 16) return defaultId
            return value.data
        }

        fun appendPlaceholders(stringBuilder: StringBuilder, numBuilders: Int) {
            // Writes comma-separated placeholders: 3 gives "?,?,?", and 0 or less appends nothing.
            for (i in 0 until numBuilders) {
                stringBuilder.append("?")
                if (i < numBuilders - 1) {
                    stringBuilder.append(",")
                }
            }
        }

        @SuppressLint("RestrictedApi")
        fun createRoomDatabase(context: Context, klass: Class<*> , name: String?) : x_2 {
            // Null, empty and whitespace-only names all throw IllegalArgumentException.
            require(!name.isNullOrBlank()) {
                "Cannot build a database with null or empty name. If you are trying to create an in memory database, use Room.inMemoryDatabaseBuilder"
            }
            return x_2(context, klass, name)
        }

        fun migrateWorkDatabase(context: Context) {
            val oldDatabasePath = context.getDatabasePath("androidx.work.workdb")
            // Does nothing unless the old database file exists; then each old file that exists is
            // moved.
            if (oldDatabasePath.exists()) {
                // Logger lookup; no message is written here.
                WorkStore.get()
                val noBackupDirectory = File(context.noBackupFilesDir, "androidx.work.workdb")
                // Map the old database files to their locations in the no-backup directory.
                val databaseFiles = mutableMapOf<File, File>()
                WorkFiles.suffixes.forEach { databaseSuffix ->
                    databaseFiles[File(oldDatabasePath.path + databaseSuffix)] =
                        File(noBackupDirectory.path + databaseSuffix)
                }
                // The main file moves to a file named "androidx.work.workdb" inside the no-backup
                // directory.
                databaseFiles[oldDatabasePath] = noBackupDirectory

                // mutableMapOf keeps insertion order, so the suffix files are moved before the
                // main database file.
                databaseFiles.forEach { (oldFile, newFile) ->
                    if (!oldFile.exists()) return@forEach
                    if (newFile.exists()) {
                        WorkStore.get()
                    }
                    // Migrate file by moving it to the new location; a failed rename is ignored.
                    oldFile.renameTo(newFile)
                    WorkStore.get()
                }
            }
        }
    }

    abstract fun casListeners(future: ResolvableFuture, expect: FutureListener?, update: FutureListener?): Boolean
    abstract fun casValue(future: ResolvableFuture, expect: Any?, update: Any?): Boolean
    abstract fun casWaiters(future: ResolvableFuture, expect: FutureWaiter?, update: FutureWaiter?): Boolean
    abstract fun applyShape(shape: ShapeSpec, first: Float, second: Float)
    abstract fun putNext(waiter: FutureWaiter, next: FutureWaiter?)
    abstract fun putThread(waiter: FutureWaiter, thread: Thread)
}
