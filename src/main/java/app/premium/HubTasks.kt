package app.premium

/**
 * The jobs ConnectionStateHandler starts when the VPN stops or starts: the hub loop restarts on every
 * change, the 4K trial countdown runs while a trial connection is up, and the connected time is counted.
 */
class ConnectionChangeTask(private val viewModel: PremiumHubViewModel) {
    suspend fun run() {
        // The old hub job is cancelled before the new one starts.
        cancelHubJob(viewModel)
        settleDelayJob(viewModel)
        viewModel.startPremiumHubJob()
    }
}

class TrialWatchTask(private val viewModel: PremiumHubViewModel) {
    suspend fun run() = premiumHubCountdown(viewModel)
}

class ConnectedTask {
    suspend fun run() = trialTimerTicker()
}
