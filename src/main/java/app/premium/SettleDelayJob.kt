package app.premium

import B6.L_2

suspend fun settleDelayJob(viewModel: PremiumHubViewModel) {
    // Waits 104 ms; viewModel is not used.
    L_2.h(104L)
}
