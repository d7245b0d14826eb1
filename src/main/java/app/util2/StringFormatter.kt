package app.util2

import android.view.View
import android.view.ViewGroup
import androidx.datastore.preferences.protobuf.j
import androidx.fragment.app.D_2
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import app.helper.JoinHelper
import com.google.android.gms.internal.ads.zzea
import com.google.android.gms.internal.ads.zzgym
import java.util.Arrays
import java.util.HashMap
import java.util.Locale
import kotlin.reflect.KClass
import org.json.JSONObject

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

fun applyVisibility(view: View, visibilityState: Int) {
    when (JoinHelper.ordinal(visibilityState)) {
        0 -> {
            val viewGroup = view.parent as ViewGroup?
            if (viewGroup != null) {
                if (FragmentManager.isLoggingEnabled(2)) {
                    view.toString()
                    viewGroup.toString()
                }
                viewGroup.removeView(view)
            }
        }
        1 -> {
            if (FragmentManager.isLoggingEnabled(2)) {
                view.toString()
            }
            view.visibility = View.VISIBLE
        }
        2 -> {
            if (FragmentManager.isLoggingEnabled(2)) {
                view.toString()
            }
            view.visibility = View.GONE
        }
        3 -> {
            if (FragmentManager.isLoggingEnabled(2)) {
                view.toString()
            }
            view.visibility = View.INVISIBLE
        }
    }
}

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

fun computeViewState(view: View): Int {
    return if (view.alpha == 0.0f && view.visibility == 0) {
        4
    } else {
        visibilityToState(view.visibility)
    }
}

fun accountSelectionKey(type: Int): String {
    return when (type) {
        1 -> "account_selection_token"
        2 -> "account_selection_state"
        else -> throw NullPointerException()
    }
}

fun fieldSizeSum(a: Int, b: Int, c: Int): Int {
    return j.y(a) + b + c
}

fun fieldSizeSum4(a: Int, b: Int, c: Int, d: Int): Int {
    return j.z(a) + b + c + d
}

fun clampedScale(value: Int, factor: Int, divisor: Int, offset: Int, minimum: Int): Int {
    return Math.max(value * factor / divisor + offset, minimum)
}

fun hashScaled(factor: Int, multiplier: Int, text: String): Int {
    return (text.hashCode() + factor) * multiplier
}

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

fun concatLong(value: Long, text: String): String {
    val sb = StringBuilder(text)
    sb.append(value)
    return sb.toString()
}

fun concatObject(prefix: String, value: D_2, suffix: String): String {
    val sb = StringBuilder(prefix)
    sb.append(value)
    sb.append(suffix)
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

fun optInternedString(key: String, name: String, json: JSONObject): String {
    return json.optString(key.intern())
}

fun appendLongAndString(builder: StringBuilder, value: Long, text: String): String {
    builder.append(value)
    builder.append(text)
    return builder.toString()
}

fun formatArgs(args: Array<Any?>, count: Int, format: String, name: String): String {
    val copy = Arrays.copyOf(args, count)
    return java.lang.String.format(format, *copy)
}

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

fun buildIntSequence(value: Int, prefix: String, suffix: String): StringBuilder {
    val sb = StringBuilder(prefix)
    sb.append(value)
    sb.append(suffix)
    return sb
}

fun logIntMessage(value: Int, prefix: String, tag: String) {
    val sb = StringBuilder(prefix)
    sb.append(value)
    zzea.zzf(tag, sb.toString())
}

fun putTwoEntries(value1: Int, map: HashMap<String, Int>, key1: String, value2: Int, key2: String) {
    map[key1] = value1
    map[key2] = value2
}

fun requireNull(o: Any?) {
    if (o != null) {
        throw ClassCastException()
    }
}

fun logConcat(s: String, prefix: String, tag: String) {
    zzea.zzf(tag, prefix + s)
}

fun sizeWithVarint(a: Int, b: Int, c: Int): Int {
    return zzgym.zzD(a) + b + c
}

fun scaledPlusOffset(value: Int, factor: Int, divisor: Int, offset: Int): Int {
    return value * factor / divisor + offset
}

fun concatStrings4(a: String, b: String, c: String, d: String): String {
    val sb = StringBuilder(a)
    sb.append(b)
    sb.append(c)
    sb.append(d)
    return sb.toString()
}
