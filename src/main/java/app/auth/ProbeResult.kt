package app.auth

/** The outcome of one latency probe: SuccessResult or ErrorResult. */
sealed class ProbeResult
