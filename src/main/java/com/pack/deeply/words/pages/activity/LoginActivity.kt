/*
 * Runs a login screen offering Google sign-in, email sign-up and skipping to home, with each
 * button wired to a LoginClickListener chosen by index. A Google result carries an ID token that
 * is kept in idToken and exchanged for a Firebase credential; verifyToken later sends it to the
 * view model with four callback objects. The view model's status LiveData feeds a dialog observer.
 * The Google client and FirebaseAuth are created in lifecycle hooks, so firebaseAuth stays null
 * until onStart has run.
 */
package com.pack.deeply.words.pages.activity

import app.purchase.EventTracker
import ui.activity.BaseActivity
import app.databinding.LoginActivityBinding
import app.premium.AuthViewModel
import androidx.activity.result.contract.ActivityResultContracts
import app.callbacks.DialogVisibilityListener
import app.callbacks.LoginClickHandler
import app.callbacks.LoginClickListener
import app.callbacks.LoginResultCallback
import app.callbacks.LoginResultHandler
import app.callbacks.ObserverAdapter
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.activity.viewModels
import app.runtime.onClick
import app.dialog.StatusObserver
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.GoogleAuthProvider

class LoginActivity : BaseActivity<LoginActivityBinding>() {

    companion object {
        const val UNSET_CODE = 0
    }

    /**
     * Built once by initGoogleClient and reused; it is nullable so the guard there can tell
     * whether it exists yet.
     */
    @JvmField var googleSignInClient: GoogleSignInClient? = null
    var firebaseAuth: FirebaseAuth? = null

    /**
     * Compared with requestCode in onActivityResult; only results carrying this code are read as
     * Google sign-in results.
     */
    @JvmField val signInRequestCode = 1002
    val authViewModel: AuthViewModel by viewModels()
    /**
     * Holds the last Google ID token; verifyToken reads it, so a call made before a successful
     * sign-in sends the initial value.
     */
    var idToken: String = ""

    /**
     * Registered as a property initializer so that registration happens during construction,
     * before the activity is started, as the Activity Result API requires.
     */
    val signInLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), LoginResultHandler(this@LoginActivity))

    override fun initBinding(): LoginActivityBinding {
        return LoginActivityBinding.inflate(layoutInflater)
    }

    override fun observeViewModel() {
        initGoogleClient()
        val statusObserver = StatusObserver(this@LoginActivity)
        // Bound to this activity's lifecycle, so updates arrive only while it is at least started,
        // and the observer is removed on destroy.
        authViewModel.statusLiveData.observe(
            this@LoginActivity,
            ObserverAdapter(0, DialogVisibilityListener(statusObserver, 0))
        )
    }

    override fun setupListeners(savedInstanceState: Bundle?) {
        binding?.btnEmailSignUp?.onClick(LoginClickListener(this@LoginActivity, 0))
        binding?.btnSkipToHome?.onClick(LoginClickListener(this@LoginActivity, 1))
        binding?.loginButton?.onClick(LoginClickListener(this@LoginActivity, 2))
    }


    fun verifyToken(rechargeId: Int) {
        // arguments: tk, rechargeId, success, replace, removeDevice, error
        authViewModel.callSkipStatusApi(
            idToken,
            rechargeId,
            LoginResultCallback(this@LoginActivity, 0),
            LoginResultCallback(this@LoginActivity, 1),
            LoginClickHandler(this@LoginActivity, 1),
            LoginClickHandler(this@LoginActivity, 2)
        )
    }


    fun initGoogleClient() {
        // The null check keeps the client from being rebuilt if observeViewModel runs again.
        if (googleSignInClient == null) {
            val gso =
                GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                    .build()

            googleSignInClient = GoogleSignIn.getClient(this@LoginActivity, gso)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == signInRequestCode) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(data)
            try {
                val account = task.getResult(ApiException::class.java)
                // A missing token is stored as an empty string so the field stays non-null.
                idToken = account.idToken ?: ""
                val credential = GoogleAuthProvider.getCredential(idToken, null)
                // The safe calls skip the Firebase sign-in entirely if onStart has not yet set
                // firebaseAuth.
                firebaseAuth?.signInWithCredential(credential)?.addOnCompleteListener(
                    this@LoginActivity,
                    LoginResultHandler(this@LoginActivity)
                )
            } catch (e: ApiException) {
                Toast.makeText(
                    this@LoginActivity,
                    "Google sign-in failed: ${e.message}",
                    Toast.LENGTH_SHORT
                ).show()
                // Re-enables the login button after a failed Google result so the user can try
                // again.
                binding?.loginButton?.isEnabled = true
            }
        }
    }


    override fun onResume() {
        super.onResume()
        // Fires on every resume, so returning to this screen logs another page view.
        EventTracker.track("log_pv", null)
    }

    override fun onStart() {
        super.onStart()
        firebaseAuth = FirebaseAuth.getInstance()
    }


}
