/*
 * Sends stored logs in batches of up to 22, posting each batch unwrapped and loading the next one
 * only after a success.
 */
package app.purchase

import kotlinx.coroutines.delay

suspend fun runBatchUploadJob() {
    var failedPosts = 0
    val maxBatchSize = 22
    val maxFailedPosts = 2

    var currentLogs = EventTracker.logScope.loadBatches(maxBatchSize)

    // Stops when storage returns nothing or after two failures in a row on the same batch, with 5
    // seconds between them.
    while (currentLogs.isNotEmpty() && failedPosts < maxFailedPosts) {

        val uploadSuccess = RequestHelper.postBatch(EventTracker.eventQueue, false, *currentLogs.toTypedArray())

        if (uploadSuccess) {
            currentLogs = EventTracker.logScope.loadBatches(maxBatchSize)
            failedPosts = 0 // Сброс счётчика после успешной отправки
        } else {
            failedPosts++ // Увеличиваем счётчик только при ошибке
            delay(5000L)
        }
    }
}
