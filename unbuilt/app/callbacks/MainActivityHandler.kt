// Branches of app/callbacks/MainActivityHandler.invoke() that nothing in the app reaches (the app builds this
// handler only as the rating dialog's listener, kind 6, and kind 4 from the help prompt): 1 (VIP change trims or
// restores the premium tab), 3 (loadPremiumState) and 5 (feedback dialog). They need MainActivity members
// (secondTabFragment, restoreTabs, loadPremiumState), PremiumHubViewModel start/stopUpdates and showFeedbackDialog,
// ConnectionState.currentServer and MainActivityAction, which no project class has. Moved verbatim.

            1 -> {
                p1 as Boolean
                // Falls back to true when the user info cannot be parsed
                val isSpot = runCatching { JSONObject(AppHelper.getUserInfo()).optBoolean("spot", true) }
                    .getOrElse { true }
                if (p1) {
                    if (isSpot) {
                        // Only trims when more than two tabs remain, so repeated true events
                        // remove index 1 once, not tab after tab.
                        if (activity.getIcons().size > 2) {
                            activity.getIcons().removeAt(1)
                            activity.getTitles().removeAt(1)
                            // Selecting tab 0 first keeps the selection off the tab about to be
                            // removed.
                            activity.binding?.let { it.tabLayout.selectTab(it.tabLayout.getTabAt(0)) }
                            activity.binding?.let { binding ->
                                binding.tabLayout.getTabAt(1)?.let { binding.tabLayout.removeTab(it) }
                            }
                            // State loss is allowed because this can run after
                            // onSaveInstanceState; secondTabFragment must be non-null here or this
                            // throws.
                            activity.supportFragmentManager.beginTransaction()
                                .remove(activity.secondTabFragment!!)
                                .commitAllowingStateLoss()
                        }
                    } else {
                        activity.restoreTabs()
                    }
                    activity.getViewModel().startUpdates()
                } else {
                    activity.restoreTabs()
                    activity.getViewModel().stopUpdates()
                    // Only a running service connected to a premium server is stopped, and only
                    // when the name check or a zero NTP time applies.
                    if (ServiceState.isServiceRunning()) {
                        val server = ConnectionState.currentServer
                        if (server.isPremium) {
                            val name = server.name.lowercase(Locale.ROOT)
                            if (!name.startsWith("pornhub ultra hd (4k)") || AppHelper.getNtpTime() == 0L) {
                                BoxService.stop()
                            }
                        }
                    }
                    // Sets the home switch off whichever branch ran above.
                    activity.homeFragment?.binding?.let { it.switchView.updateState(false) }
                }
            }

            3 -> {
                p1 as Boolean
                if (p1) {
                    activity.lifecycleScope.launch {
                        // Runs on the activity's lifecycle scope, so it is cancelled if the
                        // activity is destroyed.
                        activity.loadPremiumState()
                    }
                }
            }

            5 -> {
                p1 as View
                activity.getViewModel().showFeedbackDialog(MainActivityAction(activity, 0))
            }

