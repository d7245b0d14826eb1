// Branch of src/main/java/app/purchase/EventParamsBuilder.kt (inside `when (kind)`) that nothing in the app reaches
// (callers pass kind 0 and 4 only) and that needs what no project class has: databinding.ActivityFeedBackBinding
// (reasonText) and FeedBackActivity members reasonSelected, hasContent, hasContact, showReasonDialog (selectedReason
// and setSubmitEnabled are private there).
// Imports it used: com.pack.deeply.words.pages.activity.FeedBackActivity, databinding.ActivityFeedBackBinding

            1 -> {
                val params1 = params as String
                // Options must hold at least six entries; matching is by position, so reordering
                // the list changes the reported reason.
                val options = extra as List<String>
                val reason = when (params1) {
                    options[0] -> "I love it"
                    options[1] -> "I need more servers"
                    options[2] -> "Server connection issues"
                    options[3] -> "Payment & Billing Issues"
                    options[4] -> "Report Bugs"
                    options[5] -> "Suggestions"
                    else -> "Others"
                }
                val activity = target as FeedBackActivity
                activity.selectedReason = reason
                (activity.binding as ActivityFeedBackBinding?)?.let { it.reasonText.setText(params1) }
                activity.reasonSelected = true
                // Submit stays disabled until content and contact are also present.
                activity.setSubmitEnabled(activity.hasContent && activity.hasContact)
                activity.showReasonDialog.value = false
            }
