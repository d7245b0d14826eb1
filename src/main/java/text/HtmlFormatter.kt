package text

import android.text.Spanned
import androidx.core.text.HtmlCompat

/**
 * A single place for the legacy-mode parse, so callers need no API-level check.
 */
object HtmlFormatter {
    /** Parses [html] in the legacy mode, like Html.fromHtml(html) always did. */
    @JvmStatic
    fun fromHtml(html: String): Spanned = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)
}
