/*
 * Independent top-level helpers covering integer arithmetic, string concatenation and formatting,
 * map insertion, view visibility mapping, a key lookup, and creating a ViewModel through a
 * factory. None of them keeps state, and each works only on its arguments, so they can be called
 * in any order.
 */
package app.util2

import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import java.util.Arrays
import java.util.HashMap
import java.util.Locale
import kotlin.reflect.KClass
import org.json.JSONObject

/**
 * Integer division truncates before doubling, e.g. (7, 2, 1) gives 3 + 3 + 1 = 7. A zero divisor
 * throws ArithmeticException.
 */
fun quotientDoubledPlus(dividend: Int, divisor: Int, addend: Int): Int {
    val d = dividend / divisor
    return d + d + addend
}

fun createViewModel(
    provider: ViewModelProvider.Factory,
    modelClass: KClass<out ViewModel>,
    extras: CreationExtras
): ViewModel {
    return provider.create(modelClass.java, extras)
}

/**
 * Maps View.VISIBLE (0) to 2, INVISIBLE (4) to 4 and GONE (8) to 3, and any other value throws
 * IllegalArgumentException.
 */
fun visibilityToState(visibility: Int): Int {
    return if (visibility != 0) {
        if (visibility != 4) {
            if (visibility != 8) {
                throw IllegalArgumentException("Unknown visibility $visibility")
            } else {
                3
            }
        } else {
            4
        }
    } else {
        2
    }
}

/**
 * A VISIBLE view with alpha exactly 0 is reported as 4, the same state as INVISIBLE. Otherwise the
 * visibility alone decides.
 */
fun computeViewState(view: View): Int {
    return if (view.alpha == 0.0f && view.visibility == 0) {
        4
    } else {
        visibilityToState(view.visibility)
    }
}

/**
 * Only types 1 and 2 have keys, and any other type throws NullPointerException.
 */
fun accountSelectionKey(type: Int): String {
    return when (type) {
        1 -> "account_selection_token"
        2 -> "account_selection_state"
        else -> throw NullPointerException()
    }
}

/**
 * Multiplies before dividing, and the product wraps on Int overflow. e.g. (10, 3, 4, 1, 5) gives
 * 30 / 4 + 1 = 8, and max with 5 keeps 8.
 */
fun clampedScale(value: Int, factor: Int, divisor: Int, offset: Int, minimum: Int): Int {
    return Math.max(value * factor / divisor + offset, minimum)
}

/**
 * Equal text always gives an equal result because String.hashCode depends only on content. The
 * addition and multiplication wrap on overflow.
 */
fun hashScaled(factor: Int, multiplier: Int, text: String): Int {
    return (text.hashCode() + factor) * multiplier
}

/**
 * The result is separator1, first, separator2, second, e.g. (1, 2, "[", ",") gives "[1,2".
 */
fun concatWithSeparators(
    first: Int,
    second: Int,
    separator1: String,
    separator2: String
): String {
    val sb = StringBuilder(separator1)
    sb.append(first)
    sb.append(separator2)
    sb.append(second)
    return sb.toString()
}

/**
 * The number comes after the text, e.g. (5, "id") gives "id5".
 */
fun concatLong(value: Long, text: String): String {
    val sb = StringBuilder(text)
    sb.append(value)
    return sb.toString()
}

fun concat4(a: String, b: String, c: String, d: String): String {
    return a + b + c + d
}

fun concat5(a: String, b: String, c: String, d: String, e: String): String {
    val sb = StringBuilder(a)
    sb.append(b)
    sb.append(c)
    sb.append(d)
    sb.append(e)
    return sb.toString()
}

/**
 * org.json optString returns an empty string when the key is absent.
 */
fun optInternedString(key: String, name: String, json: JSONObject): String {
    return json.optString(key.intern())
}

/**
 * Appends to the caller's builder, so the added text stays in it after the returned copy is taken.
 */
fun appendLongAndString(builder: StringBuilder, value: Long, text: String): String {
    builder.append(value)
    builder.append(text)
    return builder.toString()
}

/**
 * Only the first count args are used. A count beyond the array length pads with nulls, which %s
 * prints as null, and a negative count throws.
 */
fun formatArgs(args: Array<Any?>, count: Int, format: String, name: String): String {
    val copy = Arrays.copyOf(args, count)
    return java.lang.String.format(format, *copy)
}

/**
 * Same as formatArgs, but the locale controls how numbers and dates are rendered.
 */
fun formatLocalizedArgs(
    args: Array<Any?>,
    count: Int,
    locale: Locale,
    format: String,
    name: String
): String {
    val copy = Arrays.copyOf(args, count)
    return java.lang.String.format(locale, format, *copy)
}

/**
 * Returns the builder itself rather than a String, so callers can keep appending.
 */
fun buildIntSequence(value: Int, prefix: String, suffix: String): StringBuilder {
    val sb = StringBuilder(prefix)
    sb.append(value)
    sb.append(suffix)
    return sb
}

/**
 * key2 is written last, so when both keys are equal value2 wins.
 */
fun putTwoEntries(value1: Int, map: HashMap<String, Int>, key1: String, value2: Int, key2: String) {
    map[key1] = value1
    map[key2] = value2
}

/**
 * Passes only for null, and any non-null value throws ClassCastException.
 */
fun requireNull(o: Any?) {
    if (o != null) {
        throw ClassCastException()
    }
}

/**
 * Like clampedScale without the lower bound, e.g. (10, 3, 4, 1) gives 8.
 */
fun scaledPlusOffset(value: Int, factor: Int, divisor: Int, offset: Int): Int {
    return value * factor / divisor + offset
}

/**
 * Gives the same result as concat4, built with an explicit StringBuilder.
 */
fun concatStrings4(a: String, b: String, c: String, d: String): String {
    val sb = StringBuilder(a)
    sb.append(b)
    sb.append(c)
    sb.append(d)
    return sb.toString()
}
