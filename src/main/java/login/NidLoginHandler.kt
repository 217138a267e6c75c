/*
 * Applies the outcome of a login to local account state. processLoginResult and processLogin first
 * resolve the effective account ID. For simple login types, a success then saves the account's
 * tokens through saveSimpleAccount, records a confident ID or asks the server to check one, and
 * keeps the last successful ID. A failure with an OAuth fault invalidates that ID's token.
 * processLogin also broadcasts a finished event and backs up login state. notifyLoginStarted
 * broadcasts the start of a login and stores the tried ID, which processLoginResult clears for
 * simple login types.
 */
package login

import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NaverAccount
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.NLoginConfigurator
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.NaverNidConnection
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.LoginResult.LoginResultType
import com.navercorp.nid.preference.NidLoginPreferenceManager
import com.naver.naveraudio.R

object NidLoginHandler {

    /**
     * The login type here is fixed to FIND_ID_LOGIN, so every type check below is decided by that
     * constant. processAfterLogin runs on the result before the ID is resolved.
     */
    fun processLoginResult(loginResult: LoginResult) {
        val context = NidAppContext.ctx
        val loginType = LoginType.FIND_ID_LOGIN
        if (loginType.isSimpleLogin()) {
            // 마지막에 시도했던 간편로그인 ID 를 초기화.
            NidLoginPreferenceManager.setLastTrySimpleId(null)
        }

        loginResult.processAfterLogin(NidAppContext.ctx, true, false, "", loginType)

        // Starts from resultId and switches to mEffectiveId only when that is non-null and
        // non-empty. For example, resultId "abc" with an empty mEffectiveId keeps "abc". An
        // exception while reading is logged and leaves resultId in place.
        var effectiveId: String? = loginResult.mAccountInfo.resultId
        try {
            if (loginResult.mAccountInfo.mEffectiveId != null && loginResult.mAccountInfo.mEffectiveId.isNotEmpty()) {
                effectiveId = loginResult.mAccountInfo.mEffectiveId
            }
        } catch (e: Exception) {
            NidLog.w("NidLoginProcess", e)
        }

        if (loginResult.isLoginSuccess) { // 로그인 성공시에 간편로그인 계정 저장을 시도
            if (loginType.isSimpleLogin()) {
                if (NLoginConfigurator.isOtherSigningApp()) {
                    NidLog.d("NidLoginProcess", "isOtherSigningApp is true")
                } else {
                    NidLog.d("NidLoginProcess", "isOtherSigningApp is false")
                    saveSimpleAccount(context, loginType, loginResult, effectiveId)
                }
                // The labeled run lets return@confidentCheck skip the server check once a
                // non-empty confident ID has been stored. A missing ID, or an exception while
                // reading it, falls through to the SNS_LOGIN check.
                run confidentCheck@{
                    try { // requestCheckConfidentId 호출을 위해 confidentId 선처리
                        val confidentId: String? = loginResult.mAccountInfo.mConfidentId
                        if (confidentId != null && confidentId.isNotEmpty()) {
                            // Passes mEffectiveId as read from the result, not the resolved
                            // effectiveId, so this can be null when only resultId was set.
                            setConfidentId(context, loginResult.mAccountInfo.mEffectiveId, confidentId)
                            return@confidentCheck
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    val fromNet: Boolean = LoginType.SNS_LOGIN == loginType
                    if (fromNet) {
                        NaverNidConnection().requestCheckConfidentId(context, true, NidAccountManager.getAccountList(), false, NidLoginCallback(context))
                    }
                }

                if (LoginType.GET_TOKEN == loginType ||
                    LoginType.TOKEN == loginType
                ) {
                    // 간편로그인 성공 아이디 저장.
                    NidLoginPreferenceManager.setLastSuccessSimpleId(effectiveId)
                }
            }
        } else if (loginResult.isLoginFail) {
            // A token is invalidated only when the login type asks for it and the result code is
            // OAUTH_FAULT. Other failures leave stored tokens unchanged.
            if (loginType.isMakeTokenInvalidWhenAuthFail()) {
                if (LoginResultType.OAUTH_FAULT == loginResult.mLoginResultInfo.mResultCode) {
                    // 토큰을 폐기 상태로 변경.
                    NidAccountManager.invalidateToken(effectiveId)
                }
            }
        }
    }

    /**
     * A null or empty confidentId returns at once. The last argument tells the account manager
     * whether any account was already registered at the time of the call.
     */
    fun setConfidentId(context: Context, userId: String?, confidentId: String?) {
        if (confidentId == null || confidentId.isEmpty()) {
            return
        }
        NidAccountManager.setHasConfidentId(context, userId, true, confidentId, NidAccountManager.getAccountCount() > 0)
    }

    /**
     * Token and secret are resolved separately. Each takes the value from the result, then the one
     * already stored for userId, then the placeholder "EmptyBy" + SVC + "_" + VERSION. This way
     * setAccountOnManager never receives a null or empty value.
     */
    private fun saveSimpleAccount(context: Context, loginType: LoginType, loginResult: LoginResult, userId: String?) {
        if (loginType.isSaveSimpleToken() && NidAccountManager.isAbleAddingSimpleLoginAccount(context, userId)) // 간편 로그인 시 토큰을 저장해야하고, 계정 정보 업데이트가 가능할 때
        {
            var token: String? = loginResult.mLoginResultInfo.mResultToken
            var tokenSecret: String? = loginResult.mLoginResultInfo.mResultTokenSecret

            if (LoginDefine.DEVELOPER_VERSION) {
                NidLog.d("NidLoginProcess", "loginType:" + loginType)
            }

            try {
                if (token == null || token.isEmpty()) {
                    token = NidAccountManager.getToken(userId)
                }

                if (token == null || token.isEmpty()) {
                    token = "EmptyBy" + LoginDefine.SVC + "_" + LoginDefine.VERSION
                }

                if (tokenSecret == null || tokenSecret.isEmpty()) {
                    tokenSecret = NidAccountManager.getTokenSecret(userId)
                }

                if (tokenSecret == null || tokenSecret.isEmpty()) {
                    tokenSecret = "EmptyBy" + LoginDefine.SVC + "_" + LoginDefine.VERSION
                }

                NidAccountManager.setAccountOnManager(context, userId, token, tokenSecret)
            } catch (e: SecurityException) {
                NidLog.w("NidLoginProcess", e)
                Toast.makeText(
                    context,
                    String.format(
                        context.getString(R.string.authenticatorSecurityError),
                        NidAccountManager.getAuthenticatorAppName(context),
                    ),
                    Toast.LENGTH_LONG,
                ).show()
            }
        }
    }

    fun onLogin(context: Context, loginType: LoginType, tryId: String, loginResult: LoginResult) {
        processLogin(context, false, loginType, tryId, loginResult)
    }

    /**
     * Does the same account work as processLoginResult, but uses the caller's loginType and starts
     * from tryId. It adds two final steps: a finished broadcast and a backup.
     */
    fun processLogin(context: Context, isGetCookieMode: Boolean, loginType: LoginType, tryId: String, loginResult: LoginResult) {
        var tryId = tryId

        // A non-empty mEffectiveId replaces tryId for every later step. For example, tryId "a1"
        // with mEffectiveId "b2" saves, invalidates and records "b2".
        try {
            // 만약 effectiveId 값이 존재한다면, tryId 대신 effectiveId 를 사용한다.
            if (loginResult.mAccountInfo.mEffectiveId != null && loginResult.mAccountInfo.mEffectiveId.isNotEmpty()) {
                tryId = loginResult.mAccountInfo.mEffectiveId
            }
        } catch (e: Exception) {
            NidLog.w("NidLoginProcess", e)
        }

        if (loginResult.isLoginSuccess) {
            // 로그인 성공시에 간편로그인 계정 저장을 시도
            if (loginType.isSimpleLogin()) {
                if (NLoginConfigurator.isOtherSigningApp()) {
                    NidLog.d("NidLoginProcess", "isOtherSigningApp is true")
                } else {
                    NidLog.d("NidLoginProcess", "isOtherSigningApp is false")
                    saveSimpleAccount(context, loginType, loginResult, tryId)
                }

                run confidentCheck@{
                    try { // requestCheckConfidentId 호출을 위해 confidentId 선처리
                        val confidentId: String? = loginResult.mAccountInfo.mConfidentId
                        if (confidentId != null && confidentId.isNotEmpty()) {
                            setConfidentId(context, loginResult.mAccountInfo.mEffectiveId, confidentId)
                            return@confidentCheck
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    val fromNet: Boolean = LoginType.SNS_LOGIN == loginType
                    if (fromNet) {
                        NaverNidConnection().requestCheckConfidentId(context, true, NidAccountManager.getAccountList(), false, NidLoginCallback(context))
                    }
                }

                if (LoginType.GET_TOKEN == loginType ||
                    LoginType.TOKEN == loginType
                ) {
                    // 간편로그인 성공 아이디 저장.
                    NidLoginPreferenceManager.setLastSuccessSimpleId(tryId)
                }
            }
        } else if (loginResult.isLoginFail) {
            if (loginType.isMakeTokenInvalidWhenAuthFail()) {
                if (LoginResultType.OAUTH_FAULT == loginResult.mLoginResultInfo.mResultCode) {
                    // 토큰을 폐기 상태로 변경.
                    NidAccountManager.invalidateToken(tryId)
                }
            }
        }

        // The finished broadcast goes through LocalBroadcastManager and is limited to this app's
        // package. It is sent after failures as well as successes, and any exception is only
        // logged.
        if (loginType.isSaveResult()) {
            try {
                LocalBroadcastManager.getInstance(context).sendBroadcast(
                    Intent("com.nhn.android.nid.login.finished").setPackage(context.packageName),
                )
            } catch (e: Exception) {
                NidLog.w("NidLoginProcess", e)
            }
        }

        // Backup runs after the broadcast and only on success; BS_TOKEN_LOGIN is excluded.
        if (loginResult.isLoginSuccess && loginType != LoginType.BS_TOKEN_LOGIN) {
            NidLoginManager.backup()
        }
    }

    /**
     * Announces a login attempt for types that save results, then stores tryId for simple login
     * types.
     */
    fun notifyLoginStarted(context: Context, loginType: LoginType, tryId: String?) {
        if (loginType.isSaveResult()) {
            try {
                var intent = Intent("com.nhn.android.nid.login.started")

                // Anything other than true counts as logged out, and then the intent carries no
                // extras. try_id passes tryId through getRidOfNaverEmail and then
                // getEffectiveIdFromFullId.
                if (NidLoginManager.isLoggedIn() == true) {
                    intent = intent
                        .putExtra("id", NidLoginManager.getEffectiveId())
                        .putExtra("fid", NaverAccount.getRidOfNaverEmail(NidLoginManager.getNaverFullId()))
                        .putExtra("try_id", NaverAccount.getEffectiveIdFromFullId(NaverAccount.getRidOfNaverEmail(tryId)))
                        .putExtra("cookie", NidLoginManager.getCookie())
                }
                intent = intent.setPackage(context.packageName)
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
            } catch (e: Exception) {
                NidLog.w("NidLoginProcess", e)
            }
        }
        // processLoginResult clears this value again for simple login types.
        if (loginType.isSimpleLogin()) {
            // 간편로그인 시도 로그인 아이디 저장.
            NidLoginPreferenceManager.setLastTrySimpleId(tryId)
        }
    }
}
