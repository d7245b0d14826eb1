/*
 * Copies each .srs file from the assets folder ralsavo into configs/rules under the app's files
 * directory, skipping files whose content already matches. A missing or empty asset folder, or a
 * target directory that can't be created, ends the run early. A failure on one file is recorded
 * and the loop moves on to the next. Results gather in successFiles and failedFiles, which live
 * only for this call.
 */
package app.bootstrap

import app.callbacks.AnalyticsBundleFiller
import ui.motion.AppContext
import com.pack.deeply.words.app.SoApplication
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.security.MessageDigest

object RulesCopier {
    suspend fun copy() {
        val application = SoApplication.instance
        val ctx = AppContext.get()
        val successFiles = ArrayList<String>()
        val failedFiles = LinkedHashMap<String, String>()

        try {
            val list = try {
                ctx.getAssets().list("ralsavo")
            } catch (e: IOException) {
                val msg = "Assets directory ralsavo not found: ${e.message}"
                return
            }
            // Both a null and an empty listing stop here, before the target directory is touched.
            if (list == null || list.isEmpty()) {
                val msg = "No files found in assets directory ralsavo"
                return
            }
            val dir = File(ctx.getFilesDir(), "configs/rules")
            if (!dir.exists() && !dir.mkdirs()) {
                val msg = "Failed to create target directory: ${dir.absolutePath}"
                failedFiles.put("directory_creation", "Failed to create target directory")
                return
            }
            val kept = ArrayList<String>()
            for (name in list) {
                // The extension check ignores case, so a name ending in .SRS is copied too.
                if (name.endsWith(".srs", true)) {
                    kept.add(name)
                }
            }
            for (name in kept) {
                try {
                    val outFile = File(dir, name)
                    var shouldCopy = true
                    // Skip the copy when the existing file already has the asset's content.
                    if (outFile.exists()) {
                        // The whole asset and the whole existing file are read and digested. Both
                        // digests are turned into strings with joinToString, so equal bytes give
                        // equal strings, and a same-size file with different content is still
                        // overwritten.
                        val assetMd5 = ctx.getAssets().open("ralsavo/$name").use {
                            MessageDigest.getInstance("MD5").digest(it.readBytes()).joinToString { AnalyticsBundleFiller(25)(it) as CharSequence }
                        }
                        val fileMd5 = MessageDigest.getInstance("MD5").digest(outFile.readBytes()).joinToString { AnalyticsBundleFiller(26)(it) as CharSequence }
                        if (assetMd5 == fileMd5) {
                            val msg = "Skipped $name (same size)"
                            successFiles.add("$name (skipped)")
                            shouldCopy = false
                        }
                    }
                    if (shouldCopy) {
                        ctx.getAssets().open("ralsavo/$name").use { input ->
                            FileOutputStream(outFile).use { output -> input.copyTo(output) }
                        }
                        // A file that is missing or zero bytes after copying counts as failed,
                        // because the thrown IOException lands in the per-file catch below. An
                        // empty asset is therefore always recorded as failed.
                        if (outFile.exists() && outFile.length() > 0) {
                            successFiles.add(name)
                            val msg = "Successfully copied $name"
                        } else {
                            throw IOException("File copy verification failed")
                        }
                    }
                } catch (e: Exception) {
                    val msg = "Failed to copy $name: ${e.message}"
                    failedFiles.put(name, e.message ?: "Unknown error")
                }
            }
        } catch (e: Exception) {
            val msg = "Unexpected error during file copy: ${e.message}"
            failedFiles.put("unexpected_error", e.message ?: "Unknown error")
        }

        val summary = "Copy completed. Success: ${successFiles.size}, Failed: ${failedFiles.size}"
    }
}
