/*
 * Runs a Facebook login and reports the outcome to whoever started this activity. onCreate
 * registers a callback with the shared LoginManager through a lazily created CallbackManager.
 * onResume logs out and starts a login asking for public_profile. The Facebook result comes back
 * through onActivityResult, which passes it to the callback manager so the callback fires. Success
 * returns RESULT_OK with accessToken and userId extras. Cancel and error both return
 * RESULT_CANCELED and finish.
 */
package com.navercorp.nid.idp.ui.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.navercorp.nid.log.NidLog

class NidFacebookLoginActivity : AppCompatActivity() {

    companion object {
        /**
         * Value 0, the same as the platform's cancel result code.
         */
        const val RESULT_CANCELED = 0
        private const val TAG = "NidFacebookLoginActivity"
    }

    private val callbackManager by lazy { CallbackManager.Factory.create() }


    /**
     * Runs on every resume, so any prior Facebook session is cleared and a fresh login prompt
     * starts each time.
     */
    override fun onResume() {
        super.onResume()
        val loginManager = LoginManager.getInstance()
        loginManager.logOut()
        loginManager.logInWithReadPermissions(this, callbackManager, listOf("public_profile"))
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Without this forwarding, the FacebookCallback registered in onCreate never receives the
        // login outcome.
        callbackManager.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LoginManager.getInstance().apply {
            registerCallback(
                callbackManager,
                object : FacebookCallback<LoginResult> {
                    override fun onSuccess(result: LoginResult) {
                        NidLog.d(TAG, "called onSuccess(result)")
                        val bundle = Intent()
                        bundle.putExtra("accessToken", result.accessToken.token)
                        bundle.putExtra("userId", result.accessToken.userId)
                        setResult(RESULT_OK, bundle)
                        finish()
                    }

                    override fun onCancel() {
                        NidLog.d(TAG, "called onCancel()")
                        setResult(RESULT_CANCELED)
                        finish()
                    }

                    // Logs out so a failed attempt leaves no partial session; the error details
                    // are not passed back to the caller.
                    override fun onError(error: FacebookException) {
                        NidLog.d(TAG, "called onError(error)")
                        LoginManager.getInstance().logOut()
                        setResult(RESULT_CANCELED)
                        finish()
                    }
                }
            )
        }
    }
}
