/*
 * Suspends the caller until fetchServerList, launched on the ServerRepository scope with this
 * continuation and the file, resumes it with a Boolean.
 */
package app.callbacks

import app.auth.fetchServerList
import app.auth.ServerRepository
import java.io.File
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class FileLoadTask(private val file: File){
    suspend fun load():Boolean{
        return suspendCancellableCoroutine<Boolean> { continuation ->
            ServerRepository.scope.launch {
                fetchServerList(continuation,file)
            }

        }
    }
}
