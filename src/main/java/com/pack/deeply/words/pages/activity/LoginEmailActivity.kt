/*
 * Runs the email login screen: the submit, back and clear controls each map to a
 * LoginEmailClickHandler chosen by index, and edits to the email field go to an InputTextWatcher.
 * The AuthViewModel's status LiveData drives a dialog observer while this activity is alive.
 */
package com.pack.deeply.words.pages.activity

import app.purchase.EventTracker
import ui.activity.BaseActivity
import app.databinding.LoginEmailActivityBinding
import app.premium.AuthViewModel
import app.callbacks.DialogVisibilityListener
import app.callbacks.InputTextWatcher
import app.callbacks.LoginEmailClickHandler
import app.callbacks.ObserverAdapter
import android.os.Bundle
import androidx.activity.viewModels
import app.runtime.onClick
import app.dialog.StatusObserver

class LoginEmailActivity : BaseActivity<LoginEmailActivityBinding>() {

    companion object {
        const val UNSET_CODE = 0
    }

    /**
     * Starts empty; nothing in this class assigns it, so its value depends on the listeners wired
     * in setupListeners.
     */
    var email: String = ""
    val authViewModel: AuthViewModel by viewModels()


    override fun initBinding(): LoginEmailActivityBinding {
        return LoginEmailActivityBinding.inflate(layoutInflater)
    }

    override fun observeViewModel() {
        val statusObserver = StatusObserver(this@LoginEmailActivity)
        authViewModel.statusLiveData.observe(
            this@LoginEmailActivity,
            ObserverAdapter(0, DialogVisibilityListener(statusObserver, 1))
        )
    }

    override fun setupListeners(savedInstanceState: Bundle?) {
        binding?.submitButton?.onClick(LoginEmailClickHandler(this, 0))
        binding?.emailInput?.addTextChangedListener(InputTextWatcher(this, 0))
        binding?.backButton?.onClick(LoginEmailClickHandler(this, 1))
        binding?.clearIcon?.onClick(LoginEmailClickHandler(this, 2))

    }

    override fun onResume() {
        super.onResume()
        // Logged on every resume, separately from the Google screen's log_pv event.
        EventTracker.track("log_email_pv", null)
    }
}
