/*
 * Shows the device's saved simple-login accounts as a list and lets the user sign in with one tap,
 * remove an account, add another account or join. onCreate builds the views first, then initData
 * reads the intent extras and runs a confident-id check whose result redraws the list. onResume
 * redraws the list every time and, once per activity instance, refreshes the cookie when the
 * "check_userstatus" extra was set. Tapping an entry leads to doLogin, which runs a token login
 * and routes the LoginResult to a web view, the normal sign-in screen, an error message or a
 * COMMON_LOGIN result. Results from child screens are forwarded, and the screen closes when no
 * accounts remain.
 */
package com.navercorp.nid.login.simple

import android.accounts.AccountManager
import android.accounts.AccountManagerCallback
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.View
import android.view.Window

import androidx.annotation.Keep
import androidx.recyclerview.widget.LinearLayoutManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import databinding.NidActivitySimpleLoginBinding
import app.callback.ResultListener
import app.login2.LoginReferrer

import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.activity.NidActivityBase
import com.navercorp.nid.activity.NidActivityRequestCode
import com.navercorp.nid.activity.NidActivityResultCode
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.NLoginGlobalUIManager
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.NaverLoginConnection
import com.navercorp.nid.login.api.NaverNidConnection
import com.navercorp.nid.login.api.callback.CheckConfidentIdCallBack
import com.navercorp.nid.login.api.callback.CommonConnectionCallBack
import com.navercorp.nid.login.api.callback.NaverLoginConnectionDefaultCallBack
import com.navercorp.nid.login.api.model.LoginErrorCode
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.LoginResultInfo
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.login.popup.AccountLimitPopup
import com.navercorp.nid.login.popup.DeleteConfirmPopup
import com.navercorp.nid.login.popup.NLoginTabletDialog
import com.navercorp.nid.nclicks.NClickCode
import com.navercorp.nid.nclicks.NidNClicks
import com.navercorp.nid.progress.NidProgressDialog
import com.navercorp.nid.utils.AppUtil
import com.navercorp.nid.utils.NetworkState

import com.naver.naveraudio.R

/**
 * Open and kept as-is so a subclass can override doLogin and onClickForOtherIdLogin.
 */
@Keep
open class NidSimpleLoginActivity : NidActivityBase() {
    lateinit var progress: NidProgressDialog
    private lateinit var binding: NidActivitySimpleLoginBinding
    /**
     * One-shot guard for the start-up cookie check. It is written to the saved instance state and
     * restored from it, so the recreate() in onConfigurationChanged does not run the check again.
     */
    private var isLoginActivityStarted = false
    /**
     * Taken from the "check_userstatus" extra, which defaults to false; only when it is true does
     * onResume call checkCookieOnActivityStarted.
     */
    private var isCheckUserStatus = false
    /**
     * The id requested through the "id" extra. updateView either narrows the list to this id or
     * falls back to normal sign-in when the id is not saved.
     */
    private var displayId: String? = null
    /**
     * Defaults to "simple_login" unless the intent supplies "login_referrer". It selects the
     * startNormalSignInActivity overload in updateView and is sent with the token login.
     */
    var loginReferrer: String = "simple_login"
        private set
    /**
     * Copied into every COMMON_LOGIN result intent this screen sets, so the caller receives it
     * back after a successful login.
     */
    private var landingUrl: String? = null
    /**
     * Time in milliseconds of the last accepted add-account tap. It starts at 0, so the first tap
     * always passes the check.
     */
    private var lastAddViewPressTime: Long = 0

    /**
     * Does nothing unless an NID cookie already exists. Otherwise it refreshes the cookie with
     * reason "start_activity" and LoginDefine.TIMEOUT, and opens a web view only when the response
     * carries a non-empty in-app view url.
     */
    private fun checkCookieOnActivityStarted() {
        if (NidCookieManager.getInstance().isExistNidCookie) {
            NaverNidConnection.refreshCookie(
                this@NidSimpleLoginActivity,
                null,
                false,
                "start_activity",
                object : CommonConnectionCallBack() {
                    override fun onRequestStart() {
                        super.onRequestStart()
                        // The progress dialog shown here is hidden at the start of onResult.
                        NLoginTabletDialog.showProgressDlg(
                            this@NidSimpleLoginActivity,
                            null,
                            null,
                            false
                        )
                    }

                    override fun onResult(data: ResponseData?) {
                        super.onResult(data)
                        NLoginTabletDialog.hideProgressDlg()
                        // Wraps the raw response in a LoginResult to reach its result info. A null
                        // info or an empty url ends the refresh silently.
                        val loginResult: LoginResult = LoginResult()
                        loginResult.setResponseData(data)
                        val loginResultInfo: LoginResultInfo? = loginResult.mLoginResultInfo
                        if (loginResultInfo != null) {
                            val url: String? = loginResultInfo.mInAppViewUrl
                            if (!url.isNullOrEmpty()) {
                                NLoginGlobalUIManager.startWebviewActivity(
                                    this@NidSimpleLoginActivity,
                                    url,
                                    false
                                )
                            }
                        }
                    }
                },
                LoginDefine.TIMEOUT
            )
        }
    }

    /**
     * Called by onCreate after initView, so the list view already has its layout manager when the
     * asynchronous callback below calls updateView.
     */
    private fun initData() {
        intent.also {
            isCheckUserStatus = it.getBooleanExtra("check_userstatus", false)
            displayId = it.getStringExtra("id")
            val referrer: String? = it.getStringExtra("login_referrer")
            // A missing referrer keeps the "simple_login" default; the log line prints the raw
            // extra either way.
            if (referrer != null) {
                loginReferrer = referrer
            }
            NidLog.e(TAG, "Login Referrer is [$referrer]")
            landingUrl = it.getStringExtra("landing_url")
            NidLog.e(TAG, "landingUrl is [$landingUrl]")
        }
        // Checks every stored account for a confident id and redraws the list when the answer
        // arrives, so the confidentIdNotice reflects hasConfidentId.
        NaverNidConnection().requestCheckConfidentId(
            this@NidSimpleLoginActivity,
            NidAccountManager.getAccountList(),
            false,
            object : CheckConfidentIdCallBack(this@NidSimpleLoginActivity) {
                override fun onResult(result: ResponseData) {
                    super.onResult(result)
                    updateView()
                }
            })
    }

    private fun initView() {
        binding.backButton.setOnClickListener {
            NidNClicks.send(NClickCode.SSO_GO_BACK)
            finish()
        }
        binding.idListView.apply {
            layoutManager = LinearLayoutManager(this@NidSimpleLoginActivity)
            addItemDecoration(SimpleIdItemDecoration())
        }
        binding.addIdButton.setOnClickListener(View.OnClickListener {
            NidNClicks.send(NClickCode.SSO_NEW_ACCOUNT)
            // When no more simple-login accounts can be added, AccountLimitPopup is shown instead
            // of the sign-in screen.
            if (NidAccountManager.isAbleAddingSimpleLoginAccount(this)) {
                // Ignore repeated taps within 1.5 seconds
                val now = System.currentTimeMillis()
                // For example, after a tap accepted at 10000 ms, taps up to 11500 ms are dropped
                // and one at 11501 ms opens sign-in again.
                if (now > this@NidSimpleLoginActivity.lastAddViewPressTime + 1500) {
                    onClickForOtherIdLogin()
                    lastAddViewPressTime = System.currentTimeMillis()
                }
            } else {
                AccountLimitPopup(this).show()
            }
        })
        binding.joinButton.setOnClickListener(View.OnClickListener {
            NidNClicks.send(NClickCode.SSO_JOIN)
            NLoginGlobalUIManager.startJoinWebviewActivity(this@NidSimpleLoginActivity)
        })
        // The join area is removed entirely when AppUtil.isNaverApp returns true for this context.
        if (AppUtil.isNaverApp(this)) {
            binding.joinLayout.visibility = View.GONE
        }
    }

    /**
     * Logs in with the token and token secret stored for the id. Both are read from
     * NidAccountManager at call time, and the id comes from the list entry.
     */
    open fun doLogin(id: String) {
        // If the connectivity check fails, the method returns without a request. The lambda
        // re-enters doLogin with the same id only when it reports a connection.
        if (!NetworkState.checkConnectivity(
                this@NidSimpleLoginActivity,
                true
            ) { isConnectAvailable ->
                if (isConnectAvailable) {
                    doLogin(id)
                }
            }) {
            return
        }
        val callback: NaverLoginConnectionDefaultCallBack =
            object : NaverLoginConnectionDefaultCallBack(this@NidSimpleLoginActivity) {
                // Hides the progress dialog that onRequestStart showed, so a failed request does
                // not leave it on screen.
                override fun onExceptionOccured(e: Exception?) {
                    super.onExceptionOccured(e)
                    hideProgress()
                }

                override fun onRequestStart(type: LoginType?, url: String?) {
                    super.onRequestStart(type, url)
                    showProgress(NidAppContext.getString(R.string.loggingIn))
                }

                override fun onResult(type: LoginType, url: String?, result: LoginResult?) {
                    // Without a full Naver id the result is handled as an XID login
                    val loginType: LoginType =
                        if (null == result?.mAccountInfo?.mNaverFullId)
                            LoginType.XID
                        else
                            type
                    super.onResult(
                        loginType,
                        url,
                        result
                    )
                    hideProgress()
                    // With no result there is nothing more to route; progress is already hidden
                    // and the screen stays open.
                    if (null == result) {
                        return
                    }
                    // The success result is set before any follow-up screen starts, so it is in
                    // place even when the web view branch runs. The block at the end sets it again
                    // and finishes the activity.
                    if (result.isLoginSuccess) {
                        val intent: Intent = Intent()
                        intent.putExtra("landing_url", landingUrl)
                        setResult(NidActivityResultCode.COMMON_LOGIN, intent)
                    }
                    val loginResultInfo: LoginResultInfo = result.mLoginResultInfo
                    // Only the first matching branch runs. The order is: web view needed, failed
                    // TOKEN login, explicit failure, then neither success nor failure, which shows
                    // the error code alone.
                    if (null != loginResultInfo.mInAppViewUrl
                        && loginResultInfo.isNeedShowWebView
                    ) {
                        NLoginGlobalUIManager.startWebviewActivity(
                            this@NidSimpleLoginActivity,
                            result.mLoginResultInfo.mInAppViewUrl,
                            true,
                            true,
                            url,
                            type
                        )
                    } else if (!result.isLoginSuccess && (LoginType.TOKEN == loginType)) {
                        // Prefers the server text and falls back to the localized text of the
                        // error code when that text is null or empty.
                        val alertMsg: String? = result.mLoginResultInfo.mResultText
                        val message: String? =
                            if (alertMsg.isNullOrEmpty()) result.mLoginResultInfo.mErrorMsgCode
                                .getValue(this@NidSimpleLoginActivity) else alertMsg
                        val title: String? = result.mLoginResultInfo.mResultTitle
                        // A user-cancel error is shown in place. Any other failed token login
                        // reopens normal sign-in prefilled with the id, title and message, and the
                        // last flag is the negation of loginType.isSaveResult().
                        if (LoginErrorCode.COMMON_SIGNIN_USER_CANCEL_ERROR == result.mLoginResultInfo.mErrorMsgCode) {
                            showErrorMessage(title, message)
                        } else {
                            NLoginGlobalUIManager.startNormalSignInActivity(
                                this@NidSimpleLoginActivity,
                                true,
                                id,
                                title,
                                message,
                                true,
                                !loginType.isSaveResult()
                            )
                        }
                    } else if (result.isLoginFail) {
                        showErrorMessage(
                            result.mLoginResultInfo.mResultTitle,
                            result.mLoginResultInfo.mResultText
                        )
                    } else if (!result.isLoginSuccess && !result.isLoginFail) {
                        showErrorMessage(result.mLoginResultInfo.mErrorMsgCode)
                    }
                    // Success finishes the activity even when a web view was just launched above.
                    if (result.isLoginSuccess) {
                        val intent = Intent()
                        intent.putExtra("landing_url", landingUrl)
                        setResult(NidActivityResultCode.COMMON_LOGIN, intent)
                        finish()
                    }
                }
            }
        // Reading the stored token or sending the request may throw. A SecurityException shows a
        // toast naming the authenticator app; any other failure is dropped without a message.
        kotlin.runCatching {
            NaverLoginConnection.requestLoginByToken(
                this,
                id,
                NidAccountManager.getToken(id),
                NidAccountManager.getTokenSecret(id),
                false,
                LoginReferrer(loginReferrer),
                callback,
                null
            )
        }.onFailure { e ->
            if (e is SecurityException) {
                NidAppContext.toast(
                    String.format(
                        NidAppContext.getString(R.string.authenticatorSecurityError),
                        NidAccountManager.getAuthenticatorAppName(this)
                    )
                )
            }
        }
    }

    /**
     * Any child screen's COMMON_LOGIN result is forwarded with landingUrl, and the screen closes.
     * Web view and join results are handled by request code. The account-count check runs after
     * every branch.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == NidActivityResultCode.COMMON_LOGIN) {
            NidLog.d(TAG, "onActivityResult() | resultCode is NidActivityResultCode.COMMON_LOGIN")
            val intent: Intent = Intent()
            intent.putExtra("landing_url", landingUrl)
            NidLog.d(TAG, "onActivityResult() | set intent to result : " + intent.dataString)
            setResult(resultCode, intent)
            finish()
        } else if (requestCode == NidActivityRequestCode.NID_WEB_VIEW) {
            when (resultCode) {
                NidActivityResultCode.idpUpdateSuccess -> finish()

                NidActivityResultCode.NID_WEB_VIEW_AUTH_FAIL -> {
                    // The title and text read here are the only parts shown to the user; the code
                    // is only logged.
                    val code: String? = data?.getStringExtra(" RESULT_CODE")
                    val resultTitle: String? = data?.getStringExtra(" RESULT_TITLE")
                    val resultText: String? = data?.getStringExtra(" RESULT_TEXT")
                    NidLog.d(TAG, "code: $code, resultText: $resultText")
                    showErrorMessage(resultTitle, resultText)
                }
            }
        } else if (requestCode == NidActivityRequestCode.NID_JOIN_WEB_VIEW && resultCode == RESULT_OK) {
            finish()
        }

        // Returning to this screen with zero accounts closes it instead of showing an empty list.
        // A SecurityException while counting also closes it.
        kotlin.runCatching {
            if (0 == NidAccountManager.getAccountCount()) {
                finish()
            }
        }.onFailure { e ->
            if (e is SecurityException) {
                finish()
            }
        }
    }

    /**
     * Recreates the whole activity on any configuration change. The saved guard flag keeps the
     * start-up cookie check from repeating.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        recreate()
    }

    /**
     * requestWindowFeature must come before setContentView, and initView must come before initData
     * so the list and buttons exist when data arrives.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        NidLog.d(TAG, "onCreate()")
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = NidActivitySimpleLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        initData()
    }

    /**
     * Restores the one-shot guard written in onSaveInstanceState; its key matches the one used
     * there.
     */
    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        isLoginActivityStarted = savedInstanceState.getBoolean("isLoginActivityStarted")
    }

    /**
     * Redraws on every resume so accounts added or removed in other screens show up. The cookie
     * check runs only on the first resume of this instance.
     */
    override fun onResume() {
        super.onResume()
        NidLog.d(TAG, "onResume()")
        updateView()
        if (!isLoginActivityStarted) {
            isLoginActivityStarted = true
            if (isCheckUserStatus) {
                checkCookieOnActivityStarted()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("isLoginActivityStarted", isLoginActivityStarted)
    }

    /**
     * Listener handed to every SimpleIdListAdapter. Its onResult asks to delete the given id, and
     * its onError retries a token login for it.
     */
    private inner class SimpleIdCallback : ResultListener {
        override fun onResult(id: String, isFromAuthApp: Boolean) {
            val deleteConfirmPopup: DeleteConfirmPopup = DeleteConfirmPopup(this@NidSimpleLoginActivity)
            deleteConfirmPopup.setOnConfirmClickListener(View.OnClickListener { view ->
                CoroutineScope(Dispatchers.Main).launch {
                    deleteConfirmPopup.dismiss()
                    showProgress(R.string.deletingAccount)
                    val callback: AccountManagerCallback<Boolean> = AccountManagerCallback { future ->
                        var isDeleted: Boolean = false
                        kotlin.runCatching {
                            isDeleted = future.result
                        }.onFailure { e ->
                            if (e is Exception) {
                                NidLog.w(TAG, e)
                            }
                        }
                        // Switches to the main dispatcher before touching views, whatever thread
                        // delivered the callback. The list is redrawn even when deletion failed.
                        CoroutineScope(Dispatchers.Main).launch {
                            updateView()
                            hideProgress()

                            if (!isDeleted) {
                                NidAppContext.toast(R.string.deleteAccountFailed)
                            }

                            // For an account that came from the auth app, the server session is
                            // also logged out using all NID cookies and the id.
                            if (isFromAuthApp) {
                                NaverLoginConnection.requestLogout(
                                    this@NidSimpleLoginActivity,
                                    NidCookieManager.getInstance().getAllNidCookie(),
                                    id,
                                    false,
                                    true,
                                    null,
                                    null
                                )
                            }
                        }
                    }
                    val callbackForAuthApp: AccountManagerCallback<Bundle> = AccountManagerCallback { future ->
                        var isDeleted: Boolean = false
                        kotlin.runCatching {
                            val resultBundle: Bundle = future.result
                            // A bundle without KEY_BOOLEAN_RESULT leaves isDeleted false, so the
                            // failure toast is shown.
                            if (resultBundle.containsKey(AccountManager.KEY_BOOLEAN_RESULT)) {
                                isDeleted = resultBundle.getBoolean(AccountManager.KEY_BOOLEAN_RESULT)
                            }
                        }.onFailure { e ->
                            if (e is Exception) {
                                NidLog.w(TAG, e)
                            }
                        }

                        CoroutineScope(Dispatchers.Main).launch {
                            updateView()
                            hideProgress()

                            if (!isDeleted) {
                                NidAppContext.toast(R.string.deleteAccountFailed)
                            }

                            if (isFromAuthApp) {
                                NaverLoginConnection.requestLogout(
                                    this@NidSimpleLoginActivity,
                                    NidCookieManager.getInstance().getAllNidCookie(),
                                    id,
                                    false,
                                    true,
                                    null,
                                    null
                                )
                            }
                        }
                    }
                    withContext(Dispatchers.IO) {
                        NidAccountManager.removeAccount(
                            this@NidSimpleLoginActivity,
                            id,
                            true,
                            callback,
                            callbackForAuthApp,
                            null
                        )
                    }
                }
            })
            deleteConfirmPopup.show()
        }

        /**
         * updateView runs right after the login request starts, not after it finishes; doLogin's
         * callback handles the outcome.
         */
        override fun onError(id: String) {
            doLogin(id)
            updateView()
        }
    }

    /**
     * Rebuilds the list. An exception while reading accounts is swallowed and treated like an
     * empty list. Example: with saved accounts [a, b], displayId c opens sign-in for c, displayId
     * a shows only [a], and a null displayId shows [a, b].
     */
    private fun updateView() {
        NidLog.d(TAG, "called updateView()")
        var accountList: ArrayList<String>? = null
        try {
            accountList = NidAccountManager.getAccountList()
        } catch (e: java.lang.Exception) {
        }
        NidLog.d(TAG, "updateView() | isList is null or empty? : ${accountList.isNullOrEmpty()}")
        NidLog.d(TAG, "updateView() | displayId : ${displayId}")
        if (accountList.isNullOrEmpty() || (displayId?.isNullOrEmpty() == false && !accountList.contains(displayId))) {
            NidLog.d(TAG, "updateView() | loginReferrer : ${loginReferrer}")
            // The default referrer uses the overload without a referrer argument; any other
            // referrer is passed on to sign-in.
            if (loginReferrer == "simple_login") {
                NLoginGlobalUIManager.startNormalSignInActivity(
                    this@NidSimpleLoginActivity,
                    true,
                    displayId,
                    null,
                    null,
                    false,
                    false
                )
            } else {
                NLoginGlobalUIManager.startNormalSignInActivity(
                    this@NidSimpleLoginActivity,
                    true,
                    displayId,
                    null,
                    null,
                    false,
                    false,
                    loginReferrer
                )
            }
            // Cleared so the requested id does not decide later redraws; the next call with saved
            // accounts shows the full list.
            displayId = null
        } else {
            // Show only the requested id when it is among the saved accounts
            if (accountList.contains(displayId)) {
                accountList = arrayListOf(displayId!!)
            }
            binding.confidentIdNotice.visibility =
                (if (NidAccountManager.hasConfidentId()) View.VISIBLE else View.GONE)
            // A new adapter is created on each redraw, and all of them share the same
            // simpleIdCallback instance.
            binding.idListView.adapter = SimpleIdListAdapter(this@NidSimpleLoginActivity, accountList, simpleIdCallback, null)
        }
    }

    /**
     * 다른 아이디로 로그인 누를 시
     */
    open fun onClickForOtherIdLogin() {
        NLoginGlobalUIManager.startNormalSignInActivity(
            this@NidSimpleLoginActivity,
            true,
            null,
            null,
            null,
            false,
            false
        )
    }

    /**
     * Initialized when the activity is constructed, before onCreate, so updateView always has a
     * listener to hand to the adapter.
     */
    private val simpleIdCallback = SimpleIdCallback()

    @Keep
    companion object {
        const val TAG: String = "NidSimpleLoginActivity"

        const val INSTANCE_STATE_RUN_ONLY_ONCE: String = "isLoginActivityStarted"

        // Without extras the screen shows every saved account, uses the "simple_login" referrer
        // and skips the cookie check.
        fun getIntent(context: Context): Intent {
            return Intent(context, NidSimpleLoginActivity::class.java)
        }

        // Puts the id under "id", which initData reads into displayId; a null id leaves displayId
        // null and the full list is shown.
        fun getIntent(context: Context, id: String?): Intent {
            val intent = Intent(context, NidSimpleLoginActivity::class.java)
            intent.putExtra("id", id)
            return intent
        }
    }
}
