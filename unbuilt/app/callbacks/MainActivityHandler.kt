// Branches of app/callbacks/MainActivityHandler.invoke() that nothing in the app reaches (the app builds it as the
// rating dialog's listener, kind 6, kind 4 from the help prompt and kind 1 on the VIP state): 3 (loadPremiumState)
// and 5 (feedback dialog). They need MainActivity.loadPremiumState, PremiumHubViewModel.showFeedbackDialog and
// MainActivityAction, which no project class has. Moved verbatim.

            3 -> {
                // p1 must be a Boolean, or the cast throws. When it is false, nothing is launched.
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
                // p1 is only cast to View. The dialog is shown whichever view was clicked.
                p1 as View
                activity.getViewModel().showFeedbackDialog(MainActivityAction(activity, 0))
            }

