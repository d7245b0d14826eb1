package com.pack.deeply.words.pages.activity

import N5.BaseActivity
import Q5.IconGridBinding
import R6.d_2
import T5.HobChangedEvent
import U0.a_2
import U5.AppHelper
import android.content.Intent
import android.os.Bundle
import b1.ListenerRegistry
import d6.PreferenceStore

class SmartHobActivity : BaseActivity() {

    companion object {
        const val NO_FLAGS = 0
    }

    /**
     * Captured once when the activity is created, so onBack can tell whether the user changed the
     * mode during this visit.
     */
    val savedHobType = PreferenceStore.getString("smart_hob_type", "1")

    override fun onBack() {
        // Report a result only when the selected mode differs from the one on entry
        if (savedHobType != PreferenceStore.getString("smart_hob_type", "1")) {
            // Result code 101 with an empty intent signals the change. The event is posted only
            // after AppHelper is initialized.
            setResult(
                101,
                Intent()
            )
            if (AppHelper.initialized) {
                d_2.b().e(HobChangedEvent())
            }
        }
        finish()
    }

    override fun createBinding(): a_2 {
        return IconGridBinding.inflate(layoutInflater)
    }

    override fun observeData() {
        // For a saved "0", the screen shows 0 only when loadingFlow.h() is true; otherwise it
        // falls back to 1 and saves it, which also counts as a change on back. Unknown values
        // leave all icons unset.
        when (savedHobType) {
            "0" -> {
                if (AppHelper.loadingFlow.h()) {
                    selectHobType(0, false)
                } else {
                    selectHobType(1, true)
                }
            }

            "1" -> selectHobType(1, false)
            "2" -> selectHobType(2, false)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        (binding as IconGridBinding?)?.apply {
            // The back button calls finish() directly and skips onBack, so neither the result nor
            // the event is sent from here.
            ListenerRegistry.setOnSingleClickListener(backBtn) {
                finish()
            }
            ListenerRegistry.setOnSingleClickListener(aggressiveItem) {
                selectHobType(0, true)
            }
            ListenerRegistry.setOnSingleClickListener(banlancedItem) {
                selectHobType(1, true)
            }
            ListenerRegistry.setOnSingleClickListener(offItem) {
                selectHobType(2, true)
            }
        }
    }

    /**
     * Exactly one icon gets the selected image 2131231010 and the other two get 2131231014. isSave
     * is false when only restoring the display, so no preference is written.
     */
    fun selectHobType(hotType: Int, isSave: Boolean) {
        (binding as IconGridBinding?)?.apply {
            // The icon fields are swapped on purpose: the hob's middle choice shows on endIcon and
            // leftIcon stands for the middle choice.
            val fixedView = endIcon
            val leftView = middleIcon
            val middleView = leftIcon
            when (hotType) {
                1 -> {
                    middleView.setImageResource(2131231014)
                    leftView.setImageResource(2131231010)
                    fixedView.setImageResource(2131231014)
                    if (isSave) {
                        PreferenceStore.putString(
                            "smart_hob_type",
                            "1"
                        )
                    }

                }

                2 -> {
                    middleView.setImageResource(2131231014)
                    leftView.setImageResource(2131231014)
                    fixedView.setImageResource(2131231010)
                    if (isSave) {
                        PreferenceStore.putString(
                            "smart_hob_type",
                            "2"
                        )
                    }
                }

                0 -> {
                    middleView.setImageResource(2131231010)
                    leftView.setImageResource(2131231014)
                    fixedView.setImageResource(2131231014)
                    if (isSave) {
                        PreferenceStore.putString(
                            "smart_hob_type",
                            "0"
                        )
                    }
                }
            }
        }
    }

}
