package app.auth

import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Fire-and-forget entry point for feedback reports.
 */
object ReportSubmitter {

    fun submitReport(
        location: ResultOwner,
        typology: String,
        email: String,
        server: String,
        comment: String,
        imageList: List<String>
    ) {
        // If location or typology is empty, do not proceed.
        if (location.value.isEmpty() || typology.isEmpty()) return
        val uploader = FeedbackUploader(location, typology, email, server, comment, imageList)
        // Returns at once; the upload runs on the scope below.
        scope.launch { uploader.upload() }
    }

    // IO scope whose exception handler absorbs failures of the upload jobs.
    val scope = CoroutineScope((SupervisorJob() + Dispatchers.IO).plus(CoroutineExceptionHandler { _, _ -> }))
}
