/*
 * Assembles a multipart feedback form from the constructor values, the device's Android release
 * and any image files that exist, then posts it with common headers to the base URL's /api/u_fd/
 * path. The call runs on the "user" logging client and is bounded by a 60 second timeout. Nothing
 * is returned, so callers such as ReportSubmitter get no outcome.
 */
package app.auth

import app.common.CryptoUtil
import app.common.NetUtil
import app.config.ApiConfig
import android.os.Build
import java.io.File
import kotlinx.coroutines.withTimeoutOrNull
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import org.json.JSONObject

class FeedbackUploader(
    private val location: ResultOwner,
    private val typology: String,
    private val email: String,
    private val server: String,
    private val comment: String,
    private val imageList: List<String>
) {
    /**
     * Suspends for up to about a minute on the network, so it must run in a coroutine, as
     * ReportSubmitter does on its IO scope.
     */
    suspend fun upload()
    {
        // Build the multipart form body; optional fields are only sent when not empty.
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        builder.addFormDataPart("setting", location.value)
        builder.addFormDataPart("lumber", typology)
        // An empty string leaves the part out entirely rather than sending an empty value.
        if (email.isNotEmpty()) builder.addFormDataPart("chattels", email)
        if (server.isNotEmpty()) builder.addFormDataPart("athwartship", server)
        builder.addFormDataPart("value", Build.VERSION.RELEASE)
        if (comment.isNotEmpty()) builder.addFormDataPart("utilization", comment)
        // Append every existing image file under the "remind" field name.
        for (path in imageList) {
            val f = File(path)
            // Paths that do not exist are skipped silently, so a list of missing files sends no
            // "remind" parts.
            if (f.exists()) {
                // Images are always sent as JPEG.
                val mediaType = "image/jpeg".toMediaTypeOrNull()
                val reqFile = f.asRequestBody(mediaType)
                val part = MultipartBody.Part.createFormData("remind", f.name, reqFile)
                builder.addPart(part)
            }
        }

        val requestBuilder = Request.Builder()
        NetUtil.addCommonHeaders(requestBuilder)
        val url = ApiConfig.getBaseUrl() + "/api/u_fd/"
        requestBuilder.url(url)
        requestBuilder.post(builder.build())
        val request = requestBuilder.build()

        // Execute the request with a 60 second timeout and read the response.
        val resp = withTimeoutOrNull(60000L) {
            runCatching {
                NetUtil.awaitCall(HttpClientProvider.createLoggingClient("user").newCall(request))
            }.getOrNull()
        }
        if (resp != null) {
            val v = resp.code
            val respStr = resp.body?.string()
            if (v == 200) {
                val decrypted = CryptoUtil.decryptString(respStr)
                val root = JSONObject(decrypted)
                val trail = root.optInt("trail")
            } else {
                val decrypted = CryptoUtil.decryptString(respStr)
            }
        }
    }
}
