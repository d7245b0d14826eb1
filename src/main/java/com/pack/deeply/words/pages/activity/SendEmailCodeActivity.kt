/*
 * Runs an email verification screen that reads the address from the launching intent and starts a
 * 60-second countdown that keeps the send button locked. A submitted code goes to
 * AuthViewModel.sendCode with request type 2. The countdown coroutine feeds countdownLiveData, and
 * its observer redraws the button label and unlocks the button at zero. email and pendingCode are
 * shared by the submit handler, the result launcher and the replace callback, so a later type 0
 * resend reuses the last submitted code.
 */
package com.pack.deeply.words.pages.activity

import app.purchase.EventTracker
import com.pack.deeply.words.R
import ui.activity.BaseActivity
import androidx.core.content.res.ResourcesCompat
import app.databinding.SendEmailCodeBinding
import app.premium.AuthViewModel
import androidx.viewbinding.ViewBinding
import android.graphics.Typeface
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.widget.addTextChangedListener
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import app.runtime.ListenerRegistry
import app.dialog.StatusObserver
import app.callbacks.DialogVisibilityListener
import app.callbacks.SendEmailCodeClickListener
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SendEmailCodeActivity : BaseActivity<SendEmailCodeBinding>() {

    companion object {
        const val NO_FLAGS = 0
    }

    var email: String = ""
    var pendingCode: String = ""

    val viewModel by viewModels<AuthViewModel>()

    val countdownLiveData = MutableLiveData<Int>()

    /**
     * Registered as a property initializer, so it exists before the activity starts, which the
     * Activity Result API requires. Only a RESULT_OK return triggers the type 0 resend.
     */
    val resultLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == RESULT_OK) {
            sendEmailCode(0, email, pendingCode)
        }
    }

    override fun createBinding(): ViewBinding {
        return SendEmailCodeBinding.inflate(layoutInflater)
    }

    override fun observeData() {
        countdownLiveData.observe(this) { seconds ->
            val secondsString = if (seconds in 0..9) "0$seconds" else seconds.toString()
            binding?.apply {
                sendCodeButton.text = "$secondsString S"
            }
            if (seconds <= 0) {
                binding?.apply {
                    sendCodeButton.run {
                        setTypeface(null, Typeface.BOLD)
                        isClickable = true
                    }
                }
            }
        }
        val statusObserver = StatusObserver(this)
        // One StatusObserver is created per observeData call and shared by every state emission.
        viewModel.state.observe(this) {
            DialogVisibilityListener(statusObserver, 8).invoke(it)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        email = intent.getStringExtra("email") ?: ""
        binding?.apply {
            ListenerRegistry.setOnSingleClickListener(sendCodeButton) {
                // The send button asks for a new code; once it is sent the countdown restarts and
                // locks the button again.
                SendEmailCodeClickListener(this@SendEmailCodeActivity, 1).onClick(it)
            }
        }
        binding?.apply {
            ListenerRegistry.setOnSingleClickListener(submitButton) {
                val code = codeInput.text.toString()
                // The emptiness check runs on the raw text. The trimmed code is stored in
                // pendingCode before sending, so later type 0 resends reuse it.
                if (code.isNotEmpty()) {
                    pendingCode = code.trim()
                    sendEmailCode(2, email, code.trim())
                }
            }
        }
        binding?.apply {
            // The help button is enabled only while the code field is empty.
            codeInput.addTextChangedListener(afterTextChanged = {
                helpButton.isEnabled = it.isNullOrEmpty()
            })
        }
        binding?.apply {
            ListenerRegistry.setOnSingleClickListener(helpButton) {
                val bundle = Bundle()
                bundle.putBoolean("isEmailCode", true)
                toActivity<QuestionActivity>(bundle)
            }
        }
        binding?.apply {
            ListenerRegistry.setOnSingleClickListener(backButton) {
                finish()
            }
        }
        // Started after the click listeners are attached, since attaching one makes the send button
        // clickable again.
        startCountdown()
    }

    fun sendEmailCode(type: Int, email: String, code: String) {
        // Success and removeDevice both close the screen. replace resends with type 0 using
        // pendingCode rather than the code argument. error only makes the send button clickable
        // again and does not restart the countdown.
        viewModel.sendCode(
            type,
            email,
            code,
            success = { finish() },
            replace = { sendEmailCode(0, email, pendingCode) },
            removeDevice = { finish() },
            error = {
                binding?.apply {
                    sendCodeButton.isClickable = true
                }
            }
        )
    }

    fun startCountdown() {
        binding?.apply {
            sendCodeButton.isClickable = false
        }
        val typeFace = ResourcesCompat.getFont(this, R.font.inter_medium)
        binding?.apply {
            sendCodeButton.setTypeface(typeFace)
        }
        // Starting at 60, with the loop running while time > -1, posts 61 values one second apart,
        // from 60 down to 0. lifecycleScope cancels the loop if the activity is destroyed first.
        var time = 60
        lifecycleScope.launch {
            // Counts down once per second until the resend button is enabled again
            while (time > -1) {
                countdownLiveData.postValue(time)
                time--
                delay(1000L)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, not only the first display.
        EventTracker.track("log_emailcode_pv", null)
    }
}
