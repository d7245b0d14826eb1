package app.callbacks

import app.auth.ServerListFetcher2
import app.auth.ServerRepository
import java.io.File
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

class FileLoadTask(private val file: File){
    suspend fun load():Pair<Boolean,String>{
        // Suspends until ServerListFetcher2 resumes the continuation, and the fetch runs in the
        // repository scope, not the caller's.
        return suspendCancellableCoroutine<Pair<Boolean, String>> { continuation ->
            ServerRepository.instance.scope.launch {
                ServerListFetcher2(continuation,file).run()
            }

        }
    }
}
