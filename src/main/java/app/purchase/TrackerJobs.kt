package app.purchase

import kotlinx.coroutines.CoroutineScope
import logging.LogSink
import kotlin.coroutines.Continuation

/** Uploads the events the tracker has logged so far (launched when the logs are flushed). */
class FlushLogsCoroutine(val sink: LogSink, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = runBatchUploadJob()
}

/** First upload of the tracker's logged events, started once per process. */
class InitialSyncCoroutine(val kind: Int, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = runBatchUploadJob()
}

/** Upload of the logged events after a tracker is built. */
class StartupCoroutine(val kind: Int, continuation: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = runBatchUploadJob()
}
