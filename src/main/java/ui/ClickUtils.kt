/*
 * A static helper, callable from Java, that sets a view's click listener.
 */
package ui

import android.view.View

object ClickUtils {
    @JvmStatic
    fun setOnClick(view: View, listener: View.OnClickListener) = view.setOnClickListener(listener)
}
