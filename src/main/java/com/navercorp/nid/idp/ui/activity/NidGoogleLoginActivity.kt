/*
 * Runs a Google sign-in in a Chrome custom tab and returns the access token to the caller. The
 * first onResume opens the tab. The result comes back as an intent in onCreate or onNewIntent,
 * where the view model checks it and extracts the token. The login ends with no token on a back
 * press, on a tap of the popup's cancel button, or when a later onResume sees no result intent
 * after a short delay. Every exit goes through finishWithResult, which sets the activity result
 * and, for full-view launches, also reports to the shared IDP login callback.
 */
package com.navercorp.nid.idp.ui.activity

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import com.navercorp.nid.activity.NidActivityResultCode
import com.navercorp.nid.idp.IDPLoginContext
import com.navercorp.nid.idp.domain.vo.NidIDPType
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.popup.NidCustomPopup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.naver.naveraudio.R
import login.viewmodel.GoogleLoginViewModel

class NidGoogleLoginActivity : AppCompatActivity() {

    private val viewModel: GoogleLoginViewModel by viewModels()

    /**
     * Set just before the tab launches, so the next onResume treats the resume as a return from
     * the tab rather than opening it again.
     */
    private var customTabOpened = false

    /**
     * Set only by onNewIntent after a valid Google login intent; the delayed check in onResume
     * reads it to tell a delivered result from a plain close.
     */
    private var newIntentReceived = false

    /**
     * When true, finishWithResult also reports success or failure to IDPLoginContext's callback;
     * IntentFactory launches always set it.
     */
    private var isFullView: Boolean = false

    /**
     * Enabled from the start, so back always ends the login with no token instead of using the
     * default back handling.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            cancelLogin()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NidLog.d(TAG, "called onCreate(savedInstanceState)")
        NidLog.d(TAG, "onCreate(savedInstanceState) | data : ${intent?.data}")
        onBackPressedDispatcher.addCallback(this, backPressedCallback)

        // A launch that already carries a valid login intent with a token finishes at once; a null
        // token leaves the activity open, so onResume goes on to open the tab.
        with(intent) {
            if (viewModel.isGoogleLoginIntent(this)) {
                NidLog.d(TAG, "onCreate(savedInstanceState) | intent is validated.")
                viewModel.parseAccessToken(this)?.let {
                    finishWithResult(it)
                }
            }
        }

        isFullView = viewModel.isFullView(intent)

        NidLog.d(TAG, "onCreate(savedInstanceState) | isCalledFullView : ${isFullView}")
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        NidLog.d(TAG, "called onNewIntent(intent)")
        NidLog.d(TAG, "onNewIntent(intent) | intent")
        if (!viewModel.isGoogleLoginIntent(intent)) {
            NidLog.d(TAG, "onNewIntent(intent) | intent is not validated.")
            return
        }
        this@NidGoogleLoginActivity.newIntentReceived = true
        // A validated intent whose token is null or empty still finishes, through the no-token
        // branch of finishWithResult.
        val accessToken = viewModel.parseAccessToken(intent)
        finishWithResult(accessToken)
    }

    override fun onResume() {
        super.onResume()
        NidLog.d(TAG, "called onResume()")
        if (customTabOpened) {
            // Returning from the custom tab without a result intent counts as a cancel
            CoroutineScope(Dispatchers.Main).launch {
                // The wait gives a result intent time to set newIntentReceived; if onNewIntent
                // runs within these 500 ms, the check below is false and no cancel follows.
                delay(CHROME_TAB_CLOSE_DELAY)
                if (!isNewIntentReceived()) {
                    cancelLogin()
                }
            }
        } else {
            openCustomTab()
        }
    }

    private fun openCustomTab() {
        NidLog.d(TAG, "called openCustomTab()")
        customTabOpened = true
        val url = viewModel.googleAuthUrl()
        NidLog.d(TAG, "openCustomTab() | url : $url")
        val builder = CustomTabsIntent.Builder()
        val customTabsIntent = builder
            .setShowTitle(true)
            .build()
        try {
            // Pinning the Chrome package makes launchUrl throw ActivityNotFoundException when
            // Chrome is not installed, and the catch turns that into an install prompt.
            customTabsIntent.intent.setPackage("com.android.chrome")
            customTabsIntent.intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            customTabsIntent.launchUrl(this, Uri.parse(url))
        } catch (throwable: Throwable) {
            // Only ActivityNotFoundException shows the popup; any other throwable is caught with
            // no further action.
            when (throwable) {
                is ActivityNotFoundException -> {
                    NidCustomPopup.Builder(this)
                        .setMessage(R.string.message)
                        .setPositiveButton(R.string.installButton) { v ->
                            openChromeInstallPage(v)
                        }
                        .setNegativeButton(R.string.cancelButton) { v ->
                            onPopupCancel(v)
                        }
                        .build()
                        .show()
                }
            }
        }
    }

    private fun openChromeInstallPage(view: View) {
        // The activity is not finished here, and customTabOpened is already true, so returning
        // from the store runs the delayed cancel check in onResume.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.android.chrome"))
        view.context.startActivity(intent)
    }

    private fun isNewIntentReceived(): Boolean = newIntentReceived

    private fun cancelLogin() {
        finishWithResult()
    }

    private fun onPopupCancel(v: View) {
        finishWithResult()
    }

    private fun finishWithResult(accessToken: String? = null) {
        // Null and empty tokens both count as failure: the code is RESULT_NONE (0) and no result
        // intent is attached.
        if (accessToken.isNullOrEmpty()) {
            setResult(RESULT_NONE)
            when {
                isFullView -> {
                    IDPLoginContext.instance?.idpCallback?.onFailure(NidActivityResultCode.idpWithoutMessage, null)
                }
            }
        } else {
            when {
                isFullView -> IDPLoginContext.instance?.idpCallback?.onSuccess(NidIDPType.GOOGLE, accessToken, null, null)
            }
            // The caller reads the token and provider name from these extras; isFullView is read
            // again from the launch intent, not from the field.
            val resultIntent = Intent().apply {
                putExtra("isFullView", viewModel.isFullView(this@NidGoogleLoginActivity.intent))
                putExtra("accessToken", accessToken)
                putExtra("SNS_NAME", NidIDPType.GOOGLE.name)
                removeFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                removeFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            }
            NidLog.d(TAG, "finish(accessToken) | resultIntent : $resultIntent")
            NidLog.d(TAG, "finish(accessToken) | resultIntent.extras : ${resultIntent.extras}")
            setResult(RESULT_OK, resultIntent)
        }
        finish()
    }

    companion object {
        private const val TAG = "NidGoogleLoginActivity"
        private const val CHROME_TAB_CLOSE_DELAY = 500L
        const val RESULT_NONE = 0
    }

    object IntentFactory {

        fun getIntent(context: Context): Intent =
            Intent(context, NidGoogleLoginActivity::class.java).apply {
                // Marks the launch as full view so finishWithResult also notifies IDPLoginContext;
                // no data is set, so the logged dataString is null.
                putExtra("isFullView", true)
                NidLog.d(TAG, "getIntent(context, isFullView) | intent.dataString : $dataString")
            }
    }
}
