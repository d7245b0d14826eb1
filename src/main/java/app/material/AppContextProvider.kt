/*
 * Combines process-wide static helpers with a base class for view-drag callbacks. The companion
 * keeps shared state: the application context, plus two flags and a cached reflective field that
 * the instance alpha and visibility methods set on first use. Its helpers range from time encoding
 * and scheduling maths to icon tinting, color lookup and splitting maps into batches.
 */
package app.material

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.work.BackoffPolicy
import com.google.android.material.resources.MaterialAttributes
import com.google.android.material.internal.CheckableImageButton
import com.google.android.material.textfield.TextInputLayout
import com.pack.deeply.words.app.SoApplication
import java.lang.reflect.Field
import java.util.Arrays
import java.util.concurrent.TimeUnit
import kotlin.time.DurationUnit
import kotlin.time.toTimeUnit

abstract class AppContextProvider {
    companion object {
        /**
         * context() throws UninitializedPropertyAccessException if it is called before this is
         * assigned.
         */
        lateinit var appContext: SoApplication

        @JvmStatic
        fun context(): Context {
            return appContext
        }

        /**
         * Packs n units into a Long whose low bit marks the scale. Units up to SECONDS always
         * become nanoseconds shifted left, giving an even value. Larger units stay in nanoseconds
         * only while n is within j2, which is the nanosecond limit expressed in that unit.
         * Example: 3 MINUTES is 180000000000 ns, stored as 360000000000.
         */
        @JvmStatic
        fun durationNanos(n: Int, unit: DurationUnit): Long {
            return if (unit.compareTo(DurationUnit.SECONDS) <= 0) {
                TimeUnit.NANOSECONDS.convert(
                    n.toLong(),
                    unit.toTimeUnit()
                ) shl 1
            } else {
                val j = n.toLong()
                val j2 = unit.toTimeUnit().convert(4611686018426999999L, TimeUnit.NANOSECONDS)
                // Out of range, the value is kept as clamped milliseconds, shifted and marked with
                // +1: 100000 DAYS exceeds the bound, giving 8640000000000 ms, stored as
                // 17280000000001.
                if (-j2 <= j && j <= j2) TimeUnit.NANOSECONDS.convert(
                    j,
                    unit.toTimeUnit()
                ) shl 1 else (TimeUnit.MILLISECONDS.convert(j, unit.toTimeUnit()).coerceIn(
                    -4611686018427387903L,
                    4611686018427387903L
                ) shl 1) + 1L
            }
        }

        /**
         * Cleared by the first NoSuchMethodError from transitionAlpha. After that, both alpha
         * methods of every instance use view.alpha.
         */
        @JvmField
        var alphaSupported = true

        /**
         * Returns n raised to at least n2 and capped at 1073741823: (5, 10) gives 10, and
         * (2000000000, 0) gives 1073741823. An n2 above the cap throws IllegalArgumentException.
         */
        @JvmStatic
        fun clampToMax(n: Int, n2: Int): Int {
            require(n2 <= 1073741823) {
                String.format(
                    "min (%s) must be less than or equal to max (%s)",
                    n2, 1073741823
                )
            }
            return Math.min(Math.max(
                n,
                n2
            ), 1073741823)
        }

        @JvmField
        var viewFlagsField: Field? = null

        /**
         * Set once setVisibilityFlags has tried the lookup, found or not, so later calls skip it.
         * viewFlagsField stays null when the field is missing.
         */
        @JvmField
        var viewDragHelperClassLoaded = false

        /**
         * Leaves a button with no drawable untouched. A stateful list is reduced to the one color
         * for the merged state of layout and button, so the icon follows the layout's state as
         * well as its own.
         */
        @JvmStatic
        fun applyIconTint(
            textInputLayout: TextInputLayout,
            checkableImageButton: CheckableImageButton,
            colorStateList: ColorStateList?,
            mode: PorterDuff.Mode?
        ) {
            var drawable = checkableImageButton.drawable
            if (drawable != null) {
                // mutate() gives this icon its own drawable state, so the tint does not spread to
                // other users of the same drawable.
                val mutate: Drawable = drawable.mutate()
                if (colorStateList != null && colorStateList.isStateful) {
                    val drawableState = textInputLayout.drawableState
                    val drawableState2 = checkableImageButton.drawableState
                    val original = drawableState
                    // Layout states come first and button states after. With 2 and 3 entries,
                    // copyOf makes 5 slots holding the layout's 2, and arraycopy fills slots 2 to
                    // 4.
                    val drawableState3 = Arrays.copyOf(original, drawableState.size + drawableState2.size)
                    System.arraycopy(drawableState2, 0, drawableState3, drawableState.size, drawableState2.size)
                    mutate.setTintList(
                        ColorStateList.valueOf(
                            colorStateList.getColorForState(
                                drawableState3,
                                colorStateList.defaultColor
                            )
                        )
                    )
                } else {
                    mutate.setTintList(colorStateList)
                }
                if (mode != null) {
                    mutate.setTintMode(mode)
                }
                drawable = mutate
            }
            // The drawable is set again only when mutate() returned a different object.
            if (checkableImageButton.drawable != drawable) {
                checkableImageButton.setImageDrawable(drawable)
            }
        }

        /**
         * Picks the first case that matches: an explicit schedule for periodic work, then backoff,
         * then periodic timing, then a one-time delay.
         */
        @JvmStatic
        fun calculateNextRunTime(
            isBackedOff: Boolean,
            runAttemptCount: Int,
            backoffPolicy: BackoffPolicy,
            backoffDelayDuration: Long,
            lastEnqueueTime: Long,
            periodCount: Int,
            isPeriodic: Boolean,
            initialDelay: Long,
            flexStart: Long,
            flexEnd: Long,
            nextScheduledTimeMillis: Long
        ): Long {
            // After the first period, an explicit time is raised to at least lastEnqueueTime +
            // 900000 ms (15 minutes). Enqueued at 0 and scheduled at 60000, the result is 900000.
            if (nextScheduledTimeMillis != Long.MAX_VALUE && isPeriodic) {
                if (periodCount != 0) {
                    val minNextRunTime = lastEnqueueTime + 900000L
                    if (nextScheduledTimeMillis < minNextRunTime) {
                        return minNextRunTime
                    }
                }
                return nextScheduledTimeMillis
            }
            if (isBackedOff) {
                // Linear backoff multiplies the delay by the attempt count, and otherwise scalb
                // doubles it per attempt. For 10000 ms at attempt 3, linear gives 30000 and
                // exponential gives 40000. The delay is capped at 18000000 ms (5 hours).
                val delay = if (backoffPolicy == BackoffPolicy.LINEAR) backoffDelayDuration * runAttemptCount else Math.scalb(
                    backoffDelayDuration.toFloat(),
                    runAttemptCount - 1
                )
                    .toLong()
                return lastEnqueueTime + delay.coerceAtMost(18000000L)
            }
            if (isPeriodic) {
                // With flex 100..600, a first run at 0 with initialDelay 1000 gives 1000 + 500 =
                // 1500. Later periods give lastEnqueueTime + 600.
                val durationMillis =
                    if (periodCount == 0) lastEnqueueTime + initialDelay else lastEnqueueTime + flexEnd
                if (flexStart != flexEnd && periodCount == 0) {
                    return flexEnd - flexStart + durationMillis
                }
                return durationMillis
            }
            // Work whose lastEnqueueTime is -1 gets Long.MAX_VALUE.
            return if (lastEnqueueTime == -1L) Long.MAX_VALUE else lastEnqueueTime + initialDelay
        }

        /**
         * The message parameter comes before the condition.
         */
        @JvmStatic
        fun checkArgument(errorMessage: String?, expression: Boolean) {
            if (!expression) {
                throw IllegalArgumentException(errorMessage)
            }
        }

        @JvmStatic
        fun checkNonNegative(n: Int) {
            if (n < 0) {
                throw IllegalArgumentException()
            }
        }

        @JvmStatic
        fun requireNonNull(`object`: Any?, errorMessage: String?) {
            if (`object` == null) {
                throw NullPointerException(errorMessage)
            }
        }

        @JvmStatic
        fun requireNonNullMessage(obj: Any?, message: String?) {
            if (obj == null) {
                throw NullPointerException(message)
            }
        }

        /**
         * A theme attribute that points to a color resource is loaded through ContextCompat. An
         * inline value is taken from data as-is, and an attribute that does not resolve yields
         * fallback.
         */
        @JvmStatic
        fun resolveColorAttr(
            context: Context,
            resId: Int,
            fallback: Int
        ): Int {
            val typedValue: TypedValue? = MaterialAttributes.resolve(context, resId)
            val num = typedValue.let {
                if (typedValue != null) {
                    if (typedValue.resourceId != 0) ContextCompat.getColor(
                        context,
                        typedValue.resourceId
                    ) else typedValue.data
                } else null
            }
            return num.let { if (num != null) num else fallback }
        }

        /**
         * The backticks quote the name as an SQL identifier: ("user", "INSERT") gives
         * `room_table_modification_trigger_user_INSERT`.
         */
        @JvmStatic
        fun buildTriggerName(
            tableName: String,
            triggerType: String
        ): String {
            return "`room_table_modification_trigger_${tableName}_$triggerType`"
        }

        /**
         * Scales the foreground's alpha, rounding it, before compositing over background. Alpha
         * 200 at factor 0.5 becomes 100.
         */
        @JvmStatic
        fun withAlpha(alphaFactor: Float, background: Int, foreground: Int): Int {
            return ColorUtils.compositeColors(
                ColorUtils.setAlphaComponent(
                    foreground,
                    Math.round(Color.alpha(foreground) * alphaFactor)
                ), background
            )
        }

        /**
         * Index 4 and any unlisted index give CENTER.
         */
        @JvmStatic
        fun scaleTypeFromIndex(index: Int): ImageView.ScaleType {
            return when (index) {
                0 -> ImageView.ScaleType.FIT_XY
                1 -> ImageView.ScaleType.FIT_START
                2 -> ImageView.ScaleType.FIT_CENTER
                3 -> ImageView.ScaleType.FIT_END
                5 -> ImageView.ScaleType.CENTER_CROP
                6 -> ImageView.ScaleType.CENTER_INSIDE
                else -> ImageView.ScaleType.CENTER
            }
        }

        /**
         * Unlike applyIconTint, this changes nothing unless there is a drawable and a stateful
         * list. When both are present, it always sets the re-tinted drawable back on the button.
         */
        @JvmStatic
        fun updateIconTintState(
            textInputLayout: TextInputLayout,
            checkableImageButton: CheckableImageButton,
            colorStateList: ColorStateList?
        ) {
            val drawable = checkableImageButton.drawable
            if (checkableImageButton.drawable != null && colorStateList != null
            ) {
                if (colorStateList.isStateful) {
                    val drawableState = textInputLayout.drawableState
                    val drawableState2 = checkableImageButton.drawableState
                    val original = drawableState
                    val drawableState3 = Arrays.copyOf(original, drawableState.size + drawableState2.size)
                    System.arraycopy(drawableState2, 0, drawableState3, drawableState.size, drawableState2.size)
                    val colorForState = colorStateList.getColorForState(
                        drawableState3,
                        colorStateList.defaultColor
                    )
                    val mutate: Drawable = drawable.mutate()
                    mutate.setTintList(ColorStateList.valueOf(colorForState))
                    checkableImageButton.setImageDrawable(mutate)
                }
            }
        }

        /**
         * With only a long-click listener, the button is focusable, long-clickable and important
         * for accessibility, but not clickable or pressable.
         */
        @JvmStatic
        fun updateClickableState(
            checkableImageButton: CheckableImageButton,
            longClickListener: View.OnLongClickListener?
        ) {
            val b =
                checkableImageButton.hasOnClickListeners() || longClickListener != null
            val b2 = checkableImageButton.hasOnClickListeners()
            checkableImageButton.isFocusable = b
            checkableImageButton.isClickable = b2
            checkableImageButton.isPressable = b2
            checkableImageButton.isLongClickable = longClickListener != null
            // 1 = important for accessibility, 2 = not important
            checkableImageButton.importantForAccessibility =
                if (b) 1 else 2
        }

        /**
         * Sends the map to fetchBlock in batches of at most 999 entries: 2500 keys give calls of
         * 999, 999 and 502, and an empty map gives none. The same tmpMap is cleared after each
         * full batch, so fetchBlock must not keep it.
         */
        @JvmStatic
        fun <K, V> forEachChunk(
            map: HashMap<K, V>,
            fetchBlock: kotlin.jvm.functions.Function1<HashMap<K, V?>, Unit?>
        ) {
            val keys: Set<K> = map.keys
            val tmpMap: HashMap<K, V?> = HashMap<K, V?>(999)
            val iterator: Iterator<K> = keys.iterator()
            var tmpIndex = 0
            while (iterator.hasNext()) {
                val key: K = iterator.next()
                tmpMap[key] = map[key]
                ++tmpIndex
                if (tmpIndex == 999) {
                    fetchBlock.invoke(tmpMap)
                    tmpMap.clear()
                    tmpIndex = 0
                }
            }
            if (tmpIndex > 0) {
                fetchBlock.invoke(tmpMap)
            }
        }
    }

    open fun getAlphaCompat(view: View): Float {
        if (alphaSupported) {
            try {
                return view.transitionAlpha
            } catch (e: NoSuchMethodError) {
                alphaSupported = false
            }
        }
        return view.alpha
    }

    /**
     * Clears the bits under mask 0xC in View's mViewFlags, then ORs in visibility. Flags 0x1D with
     * visibility 8 become 0x11 and then 0x19. Nothing changes if the field is missing or access
     * fails.
     */
    open fun setVisibilityFlags(view: View, visibility: Int) {
        if (!viewDragHelperClassLoaded) {
            try {
                val flagsField = View::class.java.getDeclaredField("mViewFlags")
                viewFlagsField = flagsField
                flagsField.isAccessible = true
            } catch (ignored: NoSuchFieldException) {
            }
            viewDragHelperClassLoaded = true
        }
        val field = viewFlagsField
        if (field != null) {
            try {
                val i = field.getInt(view)
                field.setInt(view, visibility or (i and 0xC.inv()))
            } catch (ignored: IllegalAccessException) {
            }
        }
    }

    /**
     * The return skips the fallback after a successful write. A NoSuchMethodError clears the
     * shared flag and sets view.alpha instead.
     */
    open fun setAlphaCompat(view: View, alpha: Float) {
        if (alphaSupported) {
            try {
                view.transitionAlpha = alpha
                return
            } catch (e: NoSuchMethodError) {
                alphaSupported = false
            }
        }
        view.alpha = alpha
    }

    /**
     * Subclasses must supply the capture, clamping, drag-state, position and release callbacks.
     * The capture hook, horizontal range and maxDragDistance default to doing nothing or returning
     * 0.
     */
    open fun onViewCaptured(capturedChild: View, activePointerId: Int) {}
    abstract fun tryCaptureView(child: View?, pointerId: Int): Boolean
    abstract fun clampViewPositionHorizontal(child: View?, left: Int): Int
    abstract fun clampViewPositionVertical(child: View?, top: Int): Int
    abstract fun onViewDragStateChanged(state: Int)
    abstract fun onViewPositionChanged(changedView: View?, left: Int, top: Int)
    abstract fun onViewReleased(releasedChild: View?, xVelocity: Float, yVelocity: Float)
    open fun getHorizontalDragRange(view: View?): Int {
        return 0
    }

    open val maxDragDistance: Int
        get() = 0
}
