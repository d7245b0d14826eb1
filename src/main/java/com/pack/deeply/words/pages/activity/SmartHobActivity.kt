/*
 * Lets the user pick one of three modes, stored as "0", "1" or "2" under "smart_hob_type" and
 * shown as one checked icon among three. The value on entry is captured in savedHobType when the
 * activity is constructed. observeData redraws that value without saving it, while the row clicks
 * save a new value. onBack compares the stored value with the captured one to decide whether to
 * return result 101 and post StartConnectEvent.
 */
package com.pack.deeply.words.pages.activity

import com.pack.deeply.words.R
import ui.activity.BaseActivity
import app.databinding.IconGridBinding
import org.greenrobot.eventbus.EventBus
import app.home.StartConnectEvent
import androidx.viewbinding.ViewBinding
import app.common.AppHelper
import android.content.Intent
import android.os.Bundle
import app.callbacks.SmartHopClickHandler
import app.runtime.ListenerRegistry
import app.ralsavo.config.PreferenceStore

class SmartHobActivity : BaseActivity<IconGridBinding>() {

    companion object {
        const val NO_FLAGS = 0
    }

    /**
     * Read at construction, before onCreate, and never updated, so it keeps the mode on entry. "1"
     * is the default when nothing is stored.
     */
    val savedHobType = PreferenceStore.getInstance().getString("smart_hob_type", "1")

    override fun onBack() {
        // Report a result only when the selected mode differs from the one on entry
        if (savedHobType != PreferenceStore.getInstance().getString("smart_hob_type", "1")) {
            // The result code is 101 with an empty Intent. The event is posted only when
            // AppHelper.initialized is true, and the screen finishes in either case.
            setResult(
                101,
                Intent()
            )
            if (AppHelper.initialized) {
                EventBus.getDefault().post(StartConnectEvent())
            }
        }
        finish()
    }

    override fun createBinding(): ViewBinding {
        return IconGridBinding.inflate(layoutInflater)
    }

    override fun observeData() {
        // A stored "0" is shown only while AppHelper.loadingFlow is true. Otherwise mode 1 is
        // selected and saved, so leaving reports a change because "0" differs from "1". Any value
        // other than "0", "1" or "2" leaves all icons as laid out.
        when (savedHobType) {
            "0" -> {
                if (AppHelper.loadingFlow.value) {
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
        binding?.apply {
            // The back button goes through onBack like the system back, so a changed mode is
            // reported; the aggressive mode is for VIP users only.
            ListenerRegistry.setOnSingleClickListener(rightIcon) {
                onBack()
            }
            // The leftRoot row goes through SmartHopClickHandler rather than calling selectHobType
            // directly.
            ListenerRegistry.setOnSingleClickListener(leftRoot) {
                SmartHopClickHandler(this@SmartHobActivity, 1).onClick(it)
            }
            ListenerRegistry.setOnSingleClickListener(middleRoot) {
                selectHobType(1, true)
            }
            ListenerRegistry.setOnSingleClickListener(rightRoot) {
                selectHobType(2, true)
            }
        }
    }

    /**
     * Exactly one icon gets the selected image R.drawable.ic_choice_checked and the other two get R.drawable.ic_choice_unchecked. isSave
     * is false when only restoring the display, so no preference is written.
     */
    fun selectHobType(hobType: Int, isSave: Boolean) {
        binding?.apply {
            // Through these local names, mode 0 checks leftIcon, mode 1 checks middleIcon and mode
            // 2 checks endIcon. Any other hobType changes nothing and saves nothing.
            val fixedView = endIcon
            val leftView = middleIcon
            val middleView = leftIcon
            when (hobType) {
                1 -> {
                    middleView.setImageResource(R.drawable.ic_choice_unchecked)
                    leftView.setImageResource(R.drawable.ic_choice_checked)
                    fixedView.setImageResource(R.drawable.ic_choice_unchecked)
                    if (isSave) {
                        PreferenceStore.getInstance().putString(
                            "smart_hob_type",
                            "1"
                        )
                    }

                }

                2 -> {
                    middleView.setImageResource(R.drawable.ic_choice_unchecked)
                    leftView.setImageResource(R.drawable.ic_choice_unchecked)
                    fixedView.setImageResource(R.drawable.ic_choice_checked)
                    if (isSave) {
                        PreferenceStore.getInstance().putString(
                            "smart_hob_type",
                            "2"
                        )
                    }
                }

                0 -> {
                    middleView.setImageResource(R.drawable.ic_choice_checked)
                    leftView.setImageResource(R.drawable.ic_choice_unchecked)
                    fixedView.setImageResource(R.drawable.ic_choice_unchecked)
                    if (isSave) {
                        PreferenceStore.getInstance().putString(
                            "smart_hob_type",
                            "0"
                        )
                    }
                }
            }
        }
    }

}
