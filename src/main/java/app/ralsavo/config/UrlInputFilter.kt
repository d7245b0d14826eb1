package app.ralsavo.config

import android.text.InputFilter
import android.text.Spanned

/** The website field of the add-website sheet: typed or pasted white space is left out. */
class UrlInputFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        val kept = source.subSequence(start, end).filterNot { it.isWhitespace() }
        return if (kept.length == end - start) null else kept
    }
}
