/*
 * Lets a view take its click listener through a short extension call.
 */
package listener

import android.view.View

fun View.register(listener: View.OnClickListener) = setOnClickListener(listener)
