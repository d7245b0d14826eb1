package app.callbacks

import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import app.databinding.ScrollFormBinding
import com.pack.deeply.words.pages.activity.FeedBackActivity
import kotlin.jvm.functions.Function1

/**
 * Mode 0 toggles the expandable section from the boolean; any other mode treats it as permission
 * to pick an image.
 */
class FeedBackCallback(
    private val activity: FeedBackActivity,
    private val mode: Int
) : Function1<Boolean, Unit> {
    override fun invoke(arg: Boolean) {
        when (mode) {
            0 -> {
                val shouldShow = arg
                val label = (activity.getBinding() as ScrollFormBinding?)?.formLayout
                if (label != null) label.setSelected(shouldShow)
                val list = (activity.getBinding() as ScrollFormBinding?)?.listView
                // 0 is View.VISIBLE and 8 is View.GONE; the list shows only while expanded.
                if (list != null) list.setVisibility(if (shouldShow) 0 else 8)
                val icon = (activity.getBinding() as ScrollFormBinding?)?.iconView
                // Icon turns 180 degrees when expanded and back to 0 when collapsed.
                if (icon != null) icon.setRotation(if (shouldShow) 180f else 0f) }
            else -> {
                val accepted = arg
                // The picker launches only when the argument is true; false does nothing.
                if (accepted) {
                    val request = PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly)
                    activity.imagePickerLauncher.launch(request)
                }
            }
        }
    }
}
