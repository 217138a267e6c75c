/*
 * Opens the login, simple-login and login-info screens, reads the stored account and login state,
 * and runs logout, cookie refresh and single-sign-on (SSO) login. The public start overloads
 * funnel into startLoginActivityFullSpec, which picks the simple-login screen when
 * isStartSimpleLogin() holds and otherwise the default login screen, then adds referrer, landing
 * URL and flag extras. State lives outside this object, in NidLoginPreferenceManager (last tried
 * login type and id, last failure, the need-SSO flag, the saved LoginResult) and in
 * NidCookieManager. logout and ssoLogin call the login connection directly on the calling thread,
 * while their nonBlocking versions wrap them in a NidRepository task. Callbacks are posted to the
 * UI thread only when the context is an Activity; otherwise they run on the caller's thread.
 */
package com.navercorp.nid.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.annotation.Keep
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import backup.AccountBackupService
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NaverAccount
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.api.LoginRequestReasonForStatistics
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.NaverLoginConnection
import com.navercorp.nid.login.api.NaverNidConnection
import repository.NidRepository
import com.navercorp.nid.login.api.model.LoginFailedType
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.LoginResultInfo
import com.navercorp.nid.login.callback.LogoutEventCallback
import com.navercorp.nid.login.callback.SSOLoginCallback
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.login.info.NidLoginInfoActivity
import com.navercorp.nid.login.normal.NidLoginActivity
import com.navercorp.nid.login.simple.NidSimpleLoginActivity
import com.navercorp.nid.nelo.NidNelo
import com.navercorp.nid.preference.LoginPreferenceManager
import com.navercorp.nid.preference.NidLoginPreferenceManager
import com.navercorp.nid.utils.isStartSimpleLogin
import globalui.GlobalLoginUIHandler
import globalui.LogReporter
import java.util.concurrent.Callable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import login.LoginGlobalStatus
import login.NidLoginHandler
import com.naver.naveraudio.R
import app.login.popup.LogoutPopup
import app.login2.LoginReferrer

@Keep
object NidLoginManager {
    const val TAG = "NidLoginManager"

    private var accountBackupService: AccountBackupService? = null

    /**
     * @param loginReferrer 로그인 창에 진입하고자 하는 서비스가 어디인지 명시합니다.
     * '(서비스명)_(컴포넌트명)'의 형식으로 작성합니다. 명시하지 않을 시, 로그인 시도 API의 추적이 어려워집니다.
     */
    fun startLoginActivity(fragment: Fragment, loginReferrer: String? = "undefined") {
        // Forwards requestCode 0 with bRunForResult false, so the code is ignored and the screen
        // starts through plain startActivity.
        startLoginActivityForResult(fragment, 0, false, loginReferrer)
    }

    /**
     * @param loginReferrer 로그인 창에 진입하고자 하는 서비스가 어디인지 명시합니다.
     * '(서비스명)_(컴포넌트명)'의 형식으로 작성합니다. 명시하지 않을 시, 로그인 시도 API의 추적이 어려워집니다.
     */
    fun startLoginActivityForResult(fragment: Fragment, requestCode: Int, loginReferrer: String? = "undefined") {
        // With bRunForResult true, the fragment receives onActivityResult with this requestCode
        // when the login screen finishes.
        startLoginActivityForResult(fragment, requestCode, true, loginReferrer)
    }

    /**
     * @param loginReferrer 로그인 창에 진입하고자 하는 서비스가 어디인지 명시합니다.
     * '(서비스명)_(컴포넌트명)'의 형식으로 작성합니다. 명시하지 않을 시, 로그인 시도 API의 추적이 어려워집니다.
     */
    @Suppress("TooGenericExceptionCaught")
    fun startLoginActivityForResult(
        fragment: Fragment,
        requestCode: Int,
        bRunForResult: Boolean,
        loginReferrer: String?
    ) {
        NidLog.d(TAG, "called startLoginActivityForResult(fragment, requestCode, bReq)")

        val fragmentActivity = fragment.activity
        // A detached fragment has no host activity, so nothing can be launched. When a result was
        // requested, the fragment gets RESULT_CANCELED at once, so a caller waiting on requestCode
        // still gets an answer.
        if (fragmentActivity == null) {
            NidLog.d(TAG, "fragment.activity is null")
            if (bRunForResult) {
                fragment.onActivityResult(requestCode, Activity.RESULT_CANCELED, null)
            }
            return
        }

        // The intent is built on the app context but launched through the fragment below, so its
        // host activity starts it and no NEW_TASK flag is added.
        val context = LoginGlobalStatus.getAppContext()

        var intent = NidLoginActivity.getDefaultIntent(context)
        try {
            val accountList = NidAccountManager.getAccountList()
            // The simple-login screen replaces the default only when at least one saved account
            // exists and the UI manager allows simple login; a null or empty list keeps the normal
            // screen.
            if (accountList != null && accountList.size > 0 && NLoginGlobalUIManager.isShowSimpleLogin(context)) {
                intent = NidSimpleLoginActivity.getIntent(context)
            }
        } catch (e: Exception) {
            // If reading accounts throws, login still goes ahead on the default screen. The
            // warning toast is posted to the main looper, so it shows on the UI thread whatever
            // thread this runs on.
            val handler = Handler(Looper.getMainLooper())
            handler.post {
                val msg = String.format(NidAppContext.getString(R.string.warn_install_naver_app),
                    NidAccountManager.getAuthenticatorAppName(context))
                NidAppContext.toast(msg)
            }
        }

        // CLEAR_TOP with SINGLE_TOP reuses a login screen already on the back stack instead of
        // stacking a second one. NO_USER_ACTION suppresses onUserLeaveHint on the activity being
        // left.
        intent.flags = (Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                or Intent.FLAG_ACTIVITY_NO_USER_ACTION)
        // A null referrer becomes "undefined", so the extra is always present.
        intent.putExtra("login_referrer", loginReferrer ?: "undefined")

        if (bRunForResult) {
            fragment.startActivityForResult(intent, requestCode)
        } else {
            fragment.startActivity(intent)
        }
    }

    /**
     * Same as the public version, with bCheckUserStatus false and no landing URL.
     */
    @Suppress("LongParameterList")
    private fun startLoginActivityFullSpec(
        activity: Context, requestCode: Int, flag: Int, flagIgnoreAlreadyRunning: Boolean,
        bRunForResult: Boolean, bShowBackBtn: Boolean, loginReferrer: String?
    ): Boolean {
        return startLoginActivityFullSpec(activity, requestCode, flag, flagIgnoreAlreadyRunning,
            bRunForResult, bShowBackBtn, false, loginReferrer)
    }

    /**
     * Returns true on every path that does not throw; an exception from startActivity leaves the
     * method instead of returning false. flag -1 selects the default flags, and any other value
     * replaces them wholesale.
     */
    @Suppress("LongParameterList")
    fun startLoginActivityFullSpec(
        activity: Context, requestCode: Int, flag: Int, flagIgnoreAlreadyRunning: Boolean,
        bRunForResult: Boolean, bShowBackBtn: Boolean, bCheckUserStatus: Boolean,
        loginReferrer: String?, landingUrl: String? = null
    ): Boolean {
        // Only in developer builds, and only when the caller did not ask to ignore it, an already
        // running login screen is reported by log and toast; the check never stops the launch. For
        // a non-Activity context the cast throws, and the empty catch then skips both the log and
        // the toast.
        if (!flagIgnoreAlreadyRunning && NLoginGlobalUIManager.isAlreadyRunLoginActivity(activity)
            && LoginDefine.DEVELOPER_VERSION) {
            try {
                NidLog.e(TAG,
                    "DEV MSG : login activity may already be run. check your code. caller : " +
                            (activity as Activity).componentName)
                NidAppContext.toast(
                    "DEV MSG : login activity may already be run. check your code.")
            } catch (e: Exception) {
            }
        }

        // This is stored in the global LoginDefine rather than on the intent, so the most recent
        // launch's value is the one that remains.
        LoginDefine.SHOW_TITLE_BACKBTN = bShowBackBtn

        // Display a simple login.
        var intent = activity.isStartSimpleLogin().let { isStartSimpleLogin ->
            if (isStartSimpleLogin) {
                NidSimpleLoginActivity.getIntent(activity)
            } else {
                NidLoginActivity.getDefaultIntent(activity)
            }
        }

        // check_userstatus is added only when true, so otherwise the extra is absent rather than
        // false.
        if (bCheckUserStatus) {
            intent.putExtra("check_userstatus", true)
        }

        if (landingUrl != null) {
            intent.putExtra("landing_url", landingUrl)
        }
        // Starting an activity from a non-Activity context, such as the application context, is
        // rejected without FLAG_ACTIVITY_NEW_TASK, so the default path adds it. A caller passing
        // its own flags has to include it themselves.
        if (flag == -1) {
            intent.flags = (Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    or Intent.FLAG_ACTIVITY_NO_USER_ACTION)
            if (activity !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
        } else {
            intent.flags = flag
        }
        intent.putExtra("login_referrer", loginReferrer ?: "undefined")

        if (bRunForResult) {
            (activity as Activity).startActivityForResult(intent, requestCode)
        } else {
            activity.startActivity(intent)
        }

        // The animation override needs an Activity. With any other context the cast throws, the
        // exception is printed, and the launch already made still stands.
        if (LoginDefine.TURN_ON_TRANSITION) {
            try {
                (activity as Activity).overridePendingTransition(
                    LoginDefine.FORWARD_ENTER_ANIMATION_RES_ID, LoginDefine.FORWARD_EXIT_ANIMATION_RES_ID)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        return true
    }

    /**
     * Delegates with flag -1, so the default flags apply, plus NEW_TASK for a non-Activity
     * context.
     */
    fun startLoginActivity(context: Context, loginReferrer: String?): Boolean {
        return startLoginActivity(context, -1, loginReferrer)
    }

    // The flag argument is forwarded; -1 selects the default flags.
    fun startLoginActivity(context: Context, flag: Int, loginReferrer: String?): Boolean {
        // requestCode -1, given flags, not for result, back button shown, user status check on.
        return startLoginActivityFullSpec(context, -1, flag, false, false,
            true, true, loginReferrer)
    }

    /**
     * The info screen is built on the app context and started through the fragment; unlike the
     * Activity overload, no transition override is applied.
     */
    fun startLoginInfoActivity(fragment: Fragment) {
        NidLog.d(TAG, "called startLoginInfoActivity(fragment)")

        val loginInfoActivityIntent = Intent(LoginGlobalStatus.getAppContext(), NidLoginInfoActivity::class.java)
        loginInfoActivityIntent.putExtra("run_login_activity", true)
        fragment.startActivity(loginInfoActivityIntent)
    }

    /**
     * The fragment receives the info screen's result under requestCode; no transition override is
     * applied here either.
     */
    fun startLoginInfoActivityForResult(fragment: Fragment, requestCode: Int) {
        NidLog.d(TAG, "called startLoginInfoActivityForResult(fragment, requestCode)")

        val loginInfoActivityIntent = Intent(LoginGlobalStatus.getAppContext(), NidLoginInfoActivity::class.java)
        loginInfoActivityIntent.putExtra("run_login_activity", true)
        fragment.startActivityForResult(loginInfoActivityIntent, requestCode)
    }

    /**
     * Result launch with the default flags, the back button shown and the user status check on.
     */
    fun startLoginActivityForResult(
        activity: Activity,
        requestCode: Int,
        loginReferrer: String?
    ): Boolean {
        return startLoginActivityFullSpec(activity, requestCode, -1, false, true,
            true, true, loginReferrer)
    }

    /**
     * Same as above, except the caller chooses whether the title back button is shown.
     */
    fun startLoginActivityForResult(
        activity: Activity,
        bShowBackBtn: Boolean, requestCode: Int, loginReferrer: String?
    ): Boolean {
        return startLoginActivityFullSpec(activity, requestCode, -1, false, true,
            bShowBackBtn, true, loginReferrer)
    }

    /**
     * The null referrer is sent as "undefined" in the login_referrer extra.
     */
    fun startLoginActivityForResult(activity: Activity, requestCode: Int): Boolean {
        return startLoginActivityFullSpec(activity, requestCode, -1, false, true,
            true, true, null)
    }

    /**
     * A result launch that also carries landing_url. landingUrl is non-null here, so that extra is
     * always set.
     */
    fun startLoginInduceActivity(
        activity: Activity, requestCode: Int, referrer: String,
        landingUrl: String
    ): Boolean {
        return startLoginActivityFullSpec(activity, requestCode, -1, false, true,
            true, true, referrer, landingUrl)
    }

    /**
     * Built on the given activity, so no NEW_TASK flag is involved; the forward animation applies
     * when LoginDefine.TURN_ON_TRANSITION is set.
     */
    fun startLoginInfoActivity(activity: Activity) {
        NidLog.d(TAG, "called startLoginInfoActivity(activity)")

        val loginInfoActivityIntent = Intent(activity, NidLoginInfoActivity::class.java)
        loginInfoActivityIntent.putExtra("run_login_activity", true)
        activity.startActivity(loginInfoActivityIntent)

        if (LoginDefine.TURN_ON_TRANSITION) {
            activity.overridePendingTransition(
                LoginDefine.FORWARD_ENTER_ANIMATION_RES_ID, LoginDefine.FORWARD_EXIT_ANIMATION_RES_ID)
        }
    }

    /**
     * The result comes back to the activity under requestCode, with the same optional forward
     * animation.
     */
    fun startLoginInfoActivityForResult(activity: Activity, requestCode: Int) {
        NidLog.d(TAG, "called startLoginInfoActivityForResult(activity, requestCode)")

        val loginInfoActivityIntent = Intent(activity, NidLoginInfoActivity::class.java)
        loginInfoActivityIntent.putExtra("run_login_activity", true)
        activity.startActivityForResult(loginInfoActivityIntent, requestCode)

        if (LoginDefine.TURN_ON_TRANSITION) {
            activity.overridePendingTransition(
                LoginDefine.FORWARD_ENTER_ANIMATION_RES_ID, LoginDefine.FORWARD_EXIT_ANIMATION_RES_ID)
        }
    }

    fun setGlobalLoginUIHandler(handler: GlobalLoginUIHandler?,
                                logReporter: LogReporter?) {
    }

    fun setAccountBackupService(backupService: AccountBackupService?) {
    }

    fun backup() {
    }

    fun getAccountBackupService(): AccountBackupService? {
        return null
    }

    val version: String
        get() = LoginDefine.VERSION

    val svc: String
        get() = LoginDefine.SVC

    /**
     * Any exception while reading the stored id is logged and turned into null, so a read failure
     * looks the same as no stored account.
     */
    @JvmStatic
    fun getNaverFullId(): String? {
        try {
            return NidLoginPreferenceManager.accountInfoNaverFullId
        } catch (e: Exception) {
            NidLog.w(TAG, e)
        }
        return null
    }

    /**
     * Same null-on-failure reading as getNaverFullId.
     */
    @JvmStatic
    fun getEffectiveId(): String? {
        try {
            return NidLoginPreferenceManager.accountInfoEffectiveId
        } catch (e: Exception) {
            NidLog.w(TAG, e)
        }
        return null
    }

    /**
     * Same null-on-failure reading. The value is returned whether or not the user is logged in;
     * idNoWhenLoggedIn adds that check.
     */
    @JvmStatic
    fun getIdNo(): String? {
        try {
            return NidLoginPreferenceManager.accountInfoIdNo
        } catch (e: Exception) {
            NidLog.w(TAG, e)
        }
        return null
    }

    /**
     * Null whenever isLoggedIn() is false, even if an id number from an earlier session is still
     * stored.
     */
    val idNoWhenLoggedIn: String?
        get() = if (!isLoggedIn()) {
            null
        } else getIdNo()

    /**
     * Same null-on-failure reading as the other account-info getters.
     */
    @JvmStatic
    fun getIdType(): String? {
        try {
            return NidLoginPreferenceManager.accountInfoIdType
        } catch (e: Exception) {
            NidLog.w(TAG, e)
        }
        return null
    }

    /**
     * Reads the cookie kept under LoginDefine.MANAGING_NNB through the cookie manager's
     * getNidCookie.
     */
    @JvmStatic
    fun getCookie(): String? = NidCookieManager.getInstance().getNidCookie(LoginDefine.MANAGING_NNB)

    /**
     * getNaverFullId() may be null when nothing is stored or the read fails, and that value goes
     * to isGroupId unchanged.
     */
    val isGroupId: Boolean
        get() = NaverAccount.isGroupId(getNaverFullId())

    @JvmStatic
    fun getLoginAccountInfo(): LoginResult.AccountInfo {
        // With no stored result, a new LoginResult supplies default account info, so callers
        // always get a non-null object.
        val loginResult = NidLoginPreferenceManager.loginResult
        return (loginResult ?: LoginResult()).mAccountInfo
    }

    @JvmStatic
    fun getLoginResultInfo(): LoginResultInfo {
        // Same fallback: without a stored result, the default LoginResultInfo is returned, which
        // isLoggedIn treats as its first check.
        val loginResult = NidLoginPreferenceManager.loginResult
        return (loginResult ?: LoginResult()).mLoginResultInfo
    }

    @JvmStatic
    fun isLoggedIn(): Boolean {
        try {
            // Logged in needs both a successful stored login result and an existing NID cookie.
            // Either one alone, such as a cookie left after a failed login, gives false.
            if (getLoginResultInfo().isLoginSuccess && NidCookieManager.getInstance().isExistNidCookie) {
                return true
            }

            // Developer builds log both halves, so the failing condition is visible.
            if (LoginDefine.DEVELOPER_VERSION) {
                NidLog.d(TAG, "isLoggedIn() result : " + getLoginResultInfo())
                NidLog.d(TAG, "isLoggedIn() cookie : " + NidCookieManager.getInstance().allNidCookie)
            }
        } catch (e: Exception) {
            // Any exception while checking counts as logged out.
            NidLog.w(TAG, e)
        }

        return false
    }

    @JvmStatic
    fun isBusy(): Boolean = NidRepository.isBusy

    fun startLogoutDialog(
        context: Context, naverFullId: String?,
        lastLoginType: LoginType?, callback: LogoutEventCallback?): Boolean {
        // runCatching is inline, so return false leaves startLogoutDialog itself when the Activity
        // is finishing. Only a thrown exception reaches onFailure, and the method then carries on.
        runCatching {
            if (context is Activity && context.isFinishing) {
                NidLog.i(TAG, "startLogoutDialog() fail, cause activity is already finished.")
                return false
            }
        }.onFailure { cause ->
            if (cause is Exception) {
                NidLog.w(TAG, cause)
            }
        }

        // The dialog is offered only when simple login is verified and the last login type is a
        // simple-login type; a null type also returns false.
        if (!NidAccountManager.isSimpleLoginVerified(context)
            || lastLoginType == null || !lastLoginType.isSimpleLogin) {
            return false
        }

        // launch returns at once, so true means the dialog was scheduled on the main dispatcher,
        // not that it showed or that logout ran. false comes only from a throw while creating the
        // scope or launching.
        return runCatching {
            CoroutineScope(Dispatchers.Main).launch {
                // Each choice runs its own main-thread coroutine: onLogoutStart first, the logout
                // request and any account removal on Dispatchers.IO, then the toast and
                // onLogoutResult(true) last.
                LogoutPopup(context, object : LogoutPopup.LogoutPopupCallback {
                    override fun onLogout() {
                        CoroutineScope(Dispatchers.Main).launch {
                            callback?.onLogoutStart()

                            withContext(Dispatchers.IO) {
                                NaverLoginConnection.requestLogout(
                                    context, NidCookieManager.getInstance().allNidCookie,
                                    naverFullId, true, true, null, null)
                            }

                            // The toast shows only when a callback is given, and onLogoutResult
                            // receives true without reading requestLogout's return value.
                            if (callback != null) {
                                NidAppContext.toast(R.string.toast_logout_result)
                                callback.onLogoutResult(true)
                            }
                        }
                    }

                    // Order matters here. The started broadcast carries the id and cookie read
                    // before logout clears them, and the finished broadcast goes out only after
                    // logout and removal on IO complete.
                    override fun onDeleteAllIds() {
                        CoroutineScope(Dispatchers.Main).launch {
                            callback?.onLogoutStart()

                            try {
                                // LocalBroadcastManager delivers only within this process, and
                                // setPackage further limits the broadcast to this app. A failure
                                // to send is logged and does not stop the logout.
                                val intent = Intent("com.nhn.android.nid.logout.started")
                                intent.putExtra("id",
                                    NaverAccount.getEffectiveIdFromFullId(naverFullId))
                                intent.putExtra("fid",
                                    NaverAccount.getRidOfNaverEmail(naverFullId))
                                intent.putExtra("cookie",
                                    getCookie())
                                intent.setPackage(context.getPackageName())
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                            } catch (e: Exception) {
                                NidLog.w(TAG, e)
                            }

                            withContext(Dispatchers.IO) {
                                NaverLoginConnection.requestLogout(
                                    context, NidCookieManager.getInstance().allNidCookie,
                                    naverFullId, true, false, null, null)

                                // Every saved account is removed in turn. removeAccount gets the
                                // context cast to Activity, so this choice requires the dialog's
                                // context to be an Activity.
                                val accountList = NidAccountManager.getAccountList()
                                accountList?.let {
                                    for (id in it) {
                                        NidAccountManager.removeAccount(context as Activity, id, true)
                                    }
                                }
                            }

                            try {
                                val intent = Intent("com.nhn.android.nid.logout.finished")
                                intent.setPackage(context.getPackageName())
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                            } catch (e: Exception) {
                                NidLog.w(TAG, e)
                            }

                            if (callback != null) {
                                NidAppContext.toast(R.string.toast_delete_id_result)
                                callback.onLogoutResult(true)
                            }
                        }
                    }

                    // Same sequence as deleting all ids, but only naverFullId is removed, and it
                    // is passed through even when null.
                    override fun onDeleteCurrentId() {
                        CoroutineScope(Dispatchers.Main).launch {
                            callback?.onLogoutStart()

                            try {
                                val intent = Intent("com.nhn.android.nid.logout.started")
                                intent.putExtra("id", NaverAccount.getEffectiveIdFromFullId(naverFullId))
                                intent.putExtra("fid",
                                    NaverAccount.getRidOfNaverEmail(naverFullId))
                                intent.putExtra("cookie",
                                    getCookie())
                                intent.setPackage(context.getPackageName())
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                            } catch (e: Exception) {
                                NidLog.w(TAG, e)
                            }

                            withContext(Dispatchers.IO) {
                                NaverLoginConnection.requestLogout(
                                    context, NidCookieManager.getInstance().allNidCookie,
                                    naverFullId, true, false, null, null)
                                NidAccountManager.removeAccount(context as Activity, naverFullId, true)
                            }

                            try {
                                val intent = Intent("com.nhn.android.nid.logout.finished")
                                intent.setPackage(context.getPackageName())
                                LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
                            } catch (e: Exception) {
                                NidLog.w(TAG, e)
                            }

                            if (callback != null) {
                                NidAppContext.toast(R.string.toast_delete_id_result)
                                callback.onLogoutResult(true)
                            }
                        }
                    }

                    // Cancelling does nothing, and the callback is told neither start nor result.
                    override fun onCancel() {
                    }
                }).show()
            }
            true
        }.getOrElse {
            false
        }
    }

    /**
     * Blocks on requestLogout in the calling thread. With a callback, each call ends in exactly
     * one onLogoutResult, true or false, unless delivering that call itself fails.
     */
    fun logout(context: Context?, callback: LogoutEventCallback?) {
        try {
            val fullId = getNaverFullId()
            if (callback != null) {
                // An exception from onLogoutStart is logged and does not stop the logout request.
                try {
                    if (context is Activity) {
                        val ctx = context
                        ctx.runOnUiThread { callback.onLogoutStart() }
                    } else {
                        NidLog.d(TAG, "logout() context is not activity context")
                        callback.onLogoutStart()
                    }
                } catch (e: Exception) {
                    NidLog.w(TAG, e)
                }
                // Arguments are evaluated after onLogoutStart, so a throw while reading the cookie
                // still reaches the outer catch and reports false. With a callback the fourth
                // argument is true; in the branch below it is false.
                NaverLoginConnection.requestLogout(
                    context, NidCookieManager.getInstance().allNidCookie,
                    fullId, true, true, null, null)
                try {
                    if (context is Activity) {
                        // runOnUiThread queues the call when invoked off the UI thread, so the
                        // result may arrive after logout() has returned.
                        context.runOnUiThread { callback.onLogoutResult(true) }
                    } else {
                        NidLog.d(TAG, "logout() context is not activity context")
                        callback.onLogoutResult(true)
                    }
                } catch (e: Exception) {
                    NidLog.w(TAG, e)
                }
            } else {
                NaverLoginConnection.requestLogout(
                    context, NidCookieManager.getInstance().allNidCookie,
                    fullId, false, true, null, null)
            }
        } catch (e: Exception) {
            // Reached when requestLogout or reading its arguments throws. Result delivery above
            // catches its own errors, so false is never sent after true.
            NidLog.w(TAG, e)
            if (callback != null) {
                try {
                    if (context is Activity) {
                        context.runOnUiThread { callback.onLogoutResult(false) }
                    } else {
                        NidLog.d(TAG, "logout() context is not activity context")
                        callback.onLogoutResult(false)
                    }
                } catch (e1: Exception) {
                    NidLog.w(TAG, e1)
                }
            }
        }
    }

    fun nonBlockingLogout(context: Context?, showLogoutDialog: Boolean, callback: LogoutEventCallback?) {
        val naverFullId = getNaverFullId()
        val effectiveId = getEffectiveId()
        val lastLoginType = NidLoginPreferenceManager.getLastTryLoginType()
        // Without a context the simple-login verification is skipped and the flag alone decides.
        val enableLogoutDialog = if (context != null) {
            showLogoutDialog && NidAccountManager.isSimpleLoginVerified(context)
        } else {
            showLogoutDialog
        }

        val list = NidAccountManager.getAccountList()
        var isAccountSaved = false
        // A null or empty saved-account list means no saved account.
        if (list != null && list.size != 0) {
            isAccountSaved = true
        }
        // The dialog path needs all three conditions. Example: a simple last type, dialog enabled
        // and two saved accounts call the UI manager; if it returns true the dialog has taken over
        // and this method returns, and if it returns false the plain logout below runs.
        if (lastLoginType.isSimpleLogin && enableLogoutDialog && isAccountSaved) {
            val result = NLoginGlobalUIManager.startLogoutDialog(
                context, naverFullId, effectiveId, lastLoginType, callback)
            if (result) {
                return
            }
        }

        // The task always yields true. logout already handles its own exceptions, and this catch
        // only logs anything that still escapes.
        val task = NidRepository.TaskFactory<Boolean>().create(Callable {
            try {
                logout(context, callback)
            } catch (e: Exception) {
                NidLog.w(TAG, "Exception occurs at nonBlockingLogout(), e:" + e.message)
            }
            true
        })

        // A globally set executor runs the blocking logout; without one, the task's default
        // execute() is used.
        val executor = LoginGlobalStatus.getExecutor()
        if (executor != null) {
            task.executeOnExecutor(executor)
        } else {
            task.execute()
        }
    }

    /**
     * A refresh is requested only when a NID cookie exists, and true means it was requested, not
     * that it succeeded. This method and nonBlockingRefreshCookie differ only in the third
     * argument (true here, false there) and the timeout (the caller's here, LoginDefine.TIMEOUT
     * there).
     */
    fun refreshCookie(context: Context, timeout: Int): Boolean {
        if (NidCookieManager.getInstance().isExistNidCookie) {
            NaverNidConnection.refreshCookie(context,
                null, true, "refresh_cookie", null, timeout)
            return true
        }

        return false
    }

    fun nonBlockingRefreshCookie(context: Context): Boolean {
        if (NidCookieManager.getInstance().isExistNidCookie) {
            NaverNidConnection.refreshCookie(context,
                null, false, "refresh_cookie", null, LoginDefine.TIMEOUT)
            return true
        }

        return false
    }

    /**
     * A blocking SSO attempt in three stages: at most one token login chosen from stored state, a
     * cookie refresh if no login was tried, then the report to the callback. Returns true only
     * when a login was tried and succeeded.
     */
    @Suppress("TooGenericExceptionCaught")
    fun ssoLogin(context: Context,
                 callback: SSOLoginCallback?): Boolean {

        // pref is only passed on to ssoLoginAtOnce.
        val pref = LoginGlobalStatus.getPreferenceManager()
        NidLog.i(TAG, "called ssoLogin(context, callback)")

        try {
            // onSSOLoginStarted is posted for an Activity. For any other context it runs inline,
            // and its exceptions are logged.
            if (callback != null) {
                if (context is Activity) {
                    context.runOnUiThread(Runnable { callback.onSSOLoginStarted() })
                } else {
                    try {
                        NidLog.d(TAG, "ssoLogin() context is not activity context")
                        callback.onSSOLoginStarted()
                    } catch (e: Exception) {
                        NidLog.w(TAG, e)
                    }
                }
            }

            val lastTryLoginType = NidLoginPreferenceManager.getLastTryLoginType()
            var lastLoggedInId = NidLoginPreferenceManager.getLastTryLoginId()
            // A missing last id becomes an empty string, which ssoLoginAtOnce treats as no
            // previous id for the NONE type.
            if (lastLoggedInId == null) {
                lastLoggedInId = ""
            }
            val lastLoginFailedType = NidLoginPreferenceManager.getLastLoginFailed()

            var result = LoginResult()
            var doTry = false

            if (LoginDefine.USE_SSO_LOGIN) {
                // The need-SSO flag routes to ssoLoginAtOnce, which clears it first and sets it
                // again on some failures. A null return means nothing was tried, so result keeps
                // its default and doTry stays false.
                if (NidLoginPreferenceManager.getNeedSSOLogin()) {
                    val ssoResult = ssoLoginAtOnce(
                        context, pref, lastTryLoginType, lastLoggedInId, lastLoginFailedType)
                    if (ssoResult != null) {
                        result = ssoResult
                        doTry = true
                    }
                } else if (!isLoggedIn()
                    && (lastTryLoginType === LoginType.TOKEN || lastTryLoginType === LoginType.GET_TOKEN)
                    && lastLoginFailedType == LoginFailedType.NONE) {

                    // Reached only when the flag is clear, the user is not logged in, the last
                    // tried type was TOKEN or GET_TOKEN, and no failure was recorded. The token is
                    // looked up for the last successful id, not the last tried one.
                    var id = NidLoginPreferenceManager.getLastLoginSuccessId()
                    if (id == null) {
                        id = ""
                    }

                    // Without a valid token for that id nothing is tried, so the cookie refresh
                    // below may run instead.
                    if (NidAccountManager.isValidToken(id)) {
                        // notifyLoginStarted and onLogin bracket the request with the same type
                        // and id, so handlers see a matching start and result.
                        NidLoginHandler.notifyLoginStarted(context, LoginType.TOKEN, id)
                        result = NaverLoginConnection.requestLoginByToken(
                            context, id, NidAccountManager.getToken(id),
                            NidAccountManager.getTokenSecret(id), true,
                            LoginReferrer("single_sign_on"), null,
                            LoginRequestReasonForStatistics.sso_nocookie
                        )

                        NidLoginHandler.onLogin(context, LoginType.TOKEN, id, result)
                        doTry = true
                    }
                }
            } else {
                NidLog.i(TAG,
                    "no sso login, " + LoginDefine.USE_SSO_LOGIN)
            }

            // The cookie refresh is a fallback, used only when no login was tried and a NID cookie
            // exists.
            if (!doTry && NidCookieManager.getInstance().hasNidCookie()) {
                NidLog.i(TAG,
                    "no login try, has nid cookie")
                var lastReqRefreshTime = NidLoginPreferenceManager.getLastReqRefreshTime()
                // Times are in seconds. A refresh runs when no time is stored (zero or below) or
                // COOKIE_REFRESH_TIME seconds have passed. Example: last 1000 and a refresh time
                // of 600 refresh at 1601 but not at 1600, since the comparison is strict.
                val currentTimeInSeconds = System.currentTimeMillis() / 1000
                if (lastReqRefreshTime <= 0 || currentTimeInSeconds >
                    lastReqRefreshTime + LoginDefine.COOKIE_REFRESH_TIME) {
                    NidLog.i(TAG,
                        "start to refresh cookie, " + lastReqRefreshTime + ", " + currentTimeInSeconds)
                    NaverNidConnection.refreshCookie(
                        context, null, true, "sso",
                        null, LoginDefine.TIMEOUT)
                }
            }

            if (callback != null) {
                // The val snapshot fixes the result that the UI-thread lambda hands to the
                // callback.
                val finalResult = result

                if (context is Activity) {
                    context.runOnUiThread(Runnable {
                        callback.onSSOLoginFinished(
                            finalResult.isLoginSuccess, finalResult)
                    })
                } else {
                    try {
                        NidLog.d(TAG,
                            "requestAutoLogin() context is not activity context")
                        callback.onSSOLoginFinished(finalResult.isLoginSuccess, finalResult)
                    } catch (e: Exception) {
                        NidLog.w(TAG, e)
                    }

                }
            }

            // The callback gets the result even on failure, and the return value follows
            // isLoginSuccess. When nothing was tried, the default result gives false.
            if (result.isLoginSuccess) {
                return true
            }
        } catch (e: Exception) {
            // Any exception sends onSSOLoginFinished(false, null) by the same thread rules and
            // returns false.
            NidLog.w(TAG, e)
            if (callback != null) {
                if (context is Activity) {
                    context.runOnUiThread(Runnable {
                        callback.onSSOLoginFinished(false, null)
                    })
                } else {
                    try {
                        NidLog.d(TAG,
                            "requestAutoLogin() context is not activity context")
                        callback.onSSOLoginFinished(false, null)
                    } catch (e1: Exception) {
                        NidLog.w(TAG, e1)
                    }

                }
            }
        }

        return false
    }

    @Suppress("TooGenericExceptionCaught", "ComplexCondition")
    fun nonBlockingSsoLogin(context: Context, ssoLoginCallback: SSOLoginCallback) {
        // When the service code matches this value, a monitoring line is logged before the task
        // starts.
        if (NaverLoginSdk.getServiceCode() == "webtoonApp") {
            NidNelo.log("WebToonMonitoring::called nonBlockingSsoLogin()")
        }
        // The task yields ssoLogin's result, or false if it throws. Callers learn the outcome only
        // through ssoLoginCallback.
        val task = NidRepository.TaskFactory<Boolean>().create(Callable {
            try {
                ssoLogin(context, ssoLoginCallback)
            } catch (e: Exception) {
                NidLog.w(TAG, "Exception occurs at nonBlockingSsoLogin(), e:" + e.message)
                false
            }
        })

        val executor = LoginGlobalStatus.getExecutor()
        if (executor != null) {
            task.executeOnExecutor(executor)
        } else {
            task.execute()
        }
    }

    /**
     * Picks at most one login path from the last tried type and failure. Returns null when nothing
     * was tried; otherwise it returns the LoginResult, which may be a failure.
     */
    @Suppress("TooGenericExceptionCaught")
    fun ssoLoginAtOnce(context: Context,
                       pref: LoginPreferenceManager,
                       type: LoginType,
                       lastLoggedInId: String,
                       lastFailType: LoginFailedType): LoginResult? {
        var doTry = false
        var result = LoginResult()

        // The flag is cleared first and set again below only for certain failures, so a later
        // ssoLogin comes back here only in those cases.
        NidLoginPreferenceManager.setNeedSSOLogin(false)

        // Type NONE with no last id tries a token login for the SSO account's id, if one exists.
        if (type === LoginType.NONE) {
            if (lastLoggedInId.isEmpty()) {
                val id = NidAccountManager.getSSOAccountId()
                NidLog.i(TAG, "ssoLogin() id:$id")
                if (id != null) {
                    NidLoginHandler.notifyLoginStarted(context, LoginType.TOKEN, id)
                    result = NaverLoginConnection.requestLoginByToken(
                        context, id,
                        NidAccountManager.getToken(id),
                        NidAccountManager.getTokenSecret(id),
                        true, LoginReferrer("single_sign_on"), null,
                        LoginRequestReasonForStatistics.sso
                    )

                    NidLoginHandler.onLogin(context, LoginType.TOKEN, id, result)
                    doTry = true
                }

                // No SSO account, or a failed login, sets the flag again and resets the last type
                // and id, so the next ssoLogin takes this same NONE branch.
                if (id == null || !result.mLoginResultInfo.isLoginSuccess) {
                    NidLoginPreferenceManager.setNeedSSOLogin(true)

                    NidLoginPreferenceManager.setLastTryLoginType(LoginType.NONE)
                    NidLoginPreferenceManager.setLastTryLoginId("")
                }
            }
        } else if (type === LoginType.AUTO) {
            // AUTO is retried only when the last failure is retryable.
            if (lastFailType.isRetryable) {
                // The first try is a token login, skipped for group ids and for ids without a
                // valid token.
                if (!NaverAccount.isGroupId(lastLoggedInId) && NidAccountManager.isValidToken(lastLoggedInId)) {
                    NidLoginHandler.notifyLoginStarted(context, LoginType.TOKEN, lastLoggedInId)
                    result = NaverLoginConnection.requestLoginByToken(
                        context, lastLoggedInId,
                        NidAccountManager.getToken(lastLoggedInId),
                        NidAccountManager.getTokenSecret(lastLoggedInId), true,
                        LoginReferrer("single_sign_on"), null, LoginRequestReasonForStatistics.tokenRelogin
                    )

                    NidLoginHandler.onLogin(context, LoginType.TOKEN, lastLoggedInId, result)
                    doTry = true
                }

                // If the token login failed or was skipped, naverFullIdWithoutEmail picks one of
                // three paths: a group id gets a plain login with the original id, an id allowed
                // as a simple-login account gets a get-token login, and any other id is logged out
                // with the limitedAccount reason.
                val naverFullIdWithoutEmail = NaverAccount.getRidOfNaverEmail(lastLoggedInId)
                if (!result.isLoginSuccess) {
                    if (NaverAccount.isGroupId(naverFullIdWithoutEmail)) {
                        NidLoginHandler.notifyLoginStarted(context, type, lastLoggedInId)
                        result = NaverLoginConnection.requestLogin(
                            context, null, lastLoggedInId, true,
                            LoginReferrer("single_sign_on"), null)
                        NidLoginHandler.onLogin(context, type, lastLoggedInId, result)
                    } else if (NidAccountManager.isAbleAddingSimpleLoginAccount(context, naverFullIdWithoutEmail)) {
                        NidLoginHandler.notifyLoginStarted(
                            context, LoginType.GET_TOKEN, naverFullIdWithoutEmail)
                        result = NaverLoginConnection.requestGetTokenLogin(
                            context, naverFullIdWithoutEmail, "", null,
                            null, false, true, true,
                            LoginReferrer("single_sign_on"), null,
                            LoginRequestReasonForStatistics.tokenIssuedLogin
                        )

                        NidLoginHandler.onLogin(context, LoginType.GET_TOKEN, naverFullIdWithoutEmail, result)
                    } else {
                        NaverLoginConnection.requestLogout(
                            context, NidCookieManager.getInstance().allNidCookie,
                            naverFullIdWithoutEmail, true, true, null, LoginRequestReasonForStatistics.limitedAccount
                        )
                    }

                    // doTry is set on all three paths, including logout, so the caller gets a
                    // result back. After a logout, that result is the failed token result or the
                    // default LoginResult.
                    doTry = true
                }

                // An internal error sets the flag again and keeps AUTO as the last type, so the
                // next ssoLogin returns to ssoLoginAtOnce with type AUTO.
                if (result.mLoginResultInfo.isInternalErrorOccured) {
                    NidLoginPreferenceManager.setNeedSSOLogin(true)

                    NidLoginPreferenceManager.setLastTryLoginType(LoginType.AUTO)
                }
            }
        } else if (type.isSimpleLogin && lastFailType.isRetryable
            && !isLoggedIn() && NidAccountManager.isValidToken(lastLoggedInId)) {

            // Simple-login types get one token login with the last id. It needs a retryable
            // failure, a logged-out state and a valid token, and an internal error sets the flag
            // again but leaves the last type unchanged.
            NidLoginHandler.notifyLoginStarted(context, LoginType.TOKEN, lastLoggedInId)
            result = NaverLoginConnection.requestLoginByToken(
                context, lastLoggedInId,
                NidAccountManager.getToken(lastLoggedInId),
                NidAccountManager.getTokenSecret(lastLoggedInId), true,
                LoginReferrer("single_sign_on"), null, LoginRequestReasonForStatistics.tokenAutoLogin
            )

            NidLoginHandler.onLogin(context, LoginType.TOKEN, lastLoggedInId, result)

            if (result.mLoginResultInfo.isInternalErrorOccured) {
                NidLoginPreferenceManager.setNeedSSOLogin(true)
            }
            doTry = true
        }

        // Returning null lets ssoLogin keep its default result and fall back to the cookie
        // refresh.
        if (!doTry) {
            return null
        }

        return result
    }

    fun cancelRequest() {
        NidRepository.cancel()
        NidRepository.cancel()
    }
}
