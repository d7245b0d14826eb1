// Parts of src/main/java/app/util2/StringFormatter.kt (R8-outlined helpers) that nothing in the app calls and that
// need what no served package and no project class has: app.helper.JoinHelper (exists nowhere) and
// FragmentManager.isLoggingEnabled (package-private in androidx.fragment) for applyVisibility;
// androidx.datastore.preferences.protobuf.j (datastore's shaded protobuf; datastore is not served) for
// fieldSizeSum/fieldSizeSum4; androidx.fragment.app.D_2 (an obfuscated fragment-internal type) for concatObject;
// com.google.android.gms.internal.ads.zzea / zzgym (AdMob internals; AdMob has only a stand-in) for logIntMessage,
// logConcat and sizeWithVarint. Moved verbatim, with the imports only they used:
import androidx.datastore.preferences.protobuf.j
import androidx.fragment.app.D_2
import androidx.fragment.app.FragmentManager
import app.helper.JoinHelper
import com.google.android.gms.internal.ads.zzea
import com.google.android.gms.internal.ads.zzgym

/**
 * JoinHelper.ordinal picks the action: 0 detaches the view from its parent, 1 to 3 set VISIBLE,
 * GONE and INVISIBLE, and any other result leaves the view untouched.
 */
fun applyVisibility(view: View, visibilityState: Int) {
    when (JoinHelper.ordinal(visibilityState)) {
        0 -> {
            // A view with no parent is left alone. A parent that is not a ViewGroup makes this
            // cast throw ClassCastException.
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

/**
 * Plain Int addition, so a total past Int.MAX_VALUE wraps negative. For example, if j.y(a) returns
 * 1, fieldSizeSum(a, 2, 3) returns 6.
 */
fun fieldSizeSum(a: Int, b: Int, c: Int): Int {
    return j.y(a) + b + c
}

fun fieldSizeSum4(a: Int, b: Int, c: Int, d: Int): Int {
    return j.z(a) + b + c + d
}

/**
 * The value is appended through its toString. For example, prefix "a(" and suffix ")" give "a(" +
 * value + ")".
 */
fun concatObject(prefix: String, value: D_2, suffix: String): String {
    val sb = StringBuilder(prefix)
    sb.append(value)
    sb.append(suffix)
    return sb.toString()
}

/**
 * For example, value 42 with prefix "count=" sends "count=42" under the given tag.
 */
fun logIntMessage(value: Int, prefix: String, tag: String) {
    val sb = StringBuilder(prefix)
    sb.append(value)
    zzea.zzf(tag, sb.toString())
}

fun logConcat(s: String, prefix: String, tag: String) {
    zzea.zzf(tag, prefix + s)
}

fun sizeWithVarint(a: Int, b: Int, c: Int): Int {
    return zzgym.zzD(a) + b + c
}

