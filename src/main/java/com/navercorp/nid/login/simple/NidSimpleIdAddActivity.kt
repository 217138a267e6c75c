/*
 * Screen that adds another account to simple login: it builds an ID field and a password field,
 * validates them, and starts a login request whose result goes to SimpleIdAddLoginCallback.
 * Tapping the login button or pressing Done on the password field runs addSimpleId2. That method
 * checks for empty input and for the account limit, then either logs in directly or first asks for
 * confirmation in a popup. doLogin2 is the only path to the network. It checks connectivity, stops
 * group IDs with a popup, and picks token login or plain login depending on whether another simple
 * account can be added. Errors appear in binding.textError. The loginActivityStarted flag, saved
 * with the instance state, guards the initial keyboard focus.
 */
package com.navercorp.nid.login.simple

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.WindowManager
import android.view.autofill.AutofillManager
import android.view.inputmethod.EditorInfo
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NaverAccount
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.activity.NidActivityBase
import com.navercorp.nid.activity.NidActivityResultCode
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.login.api.NaverLoginConnection
import com.navercorp.nid.login.api.callback.NaverLoginConnectionDefaultCallBack
import com.navercorp.nid.login.api.model.LoginErrorCode
import com.navercorp.nid.login.popup.AccountLimitPopup
import com.navercorp.nid.utils.NetworkState
import com.naver.naveraudio.R
import app.login2.LoginReferrer
import viewbinding.NidSimpleIdAddBinding

/**
 * 간편로그인 ID 추가 액티비티
 */
class NidSimpleIdAddActivity : NidActivityBase() {
    /**
     * Created on the first login attempt and reused for every later request, with this activity
     * passed in.
     */
    private val loginDelegate: SimpleIdAddLoginCallback by lazy {
        SimpleIdAddLoginCallback(
            this
        )
    }

    lateinit var binding: NidSimpleIdAddBinding
    /**
     * Stored and read back under the key "isLoginActivityStarted". It is set when onCreate first
     * focuses the ID field.
     */
    private var loginActivityStarted = false

    /**
     * Both fields are nullable and are assigned in initInputView during onCreate.
     */
    private var loginIdInput: LoginInputField? = null
    private var loginPwInput: LoginInputField? = null

    override fun onCreate(
        savedInstanceState: Bundle?,
    ) {
        super.onCreate(savedInstanceState)
        NidLog.d("NidSimpleIdAddActivity", "called onCreate()")

        // The keyboard starts hidden, and setFocus(true) below shows it explicitly after its
        // delay.
        window.setSoftInputMode(
            WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN,
        )

        binding = NidSimpleIdAddBinding.inflate(layoutInflater)
        setContentView(this.binding.root)

        // Both init methods read binding, so they must run after inflation. initInputView creates
        // the fields that the focus call below depends on.
        initView()
        initInputView()

        if (!loginActivityStarted) {
            loginActivityStarted = true
            loginIdInput?.setFocus(true)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        NidLog.d("NidSimpleIdAddActivity", "called onDestroy()")
        // hideProgress runs in both onPause and onDestroy, so a progress indicator does not
        // outlive the visible screen.
        hideProgress()
    }

    override fun onPause() {
        super.onPause()
        NidLog.d("NidSimpleIdAddActivity", "called onPause()")
        hideProgress()
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        super.onRestoreInstanceState(savedInstanceState)
        loginActivityStarted = savedInstanceState.getBoolean("isLoginActivityStarted")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("isLoginActivityStarted", loginActivityStarted)
    }

    /**
     * The text is shown only when the code resolves to a non-empty message; otherwise the previous
     * error stays as it is.
     */
    fun setErrorMessage(loginErrorCode: LoginErrorCode) {
        val message = loginErrorCode.getValue(this)
        if (!message.isNullOrEmpty()) {
            binding.textError.visibility = View.VISIBLE
            binding.textError.text = message
        }
    }

    /**
     * This passes the values to showErrorMessage and also mirrors them into textError. Title "A"
     * with text "B" gives "A\nB". A null title with text "B" gives "B". If both are empty, the
     * error view stays hidden.
     */
    fun setErrorMessage(title: String?, text: String?) {
        showErrorMessage(title, text)

        binding.textError.visibility = View.GONE
        binding.textError.text = ""

        val message = if (!title.isNullOrEmpty() && !text.isNullOrEmpty()) {
            "$title\n$text"
        } else {
            "${title.orEmpty()}${text.orEmpty()}"
        }

        if (message.isNotEmpty()) {
            binding.textError.visibility = View.VISIBLE
            binding.textError.text = message
        }
    }

    private fun loginWithCredentials(loginId: String, loginPw: String) {
        // Uses fixed flags: saveLogin false, autoLogin false and useSession true.
        doLogin2(loginId, loginPw, false, false, true, loginDelegate)
    }

    private fun onAddConfirmed(loginId: String, loginPw: String, dialog: DialogInterface, which: Int) {
        loginWithCredentials(loginId, loginPw)
    }

    /**
     * Target of the connectivity check. It repeats the identical doLogin2 call only when confirmed
     * is true.
     */
    private fun retryLoginIfConfirmed(
        loginId: String, loginPw: String,
        saveLogin: Boolean, autoLogin: Boolean,
        useSession: Boolean,
        completionDelegate: NaverLoginConnectionDefaultCallBack,
        confirmed: Boolean,
    ) {
        if (confirmed) {
            doLogin2(loginId, loginPw, saveLogin, autoLogin, useSession, completionDelegate)
        }
    }

    private fun doLogin2(
        loginId: String, loginPw: String,
        saveLogin: Boolean, autoLogin: Boolean,
        useSession: Boolean,
        completionDelegate: NaverLoginConnectionDefaultCallBack,
    ) {
        NidLog.d("NidSimpleIdAddActivity", "called doLogin()")

        // When checkConnectivity returns false the request stops here. The lambda later receives a
        // confirmation flag and re-enters doLogin2 with the same arguments.
        if (!NetworkState.checkConnectivity(this, true) {
                confirmed ->
                    retryLoginIfConfirmed(
                        loginId, loginPw, saveLogin, autoLogin, useSession, completionDelegate, confirmed
                    )
            }
        ) return

        // Group IDs always stop here. LoginDefine.USE_GROUP_ID chooses which of the two popups
        // appears.
        if (NaverAccount.isGroupId(loginId)) {
            showPopup(if (!LoginDefine.USE_GROUP_ID) R.string.group_id_unsupported else R.string.group_id_notice)
            return
        }

        // If another simple account can be added, a token login is requested; otherwise a plain
        // requestLogin is made. Both use referrer "add_account" and the same callback.
        if (NidAccountManager.isAbleAddingSimpleLoginAccount(this, loginId)) {
            NaverLoginConnection.requestGetTokenLogin(
                this,
                loginId, loginPw,
                "", "",
                useSession, saveLogin, false,
                LoginReferrer("add_account"),
                completionDelegate,
                null
            )
        } else {
            NaverLoginConnection.requestLogin(
                this, null,
                loginId, loginPw,
                "", "",
                saveLogin, false,
                LoginReferrer("add_account"),
                completionDelegate
            )
        }
    }

    private fun initInputView() {
        this.loginIdInput = LoginInputField(
            this,
            LoginInputField.InputType.ID,
            this.binding.viewId,
            this.binding.imageIdIcon,
            this.binding.textId,
            this.binding.buttonDeleteId
        )
        this.loginPwInput = LoginInputField(
            this,
            LoginInputField.InputType.PW,
            this.binding.viewPw,
            this.binding.imagePwIcon,
            this.binding.textPw,
            this.binding.buttonDeletePw
        )

        // Returning true consumes Done and submits the form; other actions return false and keep
        // their default handling.
        this.loginPwInput!!.setEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                addSimpleId2()
                return@setEditorActionListener true
            }

            return@setEditorActionListener false
        }

        val autofillManager = this.getSystemService<AutofillManager>(AutofillManager::class.java)
        // Hints are enabled only when the system autofill service and the SDK setting both allow
        // it. In every other case the hints are cleared and autofill is marked not important.
        if (autofillManager!!.isEnabled
            && NaverLoginSdk.isEnableAutofill()
        ) {
            NidLog.d("NidSimpleIdAddActivity", "initView() | isEnableAutofill()")

            loginIdInput?.enableAutofill()
            loginPwInput?.enableAutofill()
        } else {
            loginIdInput?.disableAutofill()
            loginPwInput?.disableAutofill()
        }
    }


    private fun initView() {
        // The guide can be opened only on devices where DeviceUtil.isKorean is true. The open and
        // close buttons swap visibility with the guide panel.
        binding.buttonGuideOpen.visibility =
            if (DeviceUtil.isKorean(this@NidSimpleIdAddActivity)) View.VISIBLE else View.GONE
        binding.buttonGuideOpen.setOnClickListener {
            binding.buttonGuideOpen.visibility = View.GONE
            binding.viewGuide.visibility = View.VISIBLE
        }
        binding.buttonGuideClose.setOnClickListener {
            binding.viewGuide.visibility = View.GONE
            binding.buttonGuideOpen.visibility = View.VISIBLE
        }

        binding.buttonClose.setOnClickListener {
            finish()
        }
        // Removing the transformation method shows the button label exactly as written, without
        // the default all-caps styling.
        binding.buttonLogin.transformationMethod = null
        binding.buttonLogin.setOnClickListener { addSimpleId2() }
    }

    private fun addSimpleId2() {
        NidLog.d("NidSimpleIdAddActivity", "called addSimpleId()")
        var loginId = loginIdInput?.text ?: ""
        // The ID is passed through getRidOfNaverEmail before the empty check, so validation and
        // login both use the processed value.
        loginId = NaverAccount.getRidOfNaverEmail(loginId)
        val loginPw = loginPwInput?.text ?: ""

        if (loginId.isEmpty()) {
            loginIdInput?.setFocus(true)
            setErrorMessage(LoginErrorCode.NORMAL_SIGNIN_INPUT_USERNAME)
        } else if (loginPw.isEmpty()) {
            loginPwInput?.setFocus(true)
            setErrorMessage(LoginErrorCode.NORMAL_SIGNIN_INPUT_PASSWORD)
        } else {
            // 이미 존재하는 ID인 경우는 따로 공지
            if (NidAccountManager.isAbleAddingSimpleLoginAccount(this, loginId)) {
                binding.textError.visibility = View.GONE
                binding.textError.text = ""
                // The password box is cleared before the request starts, while the typed password
                // lives on in the local values.
                loginPwInput?.setText("")


                // 그룹 ID이거나 인증기가 이미 있으면 바로 로그인하고, 아니면 확인 팝업을 띄운다.
                if (NaverAccount.isGroupId(loginId)
                    || NidAccountManager.isAnyAuthenticatorOnInternalMem(this@NidSimpleIdAddActivity)
                ) {
                    loginWithCredentials(loginId, loginPw)
                } else {
                     // These copies are what the confirm lambda captures. Confirm runs the login,
                     // and the settings button opens this app's details page.
                     val id = loginId
                     val pw = loginPw
                     showPopup(
                          NidAppContext.getString(R.string.add_account_confirm_message),
                         R.string.confirm,
                          { dialog, which -> onAddConfirmed(id, pw, dialog, which) },
                           R.string.settings,
                            { dialog, which -> openAppSettings(dialog, which) }
                        )
                }
            } else {
                // When no more accounts can be added, the limit popup appears and no login is
                // attempted.
                AccountLimitPopup(this@NidSimpleIdAddActivity)
                    .show()
            }
        }
    }

    private fun openAppSettings(dialog: DialogInterface, which: Int) {
        val intent = Intent()
        intent.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS

        // The "package:" scheme with this app's package name points the settings screen at this
        // app.
        val uri: Uri = Uri.parse("package:$packageName")
        intent.data = uri

        startActivity(intent)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 2 is handled. Result 720 closes the screen, and NID_WEB_VIEW_AUTH_FAIL
        // shows the returned title and text. Every other result is ignored.
        when (requestCode) {
            2 -> when (resultCode) {
                720 -> {
                    finish()
                }

                NidActivityResultCode.NID_WEB_VIEW_AUTH_FAIL -> {
                    val code = data?.getStringExtra(" RESULT_CODE")
                    val resultTitle = data?.getStringExtra(" RESULT_TITLE")
                    val resultText = data?.getStringExtra(" RESULT_TEXT")
                    NidLog.d("NidSimpleIdAddActivity", "code: $code, resultText: $resultText")
                    showErrorMessage(resultTitle, resultText)
                }
            }
            else -> { }
        }
    }

    companion object {
        /**
         * Exposes the private password field. It is null until initInputView has run.
         */
        fun getLoginPwInput(activity: NidSimpleIdAddActivity) = activity.loginPwInput
    }
}
