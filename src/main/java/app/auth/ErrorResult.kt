/*
 * Probe outcome carrying a failure message, printed as Error(message=...).
 */
package app.auth

data class ErrorResult(val message: String) : ProbeResult() {
    override fun toString(): String = "Error(message=$message)"
}
