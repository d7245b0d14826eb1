package app.common

import kotlinx.coroutines.CancellableContinuation
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.IOException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** Resumes an awaited OkHttp call with its response, or with the failure. */
class ServerHolder(private val continuation: CancellableContinuation<Response>) : Callback {
    /**
     * The response is handed over still open, so the awaiting caller must close it.
     */
    override fun onResponse(call: Call, response: Response) = continuation.resume(response)

    /**
     * The awaiting call resumes by throwing this IOException.
     */
    override fun onFailure(call: Call, e: IOException) = continuation.resumeWithException(e)
}
