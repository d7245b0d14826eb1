/*
 * Probe outcome holding the raw response body, printed as Success(response=...).
 */
package app.auth

data class SuccessResult(val response: String) : ProbeResult() {
    override fun toString(): String = "Success(response=$response)"
}
