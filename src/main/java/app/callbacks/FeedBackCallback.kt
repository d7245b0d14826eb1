/*
 * Handles two boolean events for the feedback screen, picked by mode: mode 0 expands or collapses
 * a list section, and any other mode opens the image picker when the boolean is true.
 */
package app.callbacks

import com.pack.deeply.words.pages.activity.FeedBackActivity
import kotlin.jvm.functions.Function1

class FeedBackCallback(
    private val activity: FeedBackActivity,
    private val mode: Int
) : Function1<Boolean, Unit> {
    override fun invoke(arg: Boolean) {
        when (mode) {
            // True selects the form row, shows the list with View.VISIBLE (0) and turns the icon
            // 180 degrees; false reverses all three, hiding the list with View.GONE (8), and any
            // view is skipped while the binding is null.
            0 -> {
                val shouldShow = arg
                val label = activity.binding?.formLayout
                if (label != null) label.setSelected(shouldShow)
                val list = activity.binding?.listView
                if (list != null) list.setVisibility(if (shouldShow) 0 else 8)
                val icon = activity.binding?.iconView
                if (icon != null) icon.setRotation(if (shouldShow) 180f else 0f) }
            else -> {
                val accepted = arg
                if (accepted) {
                    // The screen's picker (ImagePickContract) takes no input; it asks for images.
                    activity.imagePickerLauncher.launch(Unit)
                }
            }
        }
    }
}
