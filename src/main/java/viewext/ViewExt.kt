package viewext

import android.view.View
import app.runtime.ListenerRegistry

/** Runs [action] on a tap, ignoring taps that follow the last handled one too closely. */
fun View.setSingleClickListener(action: (View) -> Unit) = ListenerRegistry.setOnSingleClickListener(this, action)
