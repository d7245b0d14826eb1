/*
 * Backs the premium hub screen. Its central path is startPremiumHubJob: one background job on the
 * shared AppHelper.ioScope asks PayChannelFetcher for a hub type ("trial" or "buy"), decides
 * whether to run, then repeats a check once a minute. Each round either publishes the hub type
 * paired with a server list to AppHelper.syncStatusFlow, or publishes statusCode to
 * AppHelper.languageFlow. selectRandomServer and PremiumTrialUtil later read that pair. The
 * companion holds helpers for opening the store page and naming the current network type.
 */
package app.premium

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import androidx.core.content.ContextCompat
import androidx.lifecycle.MutableLiveData as I_2
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.auth.ServerRepository
import app.auth.UserClient
import app.bootstrap.ServiceProvider
import app.common.AppHelper
import app.common.AppState
import app.common.ServiceState
import app.connection.ConnectionMode
import app.ralsavo.config.PreferenceStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import app.instances.ServerInfo
import java.time.LocalTime
import kotlin.jvm.internal.Ref

class PremiumHubViewModel : ViewModel() {

    var trialActive: Boolean = false
    var tierChecked: Boolean = false


    var pendingJob: Job? = null


    val stateSignal: I_2<String?>
    val loadingFlow: MutableStateFlow<Boolean>
    val clickedState: I_2<Boolean>
    val dialogState: I_2<Boolean>
    val premiumListState: I_2<Int>


    val stateFlow: MutableStateFlow<ConnectionMode>
    val readonlyStateFlow: MutableStateFlow<ConnectionMode>
    /**
     * Defaults to 30 minutes in milliseconds; premiumHubCountdown overwrites and counts it down.
     */
    var remainingMillis: Long = 30_000L * 60
    /**
     * The scope comes from invoking ServiceProvider(1) and casting the result; being lazy, it is
     * only built on first access, which happens in startPremiumHubJob.
     */
    val jobScopeLazy = lazy { ServiceProvider(1)() as CoroutineScope }
    val jobScope by jobScopeLazy
    val elapsedClock = MutableStateFlow(0L)
    val tierClock = MutableStateFlow(0L)


    init {
        this.stateSignal = I_2()
        this.loadingFlow = MutableStateFlow(false)
        // Starts from the stored "is_clicked" preference, false if none is saved.
        this.clickedState = I_2(PreferenceStore.getInstance().getBoolean("is_clicked", false))
        this.dialogState = I_2(false)
        this.premiumListState = I_2(0)
        this.stateFlow = MutableStateFlow(ConnectionMode.IDLE)
        // Both names refer to the same flow object, so a value set through either one is seen
        // through both.
        this.readonlyStateFlow = this.stateFlow
    }


    /**
     * The handler runs in viewModelScope, so it is cancelled when this view model is cleared.
     */
    fun setHubState(state: ConnectionMode) {
        viewModelScope.launch {
            ConnectionStateHandler(state, this@PremiumHubViewModel).run()
        }
    }


     fun startPremiumHubJob() {
        val myViewModel = this

        // A Ref lets the fetcher write the hub type from inside the coroutine; starting at ""
        // means neither branch below matches unless the fetch sets a value.
        val hubType = Ref.ObjectRef<String>()
        hubType.element = ""

        // A new job starts only when none exists or the previous one is no longer active, so
        // repeated calls never run two loops at once.
        if (AppHelper.ioScope == null || AppHelper.ioScope?.isActive == false) {
            AppHelper.ioScope =
                (jobScope as CoroutineScope).launch(
                    Dispatchers.IO,
                    block = {
                        withTimeoutOrNull(
                            10_000L
                        ) { PayChannelFetcher(
                                hubType,
                                myViewModel
                            ).fetch() }
                        var shouldRun = false
                        if (hubType.element == "trial") {
                            // A finished trial may only be offered again 48 hours after it ended
                            if (PreferenceStore.getInstance().getLong("free_premium_hub_end_time", -1L) != -1L) {
                                // Only whole hours count: 50 hours after the end time gives
                                // 180_000 s, then 50 h, which is not below 48, so shouldRun is
                                // false; after 10 hours it is true.
                                val elapsedSeconds = (System.currentTimeMillis()
                                        - PreferenceStore.getInstance().getLong("free_premium_hub_end_time", -1L)) / 1000
                                shouldRun = elapsedSeconds / 60 / 60 < 48L
                            } else {
                                shouldRun = true
                            }
                        } else if (hubType.element == "buy") {
                            shouldRun = true
                        }
                        while (shouldRun) {
                            // Both comparisons are strict, so exactly 22:00 counts as day time,
                            // while 06:59 and 23:30 count as night.
                            val now = LocalTime.now()
                            // Night hours: from 22:00 until 07:00
                            if ((now.isAfter(
                                    LocalTime.of(
                                        22,
                                        0,
                                    )
                                ) && now.isBefore(
                                    LocalTime.MAX
                                )) || now.isBefore(
                                    LocalTime.of(
                                        7,
                                        0,
                                    )
                                )
                            ) {
                                // In night hours either hub type gets a server list when mainFlow
                                // is false; when it is true, statusCode is published instead.
                                if (!(AppHelper.mainFlow.value as Boolean)) {
                                    if (AppHelper.mainScope != null && AppHelper.mainScope?.isActive == true) {
                                        continue
                                    }
                                    val videoGroups =
                                        ServerRepository.getVideoGroups()
                                    // The name is lowercased before comparing, so a match ignores
                                    // case; the first matching key is used.
                                    val targetKey = videoGroups.keys.firstOrNull {
                                        it.name.lowercase() == "pornhub ultra hd (4k)"
                                    }
                                    if (targetKey == null) {
                                        AppHelper.languageFlow.value = myViewModel.statusCode
                                    } else {
                                        val gamesList = videoGroups[targetKey]
                                        // The pair carries the hub type together with the group's
                                        // list; selectRandomServer and PremiumTrialUtil read this
                                        // pair.
                                        AppHelper.syncStatusFlow.value =
                                            hubType.element to gamesList
                                    }
                                } else {
                                    AppHelper.languageFlow.value = myViewModel.statusCode
                                }
                            } else {
                                if (AppHelper.mainScope != null && AppHelper.mainScope?.isActive == true) {
                                    continue
                                }
                                // In day hours a "buy" hub ends the whole job here; only a trial
                                // keeps looping.
                                if (hubType.element != "trial") {
                                    return@launch
                                }
                                val pornhubTrialActive = myViewModel.isPornhubTrialActive()
                                // With no running trial and no saved remaining time (-1),
                                // statusCode is published instead of a server list.
                                if (!pornhubTrialActive && AppHelper.freePremiumHubTime == -1L) {
                                    AppHelper.languageFlow.value = myViewModel.statusCode
                                } else if (!(AppHelper.mainFlow.value as Boolean)) {
                                    val videoGroups =
                                        ServerRepository.getVideoGroups()
                                    val targetKey = videoGroups.keys.firstOrNull {
                                        it.name.lowercase() == "pornhub ultra hd (4k)"
                                    }
                                    if (targetKey == null) {
                                        AppHelper.languageFlow.value = myViewModel.statusCode
                                    } else {
                                        val gamesList = videoGroups[targetKey]
                                        AppHelper.syncStatusFlow.value =
                                            hubType.element to gamesList
                                    }
                                } else {
                                    AppHelper.languageFlow.value = myViewModel.statusCode
                                }
                            }
                            // This wait sets the one-minute spacing between rounds; the loop flag
                            // never changes inside, so the loop ends only by returning or by
                            // cancellation.
                            delay(60_000L)
                        }
                    }
                )
        }
    }

    fun isPornhubTrialActive(): Boolean {
        // True only if the selected config's name contains the target group name, the service
        // runs, mainFlow is false and PremiumTrialUtil reports a running trial.
        val configLabel = AppState.config.name
        return if (configLabel.lowercase().contains("pornhub ultra hd (4k)") &&
            ServiceState.isRunning() &&
            !(AppHelper.mainFlow.value as Boolean) &&
            PremiumTrialUtil.isTrialRunning()
        ) true else false
    }


    companion object {
        /**
         * The market URI is tried first and the method returns once it launches; the web store
         * page is the fallback, and if neither resolves nothing is opened.
         */
        fun openStorePage(context: Context, packageName: String) {
            Intent(
                "android.intent.action.VIEW"
            ).apply {
                // 0x10000000 is Intent.FLAG_ACTIVITY_NEW_TASK, which lets the store open from a
                // context that is not an activity.
                addFlags(0x10000000)
                data = Uri.parse("market://details?id=$packageName")
                if (resolveActivity(context.packageManager) != null) {
                    context.startActivity(this)
                    return
                }
                data = Uri.parse("https://play.google.com/store/apps/details?id=$packageName")
                if (resolveActivity(context.packageManager) != null) {
                    context.startActivity(this)
                }
            }
        }

        /**
         * Any missing service, network or capabilities, and any thrown error, gives "none".
         */
        fun currentNetworkType(): String {
            return try {
                val connectivityManager = ContextCompat.getSystemService(
                    AppHelper.application,
                    ConnectivityManager::class.java
                ) ?: return "none"
                val network = connectivityManager.activeNetwork ?: return "none"
                val capabilities =
                    connectivityManager.getNetworkCapabilities(network) ?: return "none"
                // The order decides ties: a network that has both Wi-Fi and VPN transports reports
                // "wifi".
                when {
                    capabilities.hasTransport(
                        NetworkCapabilities.TRANSPORT_WIFI
                    ) -> "wifi"

                    capabilities.hasTransport(
                        NetworkCapabilities.TRANSPORT_CELLULAR
                    ) -> "cell"

                    capabilities.hasTransport(
                        NetworkCapabilities.TRANSPORT_VPN
                    ) -> "vpn"

                    else -> "none"
                }
            } catch (_: Throwable) {
                "none"
            }
        }

        // Picks a random server from the currently offered group and makes it the selection
        @Suppress("UNCHECKED_CAST")
        fun selectRandomServer(invoke: () -> Unit) {
            // A null list leaves the selection unchanged and invoke is not called; an empty list
            // makes random() throw.
            val second = (AppHelper.syncStatusFlow.value as Pair<*, *>).second as List<ServerInfo>?
            if (second != null) {
                val selected = second.random()
                AppState.selectedServer = selected
                // The server list is replaced by a mutable copy of the offered group.
                AppState.serverList = second.toMutableList()
                invoke()
            }
        }
    }

    /**
     * This is the value published to languageFlow whenever no server list is offered.
     */
    val statusCode = "-3"


    /** Without an active subscription the user's server state (VIP expiry) is fetched again. */
    fun refreshServerConfig() {
        // The call runs on the IO dispatcher inside viewModelScope, so clearing the view model
        // cancels it.
        viewModelScope.launch(Dispatchers.IO) { UserClient.fetchUserInfo() }
    }
}
