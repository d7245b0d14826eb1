package app.callbacks

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

/**
 * Picks pictures with the system picker. Kind 2 (FeedBack) allows several; the result is the list
 * of picked items (a file's path, else the content address), or null when nothing was picked.
 */
class ImagePickContract(private val kind: Int) : ActivityResultContract<Unit, List<String>?>() {
    override fun createIntent(context: Context, input: Unit): Intent =
        Intent(Intent.ACTION_GET_CONTENT).setType("image/*").putExtra(Intent.EXTRA_ALLOW_MULTIPLE, kind == 2)

    override fun parseResult(resultCode: Int, intent: Intent?): List<String>? {
        if (resultCode != Activity.RESULT_OK || intent == null) return null
        // Several picks arrive in clipData, and a single pick may only set data.
        val uris = intent.clipData?.let { clip -> (0 until clip.itemCount).map { clip.getItemAt(it).uri } }
            ?: listOfNotNull(intent.data)
        // File addresses become plain paths and content addresses stay strings; an empty result
        // becomes null.
        return uris.map { if (it.scheme == "file") it.path ?: it.toString() else it.toString() }.ifEmpty { null }
    }
}
