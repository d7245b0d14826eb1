package extensions

import android.view.View

fun View.onTap(listener: View.OnClickListener) = setOnClickListener(listener)
