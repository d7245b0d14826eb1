package app.purchase

import kotlinx.coroutines.delay

suspend fun runBatchUploadJob() {
    var logsProcessedCount = 0
    val maxBatchSize = 22
    val maxLogsToProcess = 2

    var currentLogs = EventTracker.logScope.loadBatches(maxBatchSize)

    // Ends on an empty load or after two failed posts in a row, because every success resets the
    // count.
    while (currentLogs.isNotEmpty() && logsProcessedCount < maxLogsToProcess) {

        val uploadSuccess = RequestHelper.postBatch(EventTracker.eventQueue, false, *currentLogs.toTypedArray())

        if (uploadSuccess) {
            currentLogs = EventTracker.logScope.loadBatches(maxBatchSize)
            logsProcessedCount = 0 // Сброс счётчика после успешной отправки
        } else {
            logsProcessedCount++ // Увеличиваем счётчик только при ошибке
            delay(5000L)
        }
    }
}
