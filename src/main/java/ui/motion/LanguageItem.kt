/*
 * Pairs a language's name and Locale with a logName; toString prints it as Language(...).
 */
package ui.motion

import java.util.Locale

data class LanguageItem(
    val name: String,
    val locale: Locale,
    val logName: String,
) {
    override fun toString(): String {
        return "Language(name=$name, locale=$locale, logName=$logName)"
    }
}
