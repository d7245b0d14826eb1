package com.pack.deeply.words.pages.activity

import B.Analytics
import N5.BaseActivity
import Q5.LoginEmailActivityBinding
import S5.AuthViewModel
import Y5.DialogVisibilityListener
import Y5.EmailTextWatcher
import Y5.LoginEmailListener
import Y5.ObserverAdapter
import android.os.Bundle
import androidx.activity.viewModels
import b1.onClick
import app.dialog.StatusObserver

class LoginEmailActivity : BaseActivity<LoginEmailActivityBinding>() {

    companion object {
        const val UNSET_CODE = 0
    }

    var email: String = ""
    val authViewModel: AuthViewModel by viewModels()


    override fun initBinding(): LoginEmailActivityBinding {
        return LoginEmailActivityBinding.inflate(layoutInflater)
    }

    override fun observeViewModel() {
        val statusObserver = StatusObserver(this@LoginEmailActivity)
        authViewModel.statusLiveData.e(
            this@LoginEmailActivity,
            ObserverAdapter(DialogVisibilityListener(statusObserver, 1), 0.toByte())
        )
    }

    override fun setupListeners(savedInstanceState: Bundle?) {
        binding?.btnContinue?.onClick(LoginEmailListener(this, 0))
        // Each edit of the email field is passed to the watcher, which can update state while the
        // user types.
        binding?.etEmail?.addTextChangedListener(EmailTextWatcher(this, 0))
        binding?.btnBack?.onClick(LoginEmailListener(this, 1))
        binding?.btnClear?.onClick(LoginEmailListener(this, 2))

    }

    override fun onResume() {
        super.onResume()
        // Fires on every resume, including a return from another screen.
        Analytics.logEvent("log_email_pv", null)
    }
}
