/*
 * Runs a login screen that takes an ID and password, checks them, and sends one of several login
 * requests through NaverLoginConnection, with all replies handled by one shared
 * LoginResultCallback. On success the callback sets an activity result and finishes; otherwise it
 * shows an error text, refills the ID field and calls updateView. When the "is_token_update" extra
 * is true, a list of stored accounts is shown; each entry can log in with its stored token or be
 * deleted after confirmation. For non-Korean locales with social login enabled, an IDPLoginContext
 * is installed with this activity's result launcher, and its success feeds
 * processSnsLoginOnActivityResult. onCreate builds the views before initData reads the extras, and
 * the isLoginActivityStarted flag is kept across recreation so the work done on the first onResume
 * runs only once.
 */
package com.navercorp.nid.login.normal

import android.accounts.AccountManager
import android.accounts.AccountManagerCallback
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.autofill.AutofillManager
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.DrawableRes
import androidx.annotation.Keep
import androidx.recyclerview.widget.LinearLayoutManager
import app.binding.LoginBinding
import app.callback.ResultListener
import app.login2.LoginReferrer
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NaverAccount
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.activity.NidActivityBase
import com.navercorp.nid.activity.NidActivityRequestCode
import com.navercorp.nid.activity.NidActivityResultCode
import com.navercorp.nid.idp.IDPCallback
import com.navercorp.nid.idp.IDPLoginContext
import com.navercorp.nid.idp.IDPPreferenceManager
import com.navercorp.nid.idp.domain.vo.NidIDPType
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.NLoginConfigurator
import com.navercorp.nid.login.NLoginGlobalUIManager
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.NaverLoginConnection
import com.navercorp.nid.login.api.NaverNidConnection
import com.navercorp.nid.login.api.callback.CommonConnectionCallBack
import com.navercorp.nid.login.api.callback.NaverLoginConnectionDefaultCallBack
import com.navercorp.nid.login.api.model.LoginErrorCode
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.login.popup.AccountLimitPopup
import com.navercorp.nid.login.popup.DeleteConfirmPopup
import com.navercorp.nid.login.simple.LoginInputField
import com.navercorp.nid.login.simple.SimpleIdItemDecoration
import com.navercorp.nid.login.simple.SimpleIdListAdapter
import com.navercorp.nid.nclicks.NClickCode
import com.navercorp.nid.nclicks.NidNClicks
import com.navercorp.nid.nelo.NidNelo
import com.navercorp.nid.utils.AppUtil
import com.navercorp.nid.utils.NetworkState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import com.naver.naveraudio.R
import java.net.URLEncoder

/**
 * 로그인 관련 화면, 일반 모드 로그인 및 간편로그인 IdCombo 리스트 표시
 *
 */
@Keep
class NidLoginActivity : NidActivityBase() {
    /**
     * Wrapper around the ID row. It stays null until initInputView runs in onCreate, so every use
     * goes through a safe call.
     */
    private var editTextId: LoginInputField? = null
    private var editTextPw: LoginInputField? = null

    /**
     * Starts from the "id" extra and is replaced in onResult by the callback ID or the effective
     * ID. updateView leaves it out of the account list, and it is written back into the ID field
     * on the first onResume and after a failed TOKEN or SNS login.
     */
    private var passedId: String? = null
    /**
     * Read from the "is_token_update" extra in initData. It decides whether the bottom account
     * list is set up there and filled in updateView.
     */
    private var isShowSimpleIdList = false
    private var isIDFieldChangeable = false
    /**
     * Taken from the INTENT_LANDING_URL extra and copied unchanged into the success result intent
     * under the same key.
     */
    private var landingUrl: String? = null

    /**
     * ID Check
     */
    private var isCheckUserStatus = false
    /**
     * Saved in onSaveInstanceState and restored in onRestoreInstanceState, which runs before
     * onResume. Because of this, the cookie check and ID prefill guarded by this flag do not run
     * again after recreate().
     */
    private var isLoginActivityStarted = false

    /**
     * Stays "normal" unless the "login_referrer" extra is non-null. It is wrapped in a new
     * LoginReferrer for every request, and the value "tutorial" adds extra logging on entry and on
     * successful login.
     */
    private var loginReferrer: String = "normal"

    /**
     * From the "is_auth_only" extra. For group IDs it turns login into a popup; for other IDs it
     * is forwarded to requestGetTokenLogin.
     */
    private var isAuthOnly: Boolean = false

    private lateinit var binding: LoginBinding
    /**
     * A single instance serves the normal, token and SNS requests, so every login reply goes
     * through the same result handling below.
     */
    private val loginCallback: LoginResultCallback = LoginResultCallback()
    /**
     * Created as a property initializer so it is registered during construction, before the
     * activity is started, as the Activity Result API requires. initView hands it to
     * IDPLoginContext, and any returned data goes to whatever callback that context holds at that
     * moment.
     */
    private val launcher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
        NidLog.d(TAG, "called launcher")
        NidLog.d(TAG, "launcher | callback : ${IDPLoginContext.instance?.callback}")
        IDPLoginContext.instance?.callback?.invoke(result.data)
    }

    /**
     * Builds on the default connection callback: it adds progress display, error text, the
     * activity result and the finish on success, after calling the base implementation.
     */
    private inner class LoginResultCallback : NaverLoginConnectionDefaultCallBack(this@NidLoginActivity) {
        override fun onExceptionOccured(e: Exception) {
            super.onExceptionOccured(e)
            hideProgress()
        }

        override fun onRequestStart(loginType: LoginType?, id: String?) {
            super.onRequestStart(loginType, id)
            // GET_TOKEN_NOCOOKIE requests get their own progress text; every other type gets the
            // generic login text.
            if (LoginType.GET_TOKEN_NOCOOKIE == loginType) {
                showProgress(R.string.progressTokenLogin)
                return
            }
            showProgress(R.string.progressLogin)
        }

        override fun onResult(loginType: LoginType?, id: String?, loginResult: LoginResult?) {
            var callbackParamId = id
            var callbackParamLoginType = loginType
            val naverFullId = loginResult?.mAccountInfo?.mNaverFullId
            // When the result carries no full ID, the type passed on becomes XID. The later TOKEN,
            // SNS_LOGIN and GET_TOKEN_NOCOOKIE checks then fail; for example, a TOKEN failure
            // without a full ID neither shows the cancel message nor refills the ID field.
            if (naverFullId == null) {
                callbackParamLoginType = LoginType.XID
            }

            super.onResult(callbackParamLoginType, callbackParamId, loginResult)
            hideProgress()
            // A null result stops here, after the base handling and after the progress indicator
            // is hidden.
            loginResult ?: return

            if (LoginType.GET_TOKEN_NOCOOKIE == callbackParamLoginType && loginResult.isLoginSuccess)
                NidAppContext.toast(R.string.toastTokenLoginSuccess)

            if (loginResult.isLoginSuccess) {
                val intent = Intent()
                intent.putExtra(INTENT_LANDING_URL, landingUrl)
                setResult(NidActivityResultCode.COMMON_LOGIN, intent)
            }

            // A server request to show a web view takes precedence over every error branch below.
            // The web view is opened with the ID and the adjusted login type.
            if (loginResult.mLoginResultInfo.mInAppViewUrl != null && loginResult.mLoginResultInfo.isNeedShowWebView) {
                NLoginGlobalUIManager.startWebviewActivity(
                    this@NidLoginActivity,
                    loginResult.mLoginResultInfo.mInAppViewUrl,
                    true,
                    true,
                    callbackParamId,
                    callbackParamLoginType
                )

            } else if (!loginResult.isLoginSuccess && LoginType.TOKEN == callbackParamLoginType) {
                // Used only for a failed TOKEN login. The text falls back to the localized
                // error-code text when empty, but it is shown only for the user-cancel code; other
                // TOKEN failures show nothing here.
                val resultTitle = loginResult.mLoginResultInfo.mResultTitle
                var resultText = loginResult.mLoginResultInfo.mResultText
                if (resultText == null || resultText.isEmpty()) {
                    resultText = loginResult.mLoginResultInfo.mErrorMsgCode.getValue(this@NidLoginActivity)
                }
                if (LoginErrorCode.COMMON_SIGNIN_USER_CANCEL_ERROR == loginResult.mLoginResultInfo.mErrorMsgCode) {
                    setErrorMessage(resultTitle, resultText)
                }

            } else if (loginResult.isLoginFail) {
                // An explicit failure shows the server's own title and text.
                setErrorMessage(
                    loginResult.mLoginResultInfo.mResultTitle,
                    loginResult.mLoginResultInfo.mResultText
                )

            } else if (!loginResult.isLoginSuccess && !loginResult.isLoginFail) {
                // A result that is neither success nor failure is described only by its error
                // code's localized text.
                setErrorMessage(loginResult.mLoginResultInfo.mErrorMsgCode)
            }

            // The password is cleared and the keyboard hidden for every non-null result, whatever
            // the outcome.
            editTextPw?.setText("")

            NLoginGlobalUIManager.hideKeyboard(this@NidLoginActivity, binding.passwordInput)

            var effectiveId: String? = null
            // Any exception while reading the account info leaves effectiveId null, and the code
            // below then falls back to the other IDs.
            try {
                effectiveId = loginResult.mAccountInfo.mEffectiveId
            } catch (ignore: Exception) {
            }

            // Priority order is the callback ID, then the effective ID, then the old value. For
            // example, an empty callback ID with effective ID "abc" sets passedId to "abc".
            if (!callbackParamId.isNullOrEmpty())
                passedId = callbackParamId
            else if (!effectiveId.isNullOrEmpty()) {
                passedId = effectiveId
            }

            // This success intent replaces the one set above. fullId is the effective ID if
            // present, otherwise passedId, and is left out when both are empty.
            if (loginResult.isLoginSuccess) {
                val intent = Intent()
                intent.putExtra("isLoginSuccess", true)
                if (effectiveId.isNullOrEmpty()) {
                    if (!passedId.isNullOrEmpty()) {
                        intent.putExtra("fullId", passedId)
                    }
                } else {
                    intent.putExtra("fullId", effectiveId)
                }
                intent.putExtra(INTENT_LANDING_URL, landingUrl)
                setResult(NidActivityResultCode.COMMON_LOGIN, intent)

                if (LoginType.GET_TOKEN_NOCOOKIE == callbackParamLoginType) {
                    onLoginEventDone(true, callbackParamId)
                } else {
                    onLoginEventDone(true, callbackParamId)
                }
                // Success ends here, because onLoginEventDone finishes the activity. The ID refill
                // and updateView below run only for failures.
                return
            }

            // After a failed token or SNS login, the ID field shows the account that was tried, if
            // one is known.
            if (LoginType.TOKEN == callbackParamLoginType || LoginType.SNS_LOGIN == callbackParamLoginType) {
                val tmpId = passedId
                if (tmpId != null && tmpId.isNotEmpty()) {
                    editTextId?.setText(tmpId)
                }
            }
            // Rebuilds the account list, which now leaves out the possibly updated passedId.
            updateView()
        }
    }

    /**
     * Listener given to every SimpleIdListAdapter. onError retries login with the stored token for
     * that ID, and onResult asks to confirm deleting the account.
     */
    private inner class SimpleIdCallback : ResultListener {
        override fun onError(id: String) {
            tryAddSharedAccount(id, loginCallback)
        }

        override fun onResult(id: String, logoutFlag: Boolean) {
            val activity = this@NidLoginActivity
            // Inside apply, `this` is the popup itself, so confirmDelete receives it and can
            // dismiss it.
            val deletePopup = DeleteConfirmPopup(activity).apply {
                setOnConfirmClickListener { view: View? -> confirmDelete(this, activity, logoutFlag, id, view) }
                show()
            }
        }

        private fun confirmDelete(
            deletePopup: DeleteConfirmPopup,
            activity: NidLoginActivity,
            logoutFlag: Boolean,
            id: String,
            view: View?,
        ) {
            // Runs on Main so the popup and progress calls touch views; only the removeAccount
            // call itself is moved to IO.
            CoroutineScope(Dispatchers.Main).launch {
                deletePopup.dismiss()

                activity.showProgress(R.string.progressDeleting)

                // removeAccount receives both a Boolean-future and a Bundle-future callback. Each
                // one reduces its future to a success flag, logging any exception and counting it
                // as false.
                val callbackModern = AccountManagerCallback<Boolean> { future ->
                    val result = runCatching {
                        future.result as Boolean
                    }.getOrElse {
                        if (it is Exception) {
                            NidLog.w(TAG, it)
                        }
                        false
                    }

                    // UI work is launched on Main whatever thread delivers the callback. The list
                    // is refreshed even if removal failed.
                    CoroutineScope(Dispatchers.Main).launch {
                        activity.updateView()
                        activity.hideProgress()

                        if (!result) {
                            NidAppContext.toast(R.string.toastDeleteFailed)
                        }

                        // When logoutFlag is true, logout for the ID is requested with all stored
                        // cookies, whether or not the removal succeeded.
                        if (logoutFlag) {
                            NaverLoginConnection.requestLogout(activity, NidCookieManager.getInstance().getAllNidCookie(), id, false, true, null, null)
                        }
                    }
                }

                val callbackLegacy = AccountManagerCallback<Bundle> { future ->
                    val result = runCatching {
                        val bundle = future.result
                        // A null bundle, or one without KEY_BOOLEAN_RESULT, counts as a failed
                        // removal.
                        if (bundle?.containsKey(AccountManager.KEY_BOOLEAN_RESULT) == true) {
                            bundle.getBoolean(AccountManager.KEY_BOOLEAN_RESULT)
                        } else {
                            false
                        }
                    }.getOrElse {
                        if (it is Exception) {
                            NidLog.w(TAG, it)
                        }
                        false
                    }

                    CoroutineScope(Dispatchers.Main).launch {
                        activity.updateView()
                        activity.hideProgress()

                        if (!result) {
                            NidAppContext.toast(R.string.toastDeleteFailed)
                        }

                        if (logoutFlag) {
                            NaverLoginConnection.requestLogout(activity, NidCookieManager.getInstance().getAllNidCookie(), id, false, true, null, null)
                        }
                    }
                }

                // withContext suspends the Main coroutine until the call returns; the results
                // arrive later through the two callbacks above.
                withContext(Dispatchers.IO) {
                    NidAccountManager.removeAccount(activity, id, true, callbackModern, callbackLegacy, null)
                }
            }
        }
    }

    /**
     * The same listener is passed to each adapter that updateView builds.
     */
    private val simpleIdCallback: SimpleIdCallback = SimpleIdCallback()

    /**
     * Called from the first onResume only when the "check_userstatus" extra is true. It does
     * nothing unless a cookie exists; otherwise it refreshes the cookie and, when the reply names
     * a non-empty in-app URL, opens that web view.
     */
    private fun checkCookieOnActivityStarted() {
        if (NidCookieManager.getInstance().isExistNidCookie) {
            NaverNidConnection.refreshCookie(this, null, false, "start_activity", object : CommonConnectionCallBack() {
                override fun onRequestStart() {
                    super.onRequestStart()
                    showProgress("")
                }

                override fun onResult(responseData: ResponseData?) {
                    super.onResult(responseData)
                    hideProgress()
                    // The raw response is wrapped in a LoginResult only so its result info can be
                    // read for the in-app URL.
                    val loginResult = LoginResult().apply {
                        setResponseData(responseData)
                    }

                    loginResult.mLoginResultInfo?.mInAppViewUrl?.let { url ->
                        if (url.isNotEmpty()) {
                            NLoginGlobalUIManager.startWebviewActivity(this@NidLoginActivity, url, false)
                        }
                    }
                }
            }, LoginDefine.TIMEOUT)
        }
    }

    /**
     * Checks run in this order: ID present, password present, account limit, optional
     * authenticator warning, and only then tryDoLogin. For example, an empty ID focuses the ID
     * field, shows the input-username message and sends nothing.
     */
    private fun doLogin() {
        NidLog.d(TAG, "called doLogin()")

        val id = editTextId?.text ?: ""
        // The alias, not the raw text, is what gets checked and sent.
        val alias = NaverAccount.getRidOfNaverEmail(id)

        val pw = editTextPw?.text ?: ""

        if (alias.isEmpty()) {
            editTextId?.setFocus(true)
            setErrorMessage(LoginErrorCode.NORMAL_SIGNIN_INPUT_USERNAME)
            return
        }

        if (pw.isEmpty()) {
            editTextPw?.setFocus(true)
            setErrorMessage(LoginErrorCode.NORMAL_SIGNIN_INPUT_PASSWORD)
            return
        }

        // When the account cannot be added, only the AccountLimitPopup popup is shown and no login
        // request is made.
        if (!NidAccountManager.isAbleAddingSimpleLoginAccount(this, alias)) {
            // The limit popup replaces the login entirely; the password is kept in the field in
            // this case.
            val player = AccountLimitPopup(this)
            player.show()
            return
        }

        removeErrorMessage()

        // The autofill session is committed while the fields still hold the typed values, before
        // the password is cleared below.
        val autofillManager = getSystemService(AutofillManager::class.java)
        if (autofillManager?.isEnabled == true && NaverLoginSdk.isEnableAutofill()) {
            NidLog.d(TAG, "doLogin() | autofillManager.commit()")
            autofillManager.commit()
        }

        // The password was already copied into pw, so clearing the field does not affect the
        // request.
        editTextPw?.setText("")

        // The authenticator warning applies only to non-group IDs, and only when this app is not
        // the other signing app. "Continue" proceeds with the same alias and password; "settings"
        // opens this package's app details screen.
        if (!NaverAccount.isGroupId(alias)) {
            if (!NLoginConfigurator.isOtherSigningApp()) {
                if (!NidAccountManager.isAnyAuthenticatorOnInternalMem(this)) {
                    showPopup(NidAppContext.getString(R.string.popupNoAuthenticator),
                        R.string.buttonContinueLogin, { _: DialogInterface?, _: Int -> tryDoLogin(alias, pw) },
                        R.string.buttonAppSettings, { _: DialogInterface?, _: Int ->
                            val intent = Intent()
                            intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                            intent.data = Uri.parse("package:" + packageName)
                            startActivity(intent)
                        })
                    return
                }
            }
        }
        tryDoLogin(alias, pw)
    }

    private fun initData() {
        // Defaults when extras are missing: ID field enabled, no account list, not auth-only, no
        // user-status check.
        isIDFieldChangeable = intent.getBooleanExtra("is_id_field_enable", true)
        isShowSimpleIdList = intent.getBooleanExtra("is_token_update", false)
        isAuthOnly = intent.getBooleanExtra("is_auth_only", false)
        isCheckUserStatus = intent.getBooleanExtra("check_userstatus", false)

        val referrer = intent.getStringExtra("login_referrer")
        // A missing referrer keeps the current value, "normal".
        referrer?.let { loginReferrer = it }
        NidLog.e(TAG, "Login Referrer is [$referrer]")
        if (referrer == "tutorial") {
            NidNelo.log("NaverLogin::called NidLoginActivity in Tutorial")
        }

        landingUrl = intent.getStringExtra(INTENT_LANDING_URL)
        passedId = intent.getStringExtra("id")
        val resultTitle = intent.getStringExtra("error_msg_title")
        val resultText = intent.getStringExtra("error_msg_text")

        // An initial error is shown only when its text is present; a title alone is ignored.
        if (resultText != null) {
            setErrorMessage(resultTitle, resultText)
        }

        // The layout manager and the decoration are added once per creation. updateView only swaps
        // adapters, so the decorations do not pile up on each refresh.
        if (isShowSimpleIdList) {
            binding.socialList.layoutManager = LinearLayoutManager(this)
            binding.socialList.addItemDecoration(SimpleIdItemDecoration())
        } else {
            binding.bottomLayout.visibility = View.GONE
        }
    }

    /**
     * The login layout's input rows hold only the text field: the field's icon and its clear
     * button are added to the row here, at its start and end.
     */
    private fun addInputRowIcon(row: RelativeLayout, @DrawableRes iconId: Int, rule: Int): ImageView {
        // 24 dp converted to pixels; at density 2.0 that is a 48×48 px icon.
        val size = (24 * resources.displayMetrics.density).toInt()
        return ImageView(this).also { icon ->
            icon.setImageResource(iconId)
            // The icon sits at the row's start or end, given by `rule`, and is centred vertically.
            row.addView(icon, RelativeLayout.LayoutParams(size, size).apply {
                addRule(rule)
                addRule(RelativeLayout.CENTER_VERTICAL)
            })
        }
    }

    private fun initInputView() {
        // The ID row gets its leading icon and a clear button; the password row below is built the
        // same way.
        editTextId = LoginInputField(this, LoginInputField.InputType.ID,
            binding.idLayout,
            addInputRowIcon(binding.idLayout, R.drawable.button_input_login_id, RelativeLayout.ALIGN_PARENT_START),
            binding.idInput,
            addInputRowIcon(binding.idLayout, R.drawable.button_common_close_normal, RelativeLayout.ALIGN_PARENT_END))
        editTextId?.setNClicksCode(NClickCode.LOG_INPUT_ID)

        editTextPw = LoginInputField(this, LoginInputField.InputType.PW,
            binding.passwordLayout,
            addInputRowIcon(binding.passwordLayout, R.drawable.button_input_login_pw, RelativeLayout.ALIGN_PARENT_START),
            binding.passwordInput,
            addInputRowIcon(binding.passwordLayout, R.drawable.button_common_close_normal, RelativeLayout.ALIGN_PARENT_END))
        editTextPw?.setNClicksCode(NClickCode.LOG_INPUT_PW)

        // The keyboard's Done action on the password field logs in exactly as the login button
        // does; other actions are left to the default handling.
        editTextPw?.setEditorActionListener(TextView.OnEditorActionListener { view: TextView?, actionId: Int, event: KeyEvent? ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                doLogin()
                return@OnEditorActionListener true
            }
            return@OnEditorActionListener false
        })

        val autofillManager = getSystemService(AutofillManager::class.java) as AutofillManager
        // Autofill is turned on only when both the system service and the SDK setting allow it;
        // otherwise it is turned off on both fields.
        if (autofillManager.isEnabled && NaverLoginSdk.isEnableAutofill()) {
            NidLog.d("NidSimpleIdAddActivity", "initView() | isEnableAutofill()")
            editTextId?.enableAutofill()
            editTextPw?.enableAutofill()
        } else {
            editTextId?.disableAutofill()
            editTextPw?.disableAutofill()
        }
    }

    private fun initView() {
        // The logo acts as a back button: it sends a click code and finishes without setting a
        // result.
        binding.logoImage.setOnClickListener {
            NidNClicks.send(NClickCode.LOG_BACK_PRESS)
            finish()
        }

        // Removing the transformation method shows the button label as written rather than in all
        // caps.
        binding.loginButton.setTransformationMethod(null)

        binding.loginButton.setOnClickListener {
            // The click code sent depends on whether the device locale is Korean.
            NidNClicks.send(if (DeviceUtil.isKorean(this@NidLoginActivity)) NClickCode.LOG_LOGIN_BUTTON else NClickCode.LEN_LOGIN_BUTTON)
            doLogin()
        }

        // Social login appears only for non-Korean locales with social login enabled. In that
        // case, find-ID is shown instead of find-password, and a new IDPLoginContext is installed
        // that holds this activity and the launcher.
        if (!DeviceUtil.isKorean(this) && NaverLoginSdk.isEnableSocialLogin()) {
            binding.socialLoginContainer.visibility = View.VISIBLE
            binding.findIdView.visibility = View.VISIBLE
            binding.findPasswordView.visibility = View.GONE

            // IDP enable
            IDPLoginContext.instance = IDPLoginContext(
                this@NidLoginActivity,
                launcher,
                object : IDPCallback {
                    override fun onFailure(errorCode: Int, errorMessage: String?) {
                        // Each error code maps to a string resource ID (Int), to a raw message
                        // (String), or to null. Code 701 gives null and so no toast; code 700
                        // shows the provider's message, or "SNS error" when it has none.
                        val resourceId = when (errorCode) {
                            0 -> R.string.snsErrorNoIdpType
                            701 -> null
                            -1 -> R.string.snsErrorIdProvider
                            700 -> errorMessage ?: "SNS error"
                            else -> R.string.snsErrorDefault
                        }
                        resourceId?.let { idStr ->
                            when (idStr) {
                                is Int -> NidAppContext.toast(idStr)
                                is String -> NidAppContext.toast(idStr)
                            }
                        }
                    }

                    // The extras use the same keys that processSnsLoginOnActivityResult reads, and
                    // isSnsLoginStart is true so the values are taken from this intent.
                    override fun onSuccess(idpType: NidIDPType, token: String?, id: String?, idToken: String?) {
                        Intent().apply {
                            putExtra("SNS_NAME", idpType.toString())
                            putExtra("SNS_TOKEN", token)
                            putExtra("SNS_ID", id)
                            putExtra("SNS_ID_TOKEN", idToken)
                        }.also {
                            this@NidLoginActivity.processSnsLoginOnActivityResult(true, false, it)
                        }
                    }
                }
            )
        } else {
            binding.socialLoginContainer.visibility = View.GONE
        }

        // The auto-login row is shown only for the Korean locale.
        binding.autoLoginLayout.visibility = if (DeviceUtil.isKorean(this)) View.VISIBLE else View.GONE

        // The auto-login row and the save-ID row toggle each other's state: tapping one hides it
        // and sets the password row's visibility to match.
        binding.autoLoginLayout.setOnClickListener { view: View? ->
            NidNClicks.send(NClickCode.LOG_KEYBOARD_OPEN)
            binding.autoLoginLayout.visibility = View.GONE
            binding.passwordLayout.visibility = View.VISIBLE
        }

        binding.saveIdLayout.setOnClickListener { view: View? ->
            NidNClicks.send(NClickCode.LOG_KEYBOARD_CLOSE)
            binding.passwordLayout.visibility = View.GONE
            binding.autoLoginLayout.visibility = View.VISIBLE
        }

        // The footer is hidden when AppUtil.isNaverApp reports true for this context.
        if (AppUtil.isNaverApp(this)) {
            binding.footerView.visibility = View.GONE
        }
    }

    /**
     * Callers must set the activity result before this runs, because it ends with finish(). The
     * only extra step is a log for tutorial logins.
     */
    private fun onLoginEventDone(isLoginSuccess: Boolean, id: String?) {
        NidLog.d(TAG, "called onLoginEventDone(isLoginSuccess, fullId)")
        NidLog.d(TAG, "onLoginEventDone(isLoginSuccess, fullId) | isLoginSuccess : $isLoginSuccess")
        NidLog.d(TAG, "onLoginEventDone(isLoginSuccess, fullId) | fullId : $id")

        if (loginReferrer == "tutorial" && isLoginSuccess) {
            NidNelo.log("NaverLogin::Successful Login in Tutorial")
        }
        finish()
    }

    /**
     * The login data comes from one of two sources. A fresh start reads the intent and saves it in
     * IDPPreferenceManager; a replay after a web-view join result reads the saved values back.
     * Both paths end in trySnsLogin with the shared callback.
     */
    private fun processSnsLoginOnActivityResult(
        isSnsLoginStart: Boolean,
        isException: Boolean,
        data: Intent?,
    ) {
        NidLog.d("IDP_ENABLE", "called processSnsLoginOnActivityResult()")
        val idpType: NidIDPType
        var snsId: String?
        var snsIdToken: String?
        var token: String? = ""
        if (isSnsLoginStart) {
            idpType = NidIDPType.from(data?.getStringExtra("SNS_NAME"))
            snsId = data?.getStringExtra("SNS_ID")
            snsIdToken = data?.getStringExtra("SNS_ID_TOKEN")

            NidLog.d("IDP_ENABLE", "idpType : $idpType")
            NidLog.d("IDP_ENABLE", "snsId : $snsId")
            // the id token is a credential, so only its presence is logged
            NidLog.d("IDP_ENABLE", "snsIdToken : " + if (snsIdToken.isNullOrEmpty()) "(empty)" else "(hidden)")

            // The token is URL-encoded as UTF-8. If encoding throws, the error is logged and shown
            // as a toast, and token keeps its empty starting value, which trySnsLogin then rejects
            // with its empty-token toast.
            runCatching {
                token = URLEncoder.encode(data?.getStringExtra("SNS_TOKEN"), "UTF-8")
            }.onFailure {
                NidLog.e(TAG, "encoding failed, msg:" + it.message)
                NidAppContext.toast("SNS encoding error, msg:" + it.message)
            }

            // The attempt is stored so that a later idpJoinSuccess or idpJoinNeedUpdate result can
            // replay it without any intent data.
            IDPPreferenceManager.apply {
                lastTryIdProvider = idpType.toString()
                lastTryAccessToken = token
                lastTryUserId = snsId
            }
        } else {
            // The replay path has no stored ID token, so an empty one is sent.
            idpType = NidIDPType.from(IDPPreferenceManager.lastTryIdProvider)
            token = IDPPreferenceManager.lastTryAccessToken
            snsId = IDPPreferenceManager.lastTryUserId
            snsIdToken = ""
        }
        trySnsLogin(idpType, snsId, token, snsIdToken, isException, loginCallback)
    }

    /**
     * Hides and empties the shared title text, which is also used to display errors.
     */
    private fun removeErrorMessage() {
        binding.titleText.visibility = View.GONE
        binding.titleText.text = ""
    }

    private fun tryAddSharedAccount(id: String, back: NaverLoginConnectionDefaultCallBack) {
        // When connectivity is missing, the method stops; the lambda repeats the same call if it
        // is invoked with true.
        if (!NetworkState.checkConnectivity(this, true) { if (it) tryAddSharedAccount(id, back) })
            return

        // Token login uses the token and secret stored for the ID. A SecurityException shows a
        // toast naming the authenticator app; any other exception ends the attempt without a
        // message.
        runCatching {
            NaverLoginConnection.requestLoginByToken(this, id,
                NidAccountManager.getToken(id),
                NidAccountManager.getTokenSecret(id),
                false,
                LoginReferrer(loginReferrer),
                back,
                null)
        }.onFailure {
            if (it is SecurityException) {
                NidLog.w(TAG, it)
                CoroutineScope(Dispatchers.Main).launch {
                    val message = String.format(NidAppContext.getString(R.string.toastAuthenticatorPermission), NidAccountManager.getAuthenticatorAppName(this@NidLoginActivity))
                    NidAppContext.toast(message)
                }
            }
        }
    }

    private fun tryDoLogin(id: String, password: String) {
        NidLog.d(TAG, "called tryDoLogin()")
        // When the login manager reports a login already running, this attempt is dropped, and
        // only a developer toast is shown.
        if (NidLoginManager.isBusy()) {
            NidAppContext.devToast("이미 로그인 진행 중 (개발버전만나오는메시지)")
            return
        }

        editTextPw?.setText("")

        // The defaults apply, so isTokenUpdate and checkUserStatus are both true, and the
        // auth-only flag comes from the intent.
        tryNormalLogin(id, password, isAuthOnly = isAuthOnly, apiBack = loginCallback)
    }

    private fun tryNormalLogin(
        id: String,
        password: String,
        isTokenUpdate: Boolean = true,
        checkUserStatus: Boolean = true,
        isAuthOnly: Boolean,
        apiBack: NaverLoginConnectionDefaultCallBack,
    ) {
        NidLog.d(TAG, "called tryNormalLogin()")

        if (!NetworkState.checkConnectivity(this, true) {
                if (it) tryNormalLogin(id, password, isTokenUpdate, checkUserStatus, isAuthOnly, apiBack)
            })
            return

        // A group ID gets a popup instead of a request when the login is auth-only or group IDs
        // are disabled; the popup text depends on USE_GROUP_ID. Otherwise it is sent with a plain
        // requestLogin.
        if (NaverAccount.isGroupId(id)) {
            if (isAuthOnly || !LoginDefine.USE_GROUP_ID) {
                showPopup(if (LoginDefine.USE_GROUP_ID) R.string.popupGroupIdAuthOnly else R.string.popupGroupIdUnsupported)
            } else {
                NaverLoginConnection.requestLogin(this,
                    null,
                    id, password,
                    "",
                    "",
                    isTokenUpdate,
                    false,
                    LoginReferrer(loginReferrer),
                    apiBack)
            }
        } else {
            // A non-group ID that cannot be added as a stored account is sent with plain
            // requestLogin. An ID that can be added goes through requestGetTokenLogin, which also
            // receives isAuthOnly.
            if (!NidAccountManager.isAbleAddingSimpleLoginAccount(this, id)) {
                NaverLoginConnection.requestLogin(this,
                    null,
                    id, password,
                    "",
                    "",
                    isTokenUpdate,
                    false,
                    LoginReferrer(loginReferrer),
                    apiBack)
            } else {
                NaverLoginConnection.requestGetTokenLogin(this,
                    id,
                    password,
                    "",
                    "",
                    isAuthOnly,
                    isTokenUpdate,
                    false,
                    LoginReferrer(loginReferrer),
                    apiBack,
                    null)
            }
        }
    }

    private fun trySnsLogin(idpType: NidIDPType, id: String?, token: String?, snsIdToken: String?, isException: Boolean, apiBack: NaverLoginConnectionDefaultCallBack) {
        // Same connectivity rule as above: offline stops the call, and a later true retries it
        // with the same arguments.
        if (!NetworkState.checkConnectivity(this, true) { if (it) trySnsLogin(idpType, id, token, snsIdToken, isException, apiBack) }) return

        // A null or empty token produces only a toast; no request is sent.
        if (token.isNullOrEmpty()) {
            NidAppContext.toast(R.string.snsErrorEmptyToken)
        } else {
            NaverLoginConnection.requestLoginBySnsToken(this, idpType, id, token, snsIdToken, isException, false, apiBack)
        }
    }

    /**
     * Called on every onResume and after login or deletion results. It shows the account list when
     * enabled and non-empty, and swaps the find-ID and find-password links to match.
     */
    private fun updateView() {
        if (isShowSimpleIdList) {
            // With a known passedId, that account is left out of the list. For example, if "a" and
            // "b" are stored and passedId is "a", only "b" is listed.
            val accountList = if (passedId.isNullOrEmpty()) {
                NidAccountManager.getAccountList()
            } else {
                NidAccountManager.getAccountListWithoutTarget(passedId)
            }

            if (accountList != null && !accountList.isEmpty()) {
                val adapter = SimpleIdListAdapter(this, accountList, simpleIdCallback, null)
                binding.bottomLayout.visibility = View.VISIBLE
                binding.socialList.adapter = adapter
                binding.findPasswordView.visibility = View.GONE
                binding.findIdView.visibility = View.VISIBLE
                return
            }
        }

        // With no list, the bottom area is hidden. In the social-login locale case, the links set
        // by initView are left unchanged.
        binding.bottomLayout.visibility = View.GONE
        if (!DeviceUtil.isKorean(this) && NaverLoginSdk.isEnableSocialLogin()) {
            // skip
        } else {
            binding.findPasswordView.visibility = View.VISIBLE
            binding.findIdView.visibility = View.GONE
        }
    }

    /**
     * Only results for the NID_WEB_VIEW request code are handled. Join success replays the saved
     * SNS login, need-update replays it with isException true, update success finishes, and auth
     * failure shows the returned title and text.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        NidLog.d(TAG, "called onActivityResult(requestCode, resultCode, data)")
        NidLog.d(TAG, "onActivityResult(requestCode, resultCode, data) | requestCode : $requestCode")
        NidLog.d(TAG, "onActivityResult(requestCode, resultCode, data) | resultCode : $resultCode")
        NidLog.d(TAG, "onActivityResult(requestCode, resultCode, data) | data : $data")

        if (requestCode != NidActivityRequestCode.NID_WEB_VIEW) {
            return
        }

        if (requestCode == NidActivityRequestCode.NID_WEB_VIEW) {
            NidLog.d(
                TAG,
                "onActivityResult(requestCode, resultCode, data) | requestCode is NID_WEB_VIEW"
            )
            if (resultCode == NidActivityResultCode.idpJoinSuccess) {
                processSnsLoginOnActivityResult(false, false, null)
                return

            } else if (resultCode == NidActivityResultCode.idpJoinNeedUpdate) {
                processSnsLoginOnActivityResult(false, true, null)
                return

            } else if (resultCode == NidActivityResultCode.idpUpdateSuccess) {
                finish()
            } else if (resultCode == NidActivityResultCode.NID_WEB_VIEW_AUTH_FAIL) {
                val code = data?.getStringExtra(" RESULT_CODE")
                val title = data?.getStringExtra(" RESULT_TITLE")
                val resultText = data?.getStringExtra(" RESULT_TEXT")
                NidLog.d(TAG, "code: $code, resultText: $resultText")
                setErrorMessage(title, resultText)
            }
        }

        // A COMMON_LOGIN result is passed on to this activity's caller, and the activity always
        // finishes afterwards.
        if (resultCode == NidActivityResultCode.COMMON_LOGIN) {
            NidLog.d(TAG, "onActivityResult(requestCode, resultCode, data) | resultCode is COMMON_LOGIN")
            runCatching {
                // callingActivity is null unless this activity was started for a result, and a
                // null value falls through to setResult(resultCode).
                val caller = callingActivity
                val callingActivity: String? = caller?.className
                NidLog.d(TAG, "onActivityResult() | callingActivity : $callingActivity")

                // For the listed account-picker callers, a non-empty selected_id is returned as
                // both selected_id and fullId with RESULT_OK; a missing or empty one gives
                // RESULT_CANCELED.
                if ("OAuthLoginAddSimpleIdActivity".equals(callingActivity, ignoreCase = true)
                    || "OAuthLoginSelectSimpleIdActivity".equals(callingActivity, ignoreCase = true)
                    || (callingActivity?.endsWith(".SelectSimpleSignInAccountActivity") == true)
                ) {
                    val selectedId = data?.getStringExtra("selected_id")
                    NidLog.d(TAG, "onActivityResult() | selectedId : $selectedId")

                    if (selectedId.isNullOrEmpty()) {
                        setResult(RESULT_CANCELED)
                    } else {
                        val intent: Intent = Intent().apply {
                            putExtra("selected_id", selectedId)
                            putExtra("isLoginSuccess", true)
                            putExtra("fullId", selectedId)
                        }
                        setResult(RESULT_OK, intent)
                    }
                } else {
                    setResult(resultCode)
                }
            }.onFailure {
                // Any exception in this block makes the outcome RESULT_CANCELED.
                setResult(RESULT_CANCELED)
            }
            finish()
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Recreating rebuilds the whole screen for the new configuration; isLoginActivityStarted
        // survives through the saved state.
        recreate()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // requestWindowFeature has to be called before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        binding = LoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Views are set up first so initData can show an initial error and configure the list on a
        // ready binding.
        initView()
        initInputView()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The progress indicator is closed whenever the screen leaves the foreground or is
        // destroyed, so it is not left behind.
        hideProgress()
    }

    override fun onPause() {
        super.onPause()
        hideProgress()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        // The key string matches INSTANCE_STATE_RUN_ONLY_ONCE, and the value defaults to false
        // when absent.
        isLoginActivityStarted = savedInstanceState.getBoolean("IsLoginActivityStarted")
    }

    override fun onResume() {
        super.onResume()
        // The list is refreshed on every resume; the block below runs only on the first resume of
        // this activity instance, including after recreation.
        updateView()

        if (!isLoginActivityStarted) {
            isLoginActivityStarted = true
            if (isCheckUserStatus) {
                checkCookieOnActivityStarted()
            }
            val tmpId = passedId
            if (tmpId != null && tmpId.isNotEmpty()) {
                // The ID passed in is written into the field and its enabled state set to true.
                editTextId?.setText(tmpId)
                editTextId?.setEnabledState(true)
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Stores the flag so that a recreated activity does not repeat the first-resume work.
        outState.putBoolean("IsLoginActivityStarted", isLoginActivityStarted)
    }

    fun setErrorMessage(errorCode: LoginErrorCode) {
        // Uses the localized text for the code; a null or empty text leaves the current message as
        // it is.
        val errorMessage = errorCode.getValue(this)
        if (errorMessage.isNullOrEmpty()) return

        binding.titleText.apply {
            visibility = View.VISIBLE
            text = errorMessage
        }
    }

    fun setErrorMessage(errorTitle: String?, errorMessage: String?) {
        // The base-class display runs first, then the title text is cleared and rebuilt from the
        // two parts.
        showErrorMessage(errorTitle, errorMessage)
        removeErrorMessage()

        // Both parts present gives "title\nmessage"; otherwise whichever is non-null is used. For
        // example, title "A" with a null message gives "A", and a null title with message "B"
        // gives "B".
        val errorText = StringBuilder().apply {
            if (!errorTitle.isNullOrEmpty() && !errorMessage.isNullOrEmpty()) append(errorTitle).append("\n")
            else append(errorTitle ?: "")
            append(errorMessage ?: "")
        }.toString()
        // When both parts are empty, the title text stays hidden after being cleared.
        if (errorText.isNotEmpty()) {
            binding.titleText.apply {
                visibility = View.VISIBLE
                text = errorText
            }
        }
    }

    @Keep
    companion object {
        /**
         * Has the same value as the literal key used to save and restore isLoginActivityStarted.
         */
        const val INSTANCE_STATE_RUN_ONLY_ONCE: String = "IsLoginActivityStarted"
        /**
         * Used both to read the incoming landing URL and to return it in the success result.
         */
        const val INTENT_LANDING_URL: String = "landing_url"
        const val TAG: String = "NidLoginActivity"

        fun getDefaultIntent(context: Context): Intent {
            // Carries no extras, so initData uses all of its defaults and the referrer stays
            // "normal".
            return Intent(context, NidLoginActivity::class.java)
        }

        fun getIntent(context: Context, isModalView: Boolean): Intent {
            // Both branches target this activity; the modal branch writes the three flags
            // explicitly, using the same values initData falls back to.
            return if (isModalView) {
                Intent(context, NidLoginActivity::class.java).apply {
                    putExtra("is_id_field_enable", true)
                    putExtra("is_token_update", false)
                    putExtra("is_auth_only", false)
                }
            } else {
                getDefaultIntent(context)
            }
        }

        /**
         * @param context Activity Context
         * @param isIdFieldEnable 로그인화면 아이디 입력 필드 사용여부
         * @param id 기존 로그인 아이디 (로컬 간편로그인 아이디리스트에 동작에 사용)
         * @param msgTitle 표시할 메시지 제목
         * @param msgText 표시할 메시지 본문
         * @param isTokenUpdate 프로필 업데이트  여부
         * @param isAuthOnly 인증 여부
         * @return 로그인화면 표시를 위한 Intent
         */
        fun getIntent(
            context: Context,
            isIdFieldEnable: Boolean,
            id: String?,
            msgTitle: String?,
            msgText: String?,
            isTokenUpdate: Boolean,
            isAuthOnly: Boolean,
        ): Intent? {
            // Without a referrer extra, loginReferrer stays "normal". A null message text means no
            // initial error is shown.
            return Intent(context, NidLoginActivity::class.java).apply {
                putExtra("id", id)
                putExtra("error_msg_title", msgTitle)
                putExtra("error_msg_text", msgText)
                putExtra("is_id_field_enable", isIdFieldEnable)
                putExtra("is_token_update", isTokenUpdate)
                putExtra("is_auth_only", isAuthOnly)
            }
        }

        fun getIntent(
            context: Context,
            isIdFieldEnable: Boolean,
            id: String?,
            msgTitle: String?,
            msgText: String?,
            isTokenUpdate: Boolean,
            isAuthOnly: Boolean,
            referrer: String?,
        ): Intent? {
            // Same as the overload above, plus the referrer; a null referrer still leaves "normal"
            // in place.
            return Intent(context, NidLoginActivity::class.java).apply {
                putExtra("id", id)
                putExtra("error_msg_title", msgTitle)
                putExtra("error_msg_text", msgText)
                putExtra("login_referrer", referrer)
                putExtra("is_id_field_enable", isIdFieldEnable)
                putExtra("is_token_update", isTokenUpdate)
                putExtra("is_auth_only", isAuthOnly)
            }
        }
    }
}
