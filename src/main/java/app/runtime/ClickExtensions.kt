package app.runtime

import android.view.View

/** Plain click helpers: each sets [listener] as the view's click listener. */
fun View.click(listener: View.OnClickListener) = setOnClickListener(listener)

fun View.onClick(listener: View.OnClickListener) = setOnClickListener(listener)

fun View.handleClick(listener: View.OnClickListener) = setOnClickListener(listener)
