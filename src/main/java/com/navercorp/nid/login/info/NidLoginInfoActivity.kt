/*
 * Shows the login IDs saved on the device, with the signed-in ID first, and lets the user switch
 * to, add, join with or delete an account. onCreate inflates the layout, decides once whether a
 * login screen may be launched, starts a confident-ID check over all stored accounts and wires the
 * clicks, while onResume rebuilds the list through updateView. Entry events from the list adapter
 * reach simpleIdCallback: one path offers a token login that reports to loginCallback, the other
 * confirms and removes the account. Removal results arrive on AccountManager callbacks, hop to the
 * main thread, and then either refresh the list or log out when the removed ID was the current
 * one.
 */
package com.navercorp.nid.login.info

import android.accounts.AccountManagerCallback
import android.accounts.AccountManagerFuture
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.Window
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.FooterListBinding
import app.callback.ResultListener
import app.login2.LoginReferrer
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.activity.NidActivityBase
import com.navercorp.nid.activity.NidActivityRequestCode
import com.navercorp.nid.activity.NidActivityResultCode
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.NLoginGlobalUIManager
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.NaverLoginConnection
import com.navercorp.nid.login.api.NaverNidConnection
import com.navercorp.nid.login.api.callback.CheckConfidentIdCallBack
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack
import com.navercorp.nid.login.api.callback.NaverLoginConnectionDefaultCallBack
import com.navercorp.nid.login.api.model.LoginErrorCode
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.callback.LogoutEventCallback
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.login.popup.AccountLimitPopup
import com.navercorp.nid.login.popup.DeleteConfirmPopup
import com.navercorp.nid.login.simple.SimpleIdItemDecoration
import com.navercorp.nid.login.simple.SimpleIdListAdapter
import com.navercorp.nid.nclicks.NClickCode
import com.navercorp.nid.nclicks.NidNClicks
import com.navercorp.nid.utils.AppUtil
import com.navercorp.nid.utils.NetworkState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.naver.naveraudio.R

class NidLoginInfoActivity : NidActivityBase() {
    private lateinit var binding: FooterListBinding
    /**
     * True only when nobody is logged in at creation and the intent extra "run_login_activity" is
     * true; updateView clears it after launching the login screen, so a later resume while still
     * logged out finishes instead of launching again.
     */
    private var runLoginActivity = false

    /**
     * Sets only the layout manager and decoration; the adapter is replaced on every updateView.
     * The footer is hidden when AppUtil.isNaverApp(this) returns true.
     */
    private fun initView() {
        binding.logoImage.setOnClickListener { onBackClicked(it) }
        binding.itemList.layoutManager = LinearLayoutManager(this)
        binding.itemList.addItemDecoration(SimpleIdItemDecoration())
        binding.contentLayout.setOnClickListener { onNewAccountClicked(it) }
        binding.bottomLayout.setOnClickListener { onJoinClicked(it) }
        if (AppUtil.isNaverApp(this)) {
            binding.footerView.visibility = View.GONE
        }
    }

    private fun onJoinClicked(view: View) {
        NidNClicks.send(NClickCode.SSO_JOIN)
        NLoginGlobalUIManager.startJoinWebviewActivity(this@NidLoginInfoActivity)
    }

    private fun onNewAccountClicked(view: View) {
        NidNClicks.send(NClickCode.SSO_NEW_ACCOUNT)
        // When NidAccountManager reports that no further simple-login account may be added, the
        // limit popup is shown instead of the sign-in screen.
        if (NidAccountManager.isAbleAddingSimpleLoginAccount(this)) {
            NLoginGlobalUIManager.startNormalSignInActivity(this, true, null, null, null, false, false)
        } else {
            AccountLimitPopup(this).show()
        }
    }

    private fun onBackClicked(view: View) {
        NidNClicks.send(NClickCode.SSO_GO_BACK)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)

        binding = FooterListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Once someone is logged in the extra is ignored, so updateView never opens a login screen
        // over a signed-in user.
        runLoginActivity = if (NidLoginManager.isLoggedIn()) false else {
            intent.getBooleanExtra("run_login_activity", false)
        }

        val api = NaverNidConnection()
        // Runs once per creation, not on resume, over every account in
        // NidAccountManager.getAccountList(); its result is handled by CheckConfidentIdCallBack
        // rather than by code in this activity.
        api.requestCheckConfidentId(
            this,
            NidAccountManager.getAccountList(),
            false,
            CheckConfidentIdCallBack(this)
        )

        initView()
    }

    override fun onResume() {
        super.onResume()
        // The list is rebuilt on every resume so it reflects accounts changed by the sign-in, join
        // or web view screens started from here.
        updateView()
    }

    override fun onDestroy() {
        super.onDestroy()
        hideProgress()
    }

    override fun onPause() {
        super.onPause()
        hideProgress()
    }

    /**
     * Builds a fresh adapter each call. When logged out without the flag the activity finishes and
     * returns; when logged out with the flag it launches the login screen, clears the flag and
     * still builds the list. Example: effective ID "a" with stored accounts a, b and c gives
     * getAccountListWithoutTarget("a") = b, c, so the list reads a, b, c.
     */
    private fun updateView() {
        NidLog.d(TAG, "called updateView()")

        NidLog.d(TAG, "updateView() | isLoggedIn : ${NidLoginManager.isLoggedIn()}")
        NidLog.d(TAG, "updateView() | isLoginActivityRun : $runLoginActivity")
        val loggedIn = NidLoginManager.isLoggedIn()

        if (!loggedIn) {
            if (!runLoginActivity) {
                finish()
                return
            }

            NidLoginManager.startLoginActivityFullSpec(
                this,
                100,
                -1,
                true,
                true,
                true,
                false,
                "login_info"
            )
            runLoginActivity = false
        }

        val effectiveId = NidLoginManager.getEffectiveId()
        // The current ID goes first so the adapter sees it at index 0; a null effective ID starts
        // an empty list, and a null result from getAccountListWithoutTarget adds nothing.
        val simpleIds: MutableList<String> = if (effectiveId == null) {
            mutableListOf()
        } else mutableListOf(effectiveId)

        val list = NidAccountManager.getAccountListWithoutTarget(effectiveId)
        list?.let {
            simpleIds.addAll(it)
        }

        binding.itemList.adapter =
            SimpleIdListAdapter(this, simpleIds, simpleIdCallback, logoutCallback)

        // Re-evaluated on every refresh, so infoLayout appears only while
        // NidAccountManager.hasConfidentId() is true.
        binding.infoLayout.visibility = if (NidAccountManager.hasConfidentId()) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    /**
     * Receives the token login started by tryAddSharedAccount: progress is shown at request start
     * and hidden on an exception or a result.
     */
    private val loginCallback = object : NaverLoginConnectionDefaultCallBack(this) {
        override fun onExceptionOccured(e: Exception) {
            super.onExceptionOccured(e)
            hideProgress()
        }

        override fun onRequestStart(loginType: LoginType?, loginId: String?) {
            super.onRequestStart(loginType, loginId)
            showProgress(R.string.progress_logging_in)
        }

        override fun onResult(
            loginType: LoginType?,
            loginId: String?,
            loginResult: LoginResult?,
        ) {
            var loginType = loginType
            // When the result carries no mNaverFullId, which includes a null result, the type
            // handed to super and tested below becomes XID, so the TOKEN and simple-login branches
            // see the original type only when a full ID is present.
            loginType =
                if (loginResult?.mAccountInfo?.mNaverFullId == null) LoginType.XID else loginType
            super.onResult(loginType, loginId, loginResult)
            hideProgress()

            // A null result only hides the progress; the list is not refreshed and no message is
            // shown.
            if (loginResult == null) {
                return
            }

            if (loginResult.isLoginSuccess) {
                // Lets the caller of this screen learn through COMMON_LOGIN that a login succeeded
                // here.
                setResult(NidActivityResultCode.COMMON_LOGIN)
            }

            val loginResultInfo = loginResult.mLoginResultInfo

            // Only the first matching branch runs: web view when a URL is present and flagged,
            // then a failed TOKEN login, then the success or fail flags, then simple-login types,
            // and finally a generic error.
            if (loginResultInfo.mInAppViewUrl != null && loginResultInfo.isNeedShowWebView) {
                NLoginGlobalUIManager.startWebviewActivity(
                    this@NidLoginInfoActivity,
                    loginResult.mLoginResultInfo.mInAppViewUrl,
                    true,
                    true,
                    loginId,
                    loginType
                )
            } else if (!loginResult.isLoginSuccess && LoginType.TOKEN == loginType) {
                val title = loginResultInfo.mResultTitle

                var text = loginResultInfo.mResultText
                // A null or empty server text falls back to the text of the error code.
                if (text.isNullOrEmpty()) {
                    text = loginResult.mLoginResultInfo.mErrorMsgCode
                        .getValue(this@NidLoginInfoActivity)
                }

                // A user cancel only shows the message; any other failure reopens the sign-in
                // screen prefilled with loginId, title and text, passing the inverse of
                // isSaveResult. loginType is non-null here because it equals TOKEN.
                if (LoginErrorCode.COMMON_SIGNIN_USER_CANCEL_ERROR == loginResult.mLoginResultInfo.mErrorMsgCode) {
                    showErrorMessage(title, text)
                } else {
                    val isSaveResult = !loginType!!.isSaveResult
                    NLoginGlobalUIManager.startNormalSignInActivity(
                        this@NidLoginInfoActivity, true, loginId,
                        title,
                        text,
                        true,
                        isSaveResult
                    )
                }
            } else if (loginResult.isLoginSuccess || loginResult.isLoginFail) {
                // A failure shows the server's title and text; a success shows nothing here and is
                // reported by the toast after the refresh.
                if (loginResult.isLoginFail) {
                    showErrorMessage(
                        loginResult.mLoginResultInfo.mResultTitle,
                        loginResult.mLoginResultInfo.mResultText
                    )
                } else if (!loginResult.isLoginSuccess && !loginResult.isLoginFail) {
                    showErrorMessage(loginResult.mLoginResultInfo.mErrorMsgCode)
                }
            } else if (loginType != null && loginType.isSimpleLogin) {
                val isSaveResult = !loginType.isSaveResult
                NLoginGlobalUIManager.startNormalSignInActivity(
                    this@NidLoginInfoActivity, true, loginId,
                    loginResult.mLoginResultInfo.mResultTitle,
                    loginResult.mLoginResultInfo.mResultText,
                    true,
                    isSaveResult
                )
            } else {
                NidLog.d(TAG, "result:$loginResult")
                NidLog.d(
                    TAG,
                    "err:" + loginResult.mLoginResultInfo.mErrorMsgCode
                )
                showErrorMessage(R.string.error_login_failed)
            }

            // Refreshes after every branch so a successful switch moves the new current ID to the
            // top; the toast then formats the new effective ID.
            updateView()
            if (loginResult.isLoginSuccess) {
                NidAppContext.toast(
                    String.format(
                        NidAppContext.getString(R.string.toast_login_success),
                        NidLoginManager.getEffectiveId()
                    )
                )
            }
        }
    }

    /**
     * Logs loginId in with its stored token and secret, using referrer "login_info". The request
     * is sent right away only when checkConnectivity returns true; the lambda routes a later
     * connectivity answer to onNetworkChecked, which calls this method again only when connected.
     */
    private fun tryAddSharedAccount(loginId: String, loginCallback: NaverLoginConnectionDefaultCallBack) {
        if (NetworkState.checkConnectivity(this, true) {
                onNetworkChecked(loginId, loginCallback, it)
            }) {
            runCatching {
                NaverLoginConnection.requestLoginByToken(
                    this, loginId,
                    NidAccountManager.getToken(loginId),
                    NidAccountManager.getTokenSecret(loginId),
                    false, LoginReferrer("login_info"),
                    loginCallback, null
                )
            }.onFailure { error ->
                if (error is SecurityException) {
                    // A SecurityException is logged and reported by a toast naming the
                    // authenticator app; any other failure from the request is dropped without a
                    // message.
                    NidLog.w(TAG, error)

                    // Posting through a main-thread coroutine puts the toast on the UI thread
                    // whichever thread reached this point.
                    CoroutineScope(Dispatchers.Main).launch {
                        NidAppContext.toast(
                            String.format(
                                NidAppContext.getString(R.string.toast_shared_account_not_permitted),
                                NidAccountManager.getAuthenticatorAppName(this@NidLoginInfoActivity)
                            )
                        )
                    }
                }
            }
        }
    }

    /**
     * Handles entry events from SimpleIdListAdapter: onError asks whether to add the shared
     * account and tries a token login on confirmation, while onResult asks to confirm deletion.
     */
    private val simpleIdCallback = object : ResultListener {
        override fun onError(id: String) {
            showPopup(
                R.string.popup_add_shared_account,
                positiveListener = { _: DialogInterface?, _: Int ->
                    tryAddSharedAccount(id, loginCallback)
                },
                negativeListener = null
            )
        }

        // isCurrentAccount is carried through to the removal callbacks, where it decides between
        // logout and a plain refresh.
        override fun onResult(id: String, isCurrentAccount: Boolean) {
            val popup = DeleteConfirmPopup(this@NidLoginInfoActivity)
            popup.setOnConfirmClickListener {
                onSimpleIdDeleteClicked(popup, this@NidLoginInfoActivity, isCurrentAccount, id, it)
            }
            popup.show()
        }

        private fun onSimpleIdDeleteClicked(
            popup: DeleteConfirmPopup,
            activity: NidLoginInfoActivity,
            isCurrentAccount: Boolean,
            id: String,
            view: View
        ) {
            // The popup and progress are handled on the main thread and only removeAccount runs on
            // IO. The local loginCallback shadows the activity's field and just refreshes the list
            // once the logout ends or fails.
            CoroutineScope(Dispatchers.Main).launch {
                popup.dismiss()
                activity.showProgress(R.string.progress_deleting_account)
                val loginCallback = object : NaverLoginConnectionCallBack() {
                    override fun onExceptionOccured(e: Exception) {
                        super.onExceptionOccured(e)
                        activity.updateView()
                    }

                    override fun onResult(
                        loginType: LoginType?,
                        loginId: String?,
                        loginResult: LoginResult?
                    ) {
                        super.onResult(loginType, loginId, loginResult)
                        activity.updateView()
                    }
                }

                val callback = AccountManagerCallback<Boolean> {
                    onBooleanResult(activity, isCurrentAccount, id, loginCallback, it)
                }

                val fallback = AccountManagerCallback<Bundle> {
                    onBundleResult(activity, isCurrentAccount, id, loginCallback, it)
                }

                withContext(Dispatchers.IO) {
                    // Both callbacks end with the same hide-progress and logout-or-refresh step,
                    // so either result type leaves the screen in the same state.
                    NidAccountManager.removeAccount(activity, id, true, callback, fallback, null)
                }
            }
        }

        private fun onBooleanResult(
            activity: NidLoginInfoActivity,
            isCurrentAccount: Boolean,
            id: String,
            loginCallback: NaverLoginConnectionCallBack,
            future: AccountManagerFuture<Boolean>
        ) {
            // future.result may throw, for example when the operation is canceled or the
            // authenticator fails; the error is logged and counts as an unsuccessful deletion.
            val success = runCatching { future.result as Boolean }
                .onFailure { error ->
                    if (error is Exception) {
                        NidLog.w(TAG, error)
                    }
                }.getOrDefault(false)

            // A failed deletion still continues: for example, failing to remove the current ID "a"
            // shows the failure toast and then still requests a logout of "a".
            CoroutineScope(Dispatchers.Main).launch {
                activity.hideProgress()

                if (!success) {
                    NidAppContext.toast(R.string.toast_delete_account_failed)
                }

                // 현재 로그인 계정 삭제시 로그아웃
                if (isCurrentAccount) {
                    // The logout sends all stored login cookies, and the local callback refreshes
                    // the list once the result arrives.
                    NaverLoginConnection.requestLogout(
                        activity,
                        NidCookieManager.getInstance().allNidCookie,
                        id,
                        false,
                        true,
                        loginCallback,
                        null
                    )
                } else {
                    activity.updateView()
                }
            }
        }

        private fun onBundleResult(
            activity: NidLoginInfoActivity,
            isCurrentAccount: Boolean,
            id: String,
            loginCallback: NaverLoginConnectionCallBack,
            future: AccountManagerFuture<Bundle>
        ) {
            // Success is read from the "booleanResult" key; a missing key gives false, and a null
            // bundle makes !! throw inside runCatching, which also ends as false.
            val success = runCatching {
                future.result!!.let { bundle ->
                    if (bundle.containsKey("booleanResult")) bundle.getBoolean("booleanResult") else false
                }
            }.onFailure { error ->
                if (error is Exception) {
                    NidLog.w(TAG, error)
                }
            }.getOrDefault(false)

            CoroutineScope(Dispatchers.Main).launch {
                activity.hideProgress()
                if (!success) {
                    NidAppContext.toast(R.string.toast_delete_account_failed)
                }

                if (isCurrentAccount) {
                    NaverLoginConnection.requestLogout(
                        activity,
                        NidCookieManager.getInstance().allNidCookie,
                        id,
                        false,
                        true,
                        loginCallback,
                        null
                    )
                } else {
                    activity.updateView()
                }
            }
        }
    }

    /**
     * Handed to the adapter: progress is shown while a logout runs, and the activity finishes once
     * it reports, whatever the result.
     */
    private val logoutCallback: LogoutEventCallback = object : LogoutEventCallback {
        override fun onLogoutResult(result: Boolean) {
            hideProgress()
            finish()
        }

        override fun onLogoutStart() {
            NidLog.d(TAG, "called onLogoutStart")
            showProgress(R.string.progress_logging_out)
        }
    }

    /**
     * Only shows the success toast or closes after a completed join; the list itself is refreshed
     * by onResume.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == NidActivityRequestCode.SIGN_IN) {
            if (resultCode == NidActivityResultCode.COMMON_LOGIN) {
                NidAppContext.toast(
                    String.format(
                        NidAppContext.getString(R.string.toast_login_success),
                        NidLoginManager.getEffectiveId()
                    )
                )
            }
        } else if (requestCode == NidActivityRequestCode.NID_JOIN_WEB_VIEW && resultCode == RESULT_OK) {
            finish()
        }
    }

    /**
     * Connectivity answer for tryAddSharedAccount: a connected result retries the login, and a
     * disconnected one does nothing.
     */
    private fun onNetworkChecked(
        loginId: String,
        loginCallback: NaverLoginConnectionDefaultCallBack,
        isConnected: Boolean
    ) {
        if (isConnected) {
            tryAddSharedAccount(loginId, loginCallback)
        }
    }

    companion object {
        private const val TAG = "NidLoginInfoActivity"
    }
}
