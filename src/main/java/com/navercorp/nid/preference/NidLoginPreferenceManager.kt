/*
 * Keeps the login SDK's per-user state as separate typed entries in NidPreferenceManager: account
 * info, last login result, one-time number, RSA key fields, sign and certificate data, timestamps
 * and flags. Each value is read with load(key, fallback) and written with save(key, value), and
 * the object itself holds no state of its own. Composite values such as accountInfo,
 * loginResultInfo, loginResult and otn are rebuilt from their individual keys on every read and
 * split back into those keys on write, so each getter and its setter must stay in step key by key.
 * checkNeedMigration is the upgrade entry point. It runs migration, which copies the legacy
 * LoginPreferenceManager values and the old per-app preference file into NidPreferenceManager and
 * deletes that file, and then stamps the stored data version so that later calls skip the copy.
 */
package com.navercorp.nid.preference

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import androidx.annotation.Keep
import app.login.rsa.RsaKey
import auth.model.LoginInfo
import auth.model.NidUserInfo
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.log.SafetyStackTracer
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.model.LoginFailedType
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.login.api.model.LoginResultInfo
import com.navercorp.nid.login.otn.OneTimeLoginHandler
import com.navercorp.nid.login.otn.OneTimeLoginNumber
import com.navercorp.nid.nelo.NidNelo
import com.navercorp.nid.nelo.NidNeloManager
import java.io.IOException

/*
    SP : SharedPreference
 */
@Keep
@SuppressLint("LongLogTag")
@Suppress("unused")
internal object NidLoginPreferenceManager {
    private const val TAG = "NidLoginPreferenceManager"
    /**
     * Compared with prefDataVersion, which is read with 0 as its fallback. Any other stored
     * number, including that 0, makes migration copy the old data. checkNeedMigration writes this
     * value once the copy has run, so raising it makes every install run the copy once more.
     */
    private const val LATEST_PREFERENCE_DATA_VERSION = 530

    /**
     * Copies the data of the old per-app preference file into NidPreferenceManager
     * when the stored data version is not the latest one, then deletes the old file.
     */
    private fun migration() {
        // Both the success path and the failure path below overwrite this flag before it is
        // checked.
        var needMigration = true
        // The old file is opened before the version check, but its entries are read only when a
        // copy is needed, and it is deleted at the end of that branch.
        val loginPref: SharedPreferences = NidAppContext.ctx.getSharedPreferences(
            OLD_LOGIN_PREF_NAME_PER_APP,
            Context.MODE_PRIVATE
        )
        // This is the first access to NidPreferenceManager in this method. Any exception from this
        // read is handled by switching NidPreferenceManager to its AES store and reading the
        // version again from that store, so the decision below is based on whichever store is
        // active afterwards.
        runCatching {
            needMigration = prefDataVersion != LATEST_PREFERENCE_DATA_VERSION
        }.onFailure { e ->
            // Failed to init NidEncryptedSharedPreferences
            NidPreferenceManager.switchPreferenceToAES()
            needMigration = prefDataVersion != LATEST_PREFERENCE_DATA_VERSION
            // An IOException is reported with a fixed message and the exception object. Any other
            // failure is reported with its text only and a null exception.
            if (e is IOException) {
                NidNeloManager.request(
                    NidAppContext.ctx,
                    "NidLoginPreferenceManager::migration()| NidEncryptedSharedPreferences init failed",
                    e
                )
            } else {
                NidNeloManager.request(
                    NidAppContext.ctx,
                    "NidLoginPreferenceManager::migration() | $e",
                    null
                )
            }
        }
        // When the stored version already equals the latest one, the copy and the file deletion
        // are skipped. NidPreferenceManager's own migration at the end of this method still runs
        // on every call.
        if (needMigration) {
            // Any exception inside the copy ends it early and is reported through
            // SafetyStackTracer. The old file is deleted below anyway, so entries that were not
            // yet copied are not offered again on a later run.
            runCatching {
                // The values held by the legacy LoginPreferenceManager are copied first, through
                // the same setters used at run time. They therefore land under this object's keys,
                // and an OTN is written with setOtn, which does not apply the isValid check.
                val legacyPreferenceManager = LoginPreferenceManager(NidAppContext.ctx)
                setAccountInfo(legacyPreferenceManager.accountInfo)
                setLoginResultInfo(legacyPreferenceManager.loginResultInfo)
                setOtn(legacyPreferenceManager.otn)

                // [1] search in preference data (It uses retry to prevent failure when getting data.)
                for ((key, value) in loginPref.all) {
                    @Suppress("NAME_SHADOWING")
                    val key = key as String
                    // Each entry of the old file gets up to three save-then-read attempts through
                    // set and get. Example: an Int entry with value 5 is saved, load(key, 0)
                    // returns 5, the values match and the loop stops after one attempt. A null
                    // value, or a type that set and get do not handle (such as a string set),
                    // never passes the check, so all three attempts run.
                    val retryMax = 3
                    for (i in 0 until retryMax) {
                        set(key, value)
                        val getValue = get(key, value)
                        // The migration is valid if the stored value reads back unchanged.
                        if (value != null && value == getValue) {
                            break
                        }
                    }
                }
            }.onFailure { e ->
                SafetyStackTracer.request(
                    NidAppContext.ctx,
                    "NidLoginPreferenceManager::migration() | $e"
                )
            }

            // delete preference file
            NidAppContext.ctx.deleteSharedPreferences(OLD_LOGIN_PREF_NAME_PER_APP)
        }

        // [4] migration of NidPreferenceManager
        NidPreferenceManager.migration()
    }

    /**
     * Reads a key back with the load overload that matches the runtime type of the sample value;
     * migration uses it only to verify a copy. The `is String?` branch also matches null, so a
     * null sample reads the key as a String with "" as its fallback. Unhandled types return null
     * without touching the store.
     */
    private fun get(key: String, value: Any?): Any? = when (value) {
        is Int -> NidPreferenceManager.load(key, 0)
        is Long -> NidPreferenceManager.load(key, 0L)
        is String? -> NidPreferenceManager.load(key, "")
        is Boolean -> NidPreferenceManager.load(key, false)
        is Float -> NidPreferenceManager.load(key, 0.0f)
        else -> null
    }

    /**
     * Writes with the save overload that matches the runtime type of the value. Null goes through
     * the String? branch and is passed to save as null. Any other type, such as a string set, is
     * only logged and not stored. The branches must stay aligned with get so that a value is
     * written and read back as the same type.
     */
    private fun set(key: String, value: Any?) = when (value) {
        is Int -> NidPreferenceManager.save(key, value)
        is Long -> NidPreferenceManager.save(key, value)
        is String? -> NidPreferenceManager.save(key, value)
        is Boolean -> NidPreferenceManager.save(key, value)
        is Float -> NidPreferenceManager.save(key, value)
        else -> {
            NidLog.d(TAG, "Preferences Set() fail | key:$key")
        } // error

    }
    /* //////////////////////////////////////////////////////////////////////////////////////////
         AccountInfo
    ////////////////////////////////////////////////////////////////////////////////////////// */
    val accountInfo: LoginResult.AccountInfo
        get() {
            // Starts from a new LoginResult's mAccountInfo and fills each field from its own key,
            // so every read builds a fresh object and changing it does not write back. The twelve
            // fields filled here are the same twelve that setAccountInfo and setNidLoginResult
            // write. A new field needs a key constant, a property, a line here and a line in both
            // writers.
            val accountInfo: LoginResult.AccountInfo = LoginResult().mAccountInfo
            accountInfo.setResultId(accountInfoResultId)
            accountInfo.mEffectiveId = accountInfoEffectiveId
            accountInfo.mNaverFullId = accountInfoNaverFullId
            accountInfo.mIsJunior = accountInfoIsJunior
            accountInfo.mIsAdult = accountInfoIsAdult
            accountInfo.mIsRealname = accountInfoIsRealName
            accountInfo.setIsNbpTerms(accountInfoIsNbpTerms)
            accountInfo.mBirthday = accountInfoBirthday
            accountInfo.setMe2DayId(accountInfoMe2dayId)
            accountInfo.mPrivateSign = accountInfoPrivateSign
            accountInfo.mIdType = accountInfoIdType
            accountInfo.mIdNo = accountInfoIdNo
            return accountInfo
        }
    /**
     * Each account property maps one key. String getters pass "" as their fallback and boolean
     * getters pass false.
     */
    var accountInfoBirthday: String?
        get() = NidPreferenceManager.load(ACCOUNT_INFO_BIRTHDAY, "")
        set(value) {
            NidPreferenceManager.save(ACCOUNT_INFO_BIRTHDAY, value)
        }
    var accountInfoEffectiveId: String?
        get() = NidPreferenceManager.load(ACCOUNT_INFO_EFFECTIVE_ID, "")
        set(value) {
            NidPreferenceManager.save(ACCOUNT_INFO_EFFECTIVE_ID, value)
        }
    var accountInfoIdNo: String?
        get() = runCatching {
            NidPreferenceManager.load(ACCOUNT_INFO_ID_NO, "")
        }.getOrDefault("")
        set(value) {
            NidPreferenceManager.save(ACCOUNT_INFO_ID_NO, value)
        }
    var accountInfoIdType: String?
        get() = NidPreferenceManager.load(ACCOUNT_INFO_ID_TYPE, "")
        set(value) {
            NidPreferenceManager.save(ACCOUNT_INFO_ID_TYPE, value)
        }
    var accountInfoIsAdult: Boolean
        get() = NidPreferenceManager.load(ACCOUNT_INFO_IS_ADULT, false)
        set(value) {
            NidPreferenceManager.save(ACCOUNT_INFO_IS_ADULT, value)
        }
    var accountInfoIsJunior: Boolean
        get() = NidPreferenceManager.load(ACCOUNT_INFO_IS_JUNIOR, false)
        set(value) {
            NidPreferenceManager.save(ACCOUNT_INFO_IS_JUNIOR, value)
        }
    var accountInfoIsNbpTerms: Boolean
        get() = NidPreferenceManager.load(ACCOUNT_INFO__IS_NBP_TERMS, false)
        set(value) {
            NidPreferenceManager.save(ACCOUNT_INFO__IS_NBP_TERMS, value)
        }
    var accountInfoIsRealName: Boolean
        get() = NidPreferenceManager.load(ACCOUNT_INFO_IS_REAL_NAME, false)
        set(value) {
            NidPreferenceManager.save(ACCOUNT_INFO_IS_REAL_NAME, value)
        }
    var accountInfoMe2dayId: String?
        get() = NidPreferenceManager.load(ACCOUNT_INFO_ME2DAY_ID, "")
        set(value) {
            NidPreferenceManager.save(ACCOUNT_INFO_ME2DAY_ID, value)
        }
    var accountInfoNaverFullId: String?
        get() = NidPreferenceManager.load(ACCOUNT_INFO_NAVER_FULL_ID, "")
        set(value) {
            NidPreferenceManager.save(ACCOUNT_INFO_NAVER_FULL_ID, value)
        }
    var accountInfoPrivateSign: String?
        get() = NidPreferenceManager.load(ACCOUNT_INFO_PRIVATE_SIGN, "")
        set(value) {
            NidPreferenceManager.save(ACCOUNT_INFO_PRIVATE_SIGN, value)
        }
    var accountInfoResultId: String?
        get() = NidPreferenceManager.load(ACCOUNT_INFO_RESULT_ID, "")
        set(value) {
            NidPreferenceManager.save(ACCOUNT_INFO_RESULT_ID, value)
        }

    /**
     * Mirror of the accountInfo getter: splits an AccountInfo into its twelve keys, with one save
     * call per field rather than a single combined write. It reads isNbpTerms, me2DayId and
     * resultId through accessors, where the getter sets them through setIsNbpTerms, setMe2DayId
     * and setResultId.
     */
    fun setAccountInfo(value: LoginResult.AccountInfo) {
        accountInfoEffectiveId = value.mEffectiveId
        accountInfoIsAdult = value.mIsAdult
        accountInfoIsJunior = value.mIsJunior
        accountInfoIsNbpTerms = value.isNbpTerms
        accountInfoIsRealName = value.mIsRealname
        accountInfoMe2dayId = value.me2DayId
        accountInfoNaverFullId = value.mNaverFullId
        accountInfoPrivateSign = value.mPrivateSign
        accountInfoResultId = value.resultId
        accountInfoBirthday = value.mBirthday
        accountInfoIdType = value.mIdType
        accountInfoIdNo = value.mIdNo
    }
    /* //////////////////////////////////////////////////////////////////////////////////////////
        FIDO Registration Count
    ////////////////////////////////////////////////////////////////////////////////////////// */
    val fidoRegCnt: Int
        get() = NidPreferenceManager.load(FIDO_REG_CNT, 0)

    /**
     * Overwrites the count with the given value; the fidoRegCnt getter falls back to 0.
     */
    fun setFidoRegCnt(value: Int) {
        NidPreferenceManager.save(FIDO_REG_CNT, value)
    }

    //**************************************************
    //          Key Sending
    //**************************************************
    fun getKeySendingNow(): String = NidPreferenceManager.load(KEY_SENDING_NOW, "")

    /**
     * Falls back to "", which is also what setKeySendingDone stores for null.
     */
    val keySendingDone: String
        get() = NidPreferenceManager.load(KEY_SENDING_DONE, "")

    /**
     * A null value is stored as "", so a reader cannot tell an explicit null from an empty string.
     */
    fun setKeySendingNow(value: String?) {
        NidPreferenceManager.save(KEY_SENDING_NOW, value ?: "")
    }

    fun setKeySendingDone(value: String?) {
        NidPreferenceManager.save(KEY_SENDING_DONE, value ?: "")
    }
    /* //////////////////////////////////////////////////////////////////////////////////////////
         Last Login Status
    ////////////////////////////////////////////////////////////////////////////////////////// */
    fun getLastLoginFailed(): LoginFailedType = LoginFailedType.fromString(NidPreferenceManager.load(LAST_LOGIN_FAILED, ""))

    /**
     * Stored as the type's value string and read back by getLastLoginFailed through
     * LoginFailedType.fromString. The strings that value produces and the strings fromString
     * accepts must stay in step.
     */
    fun setLastLoginFailed(value: LoginFailedType) {
        NidPreferenceManager.save(LAST_LOGIN_FAILED, value.value)
    }
    /* //////////////////////////////////////////////////////////////////////////////////////////
         Timestamps
    ////////////////////////////////////////////////////////////////////////////////////////// */
    val lastLoginSuccessTimestamp: Long
        get() = NidPreferenceManager.load(LAST_LOGIN_SUCCESS_TIMESTAMP, 0L)

    /**
     * Stored as given; the lastLoginSuccessTimestamp getter falls back to 0.
     */
    fun setLastLoginSuccessTimestamp(value: Long) {
        NidPreferenceManager.save(LAST_LOGIN_SUCCESS_TIMESTAMP, value)
    }

    val lastLogoutTimestamp: Long
        get() = NidPreferenceManager.load(LAST_LOGOUT_TIMESTAMP, 0L)

    fun setLastLogoutTimestamp(value: Long) {
        NidPreferenceManager.save(LAST_LOGOUT_TIMESTAMP, value)
    }

    /**
     * Combines the timestamp kept by NidAccountManager with the one stored here. A stored 0 counts
     * as unset and the account manager's value is returned. Otherwise the larger of the two wins.
     * Example: account 100 and stored 150 gives 150; account 200 and stored 150 gives 200; stored
     * 0 gives the account value, whatever it is.
     */
    fun getLastReqCheckConfidentId(): Long {
        val timeValue = NidAccountManager.getLastReqCheckConfidentIdTimestamp()
        val prefValue = NidPreferenceManager.load(LAST_REQ_CHECK_CONFIDENT_ID, 0L)
        if (prefValue != 0L && timeValue <= prefValue) return prefValue
        else return timeValue
    }

    /**
     * Updates only the stored copy. The NidAccountManager timestamp is left alone, and
     * getLastReqCheckConfidentId still returns it when it is larger than this value.
     */
    fun setLastReqCheckConfidentId(value: Long) {
        NidPreferenceManager.save(LAST_REQ_CHECK_CONFIDENT_ID, value)
    }

    fun getLastReqRefreshTime(): Long = NidPreferenceManager.load(LAST_REQ_REFRESH_TIME, 0L)

    fun setLastReqRefreshTime(value: Long) {
        NidPreferenceManager.save(LAST_REQ_REFRESH_TIME, value)
    }
    /* //////////////////////////////////////////////////////////////////////////////////////////
         Login Result
    ////////////////////////////////////////////////////////////////////////////////////////// */
    val loginResult: LoginResult
        get() = LoginResult().apply {
            // Both halves are rebuilt from their keys on each read, so the result reflects the
            // latest saves from setLoginResult or setNidLoginResult.
            mAccountInfo = accountInfo
            mLoginResultInfo = loginResultInfo
        }

    /**
     * Mirror of loginResult: writes each half through its own setter, account fields first and the
     * result info after.
     */
    fun setLoginResult(res: LoginResult) {
        setAccountInfo(res.mAccountInfo)
        setLoginResultInfo(res.mLoginResultInfo)
    }

    /**
     * Writes the same keys as setAccountInfo and setLoginResultInfo, but takes the values from the
     * NidUserInfo and LoginInfo models. The loginResult getter therefore returns data saved by
     * either path. The timestamps are stored as given.
     */
    fun setNidLoginResult(userInfo: NidUserInfo, loginInfo: LoginInfo) {
        accountInfoResultId = userInfo.resultId
        accountInfoEffectiveId = userInfo.effectiveId
        accountInfoNaverFullId = userInfo.naverFullId
        accountInfoIsJunior = userInfo.isJunior
        accountInfoIsAdult = userInfo.isAdult
        accountInfoIsRealName = userInfo.isRealName
        accountInfoIsNbpTerms = userInfo.isNbpTerms
        accountInfoBirthday = userInfo.birthday
        accountInfoMe2dayId = userInfo.me2dayId
        accountInfoPrivateSign = userInfo.privateSign
        accountInfoIdType = userInfo.idType
        accountInfoIdNo = userInfo.idNo
        // The result type is stored by its enum name, the same form setLoginResultInfo uses. The
        // loginResultInfo getter parses it back with LoginResultType.fromString.
        setLoginResultInfoResultCode(loginInfo.resultType.name)
        setLoginResultInfoServerTimestamp(loginInfo.serverTimestamp)
        setLoginResultInfoDeviceTimestamp(loginInfo.deviceTimestamp)
    }
    /* //////////////////////////////////////////////////////////////////////////////////////////
         LoginResultInfo
    ////////////////////////////////////////////////////////////////////////////////////////// */
    val loginResultInfo: LoginResultInfo
        get() {
            // Rebuilt from three keys on each read. The stored code string is turned back into a
            // LoginResultType through fromString, so a key that was never written yields whatever
            // fromString returns for the "" fallback.
            val loginResultInfo = LoginResultInfo()
            loginResultInfo.mResultCode =
                LoginResult.LoginResultType.fromString(loginResultInfoResultCode)
            loginResultInfo.mServerTimestamp = loginResultInfoServerTimestamp
            loginResultInfo.mDeviceTimestamp = loginResultInfoDeviceTimestamp
            return loginResultInfo
        }
    /**
     * The two timestamps and the result code are stored as strings, each with "" as its fallback.
     */
    val loginResultInfoDeviceTimestamp: String
        get() = NidPreferenceManager.load(LOGIN_RESULT_INFO_DEVICE_TIMESTAMP, "")
    val loginResultInfoResultCode: String
        get() = NidPreferenceManager.load(LOGIN_RESULT_INFO_RESULT_CODE, "")
    val loginResultInfoServerTimestamp: String
        get() = NidPreferenceManager.load(LOGIN_RESULT_INFO_SERVER_TIMESTAMP, "")

    /**
     * Stores mResultCode by its enum name, matching what the loginResultInfo getter parses. The
     * timestamps are stored unchanged.
     */
    fun setLoginResultInfo(value: LoginResultInfo) {
        setLoginResultInfoResultCode(value.mResultCode.name)
        setLoginResultInfoServerTimestamp(value.mServerTimestamp)
        setLoginResultInfoDeviceTimestamp(value.mDeviceTimestamp)
    }
    /**
     * These setters pass null to save unchanged, unlike setKeySendingNow and setRSAKey, which
     * substitute "".
     */
    fun setLoginResultInfoDeviceTimestamp(value: String?) {
        NidPreferenceManager.save(LOGIN_RESULT_INFO_DEVICE_TIMESTAMP, value)
    }
    fun setLoginResultInfoResultCode(value: String?) {
        NidPreferenceManager.save(LOGIN_RESULT_INFO_RESULT_CODE, value)
    }
    fun setLoginResultInfoServerTimestamp(value: String?) {
        NidPreferenceManager.save(LOGIN_RESULT_INFO_SERVER_TIMESTAMP, value)
    }
    /* //////////////////////////////////////////////////////////////////////////////////////////
        FCM DeviceToken
    ////////////////////////////////////////////////////////////////////////////////////////// */
    val naverAppFcmDeviceToken: String
        get() = NidPreferenceManager.load(NAVER_APP_FCM_DEVICE_TOKEN, "")

    /**
     * Stores only a non-empty string. For null or "", the case is first reported through
     * NidNeloManager with the login id number and the unique device id. The stored token is then
     * overwritten with "", so an earlier token does not survive an empty update and
     * naverAppFcmDeviceToken reads "".
     */
    fun setNaverAppFcmDeviceToken(value: String?) {
        if (value is String && value.isNotEmpty()) {
            NidPreferenceManager.save(NAVER_APP_FCM_DEVICE_TOKEN, value)
        } else {
            NidNeloManager.request(
                NidAppContext.ctx,
                "LoginPreferenceManager::setFcmDeviceToken()- pushToken is null. " +
                        "idNo : ${NidLoginManager.getIdNo()}deviceId : ${DeviceUtil.getUniqueDeviceId(NidAppContext.ctx)}",
                null
            )
            NidPreferenceManager.save(NAVER_APP_FCM_DEVICE_TOKEN, "")
        }
    }
    /* //////////////////////////////////////////////////////////////////////////////////////////
        RSA Key Info
    ////////////////////////////////////////////////////////////////////////////////////////// */
    var rsaKeyName: String?
        get() = NidPreferenceManager.load(RSAKEY_NAME, "")
        set(value) {
            NidPreferenceManager.save(RSAKEY_NAME, value)
        }
    var rsaKeyEValue: String?
        get() = NidPreferenceManager.load(RSAKEY_E_VALUE, "")
        set(value) {
            NidPreferenceManager.save(RSAKEY_E_VALUE, value)
        }
    var rsaKeyNValue: String?
        get() = NidPreferenceManager.load(RSAKEY_N_VALUE, "")
        set(value) {
            NidPreferenceManager.save(RSAKEY_N_VALUE, value)
        }
    var rsaKeyIssueTime: Long
        get() = NidPreferenceManager.load(RSAKEY_ISSUETIME, 0L)
        set(value) {
            NidPreferenceManager.save(RSAKEY_ISSUETIME, value)
        }
    /**
     * Builds a new RsaKey from the stored name and the E and N values on every read. The issue
     * time is kept separately and is not passed in.
     */
    val rsaKey: RsaKey
        get() {
            return RsaKey(NidAppContext.ctx, rsaKeyName, rsaKeyEValue, rsaKeyNValue)
        }

    /**
     * Nulls are stored as "", so later reads see "" whether the input was null or empty.
     */
    fun setRSAKey(keyName: String?, eValue: String?, nValue: String?, issueTime: Long) {
        rsaKeyName = keyName ?: ""
        rsaKeyEValue = eValue ?: ""
        rsaKeyNValue = nValue ?: ""
        rsaKeyIssueTime = issueTime
    }
    /* //////////////////////////////////////////////////////////////////////////////////////////
        OTN(One Time Number)
    ////////////////////////////////////////////////////////////////////////////////////////// */
    val otn: OneTimeLoginNumber
        get() {
            // The status key decides whether a number is stored. Only a non-empty status string
            // leads to a rebuild from the seven OTN keys; otherwise a fresh default
            // OneTimeLoginNumber is returned. Loading with a null fallback and testing `is
            // CharSequence` also covers a null result or a value of another type.
            var check = NidPreferenceManager.load(OTN_STATUS, null)
            return if ((check is CharSequence) && (check.isNotEmpty())) {
                OneTimeLoginNumber().apply {
                    // The status is loaded a second time, with "" as its fallback, and parsed by
                    // OneTimeLoginStatus.fromString; it sees the same string that passed the check
                    // above.
                    status =
                        OneTimeLoginHandler.OneTimeLoginStatus.fromString(
                            NidPreferenceManager.load(OTN_STATUS, "")
                        )
                    number = NidPreferenceManager.load(OTN_NUMBER, "")
                    // Despite its name, this value is in seconds: currentTimeMillis divided by
                    // 1000, so a clock reading of 12,345 ms gives 12. It serves only as the
                    // fallback for expiredTimestamp, so an absent expiry reads as the current
                    // second.
                    val timeMillis = System.currentTimeMillis().div(1000)
                    expiredTimestamp = NidPreferenceManager.load(OTN_EXPIRED_TIMESTAMP, timeMillis)
                    // The remaining fallbacks are 33 for maxExpiresIn, -1 for errorCode and "" for
                    // the strings.
                    maxExpiresIn = NidPreferenceManager.load(OTN_MAX_EXPIRES_IN, 33L)
                    id = NidPreferenceManager.load(OTN_ID, "")
                    des = NidPreferenceManager.load(OTN_DES, "")
                    errorCode = NidPreferenceManager.load(OTN_ERROR_CODE, -1)
                }
            } else {
                OneTimeLoginNumber()
            }
        }

    /**
     * Clears the number by overwriting all seven OTN keys with a default OneTimeLoginNumber's
     * values rather than removing the keys.
     */
    fun removeOtn() {
        setOtn(OneTimeLoginNumber())
    }

    /**
     * Writes only when the number reports itself valid. An invalid one is dropped and the
     * previously stored number stays.
     */
    fun saveOtn(otn: OneTimeLoginNumber) {
        if (!otn.isValid) return
        setOtn(otn)
    }

    /**
     * Writes all seven keys unconditionally, with the status stored by its enum name. migration
     * and removeOtn call it directly and so bypass the isValid check in saveOtn.
     */
    fun setOtn(value: OneTimeLoginNumber) {
        NidPreferenceManager.save(OTN_STATUS, value.status.name)
        NidPreferenceManager.save(OTN_NUMBER, value.number)
        NidPreferenceManager.save(OTN_EXPIRED_TIMESTAMP, value.expiredTimestamp)
        NidPreferenceManager.save(OTN_MAX_EXPIRES_IN, value.maxExpiresIn)
        NidPreferenceManager.save(OTN_ID, value.id)
        NidPreferenceManager.save(OTN_DES, value.des)
        NidPreferenceManager.save(OTN_ERROR_CODE, value.errorCode)
    }
    /* //////////////////////////////////////////////////////////////////////////////////////////
        LastLoginData
    ////////////////////////////////////////////////////////////////////////////////////////// */
    fun getLastTryLoginId(): String = NidPreferenceManager.load(LAST_TRY_LOGIN_ID, "")
    /**
     * The type is stored as its value string by setLastTryLoginType and parsed back through
     * LoginType.fromString.
     */
    fun getLastTryLoginType(): LoginType = LoginType.fromString(NidPreferenceManager.load(LAST_TRY_LOGIN_TYPE, ""))

    /**
     * A null id skips both writes, so the stored id and type stay a pair from the same earlier
     * call.
     */
    fun setLastLoginData(loginId: String?, loginType: LoginType) {
        if (loginId == null) return
        setLastTryLoginId(loginId)
        setLastTryLoginType(loginType)
    }

    /**
     * Unlike setLastLoginData, this passes a null value to save unchanged and leaves the stored
     * type as it was.
     */
    fun setLastTryLoginId(value: String?) {
        NidPreferenceManager.save(LAST_TRY_LOGIN_ID, value)
    }

    fun setLastTryLoginType(value: LoginType) {
        NidPreferenceManager.save(LAST_TRY_LOGIN_TYPE, value.value)
    }
    /* //////////////////////////////////////////////////////////////////////////////////////////
        Naver Sign Info
    ////////////////////////////////////////////////////////////////////////////////////////// */
    val naverSignBiometricId: String
        get() = NidPreferenceManager.load(NAVER_SIGN_BIOMETRIC_ID, "")

    fun setNaverSignBiometricId(value: String?) {
        NidPreferenceManager.save(NAVER_SIGN_BIOMETRIC_ID, value)
    }

    val naverSignKeyguardId: String
        get() = NidPreferenceManager.load(NAVER_SIGN_KEYGUARD_ID, "")

    fun setNaverSignKeyguardId(value: String?) {
        NidPreferenceManager.save(NAVER_SIGN_KEYGUARD_ID, value)
    }

    val naverSignUuid: String
        get() = NidPreferenceManager.load(NAVER_SIGN_UUID, "")

    fun setNaverSignUuid(value: String?) {
        NidPreferenceManager.save(NAVER_SIGN_UUID, value)
    }

    /**
     * The sign counts are overwritten with the value given, not incremented; their getters fall
     * back to 0.
     */
    val naverSignRegisterCount: Int
        get() = NidPreferenceManager.load(NAVER_SIGN_REGISTER_COUNT, 0)

    fun setNaverSignRegisterCount(value: Int) {
        NidPreferenceManager.save(NAVER_SIGN_REGISTER_COUNT, value)
    }

    val naverSignSigningCount: Int
        get() = NidPreferenceManager.load(NAVER_SIGN_SIGNING_COUNT, 0)

    fun setNaverSignSigningCount(value: Int) {
        NidPreferenceManager.save(NAVER_SIGN_SIGNING_COUNT, value)
    }

    /* //////////////////////////////////////////////////////////////////////////////////////////
        Naver Certificate N1 Info
    ////////////////////////////////////////////////////////////////////////////////////////// */
    val naverCertificateN1KeyAlias: String
        get() = NidPreferenceManager.load(NAVER_CERTIFICATE_N1_KEY_ALIAS, "")

    /**
     * The N1, N2 and N3 certificate groups each keep a key alias, UUID, user certificate, root
     * certificate and register count under their own keys. N3 also keeps private and public key
     * strings. String getters fall back to "" and counts fall back to 0.
     */
    fun setNaverCertificateN1KeyAlias(value: String?) {
        NidPreferenceManager.save(NAVER_CERTIFICATE_N1_KEY_ALIAS, value)
    }

    val naverCertificateN1Uuid: String
        get() = NidPreferenceManager.load(NAVER_CERTIFICATE_N1_UUID, "")

    fun setNaverCertificateN1Uuid(value: String?) {
        NidPreferenceManager.save(NAVER_CERTIFICATE_N1_UUID, value)
    }

    val naverCertificateN1UserCert: String
        get() = NidPreferenceManager.load(NAVER_CERTIFICATE_N1_USER_CERT, "")

    fun setNaverCertificateN1UserCert(value: String?) {
        NidPreferenceManager.save(NAVER_CERTIFICATE_N1_USER_CERT, value)
    }

    val naverCertificateN1RootCert: String
        get() = NidPreferenceManager.load(NAVER_CERTIFICATE_N1_ROOT_CERT, "")

    fun setNaverCertificateN1RootCert(value: String?) {
        NidPreferenceManager.save(NAVER_CERTIFICATE_N1_ROOT_CERT, value)
    }

    val naverCertificateN1RegisterCount: Int
        get() = NidPreferenceManager.load(NAVER_CERTIFICATE_N1_REGISTER_COUNT, 0)

    fun setNaverCertificateN1RegisterCount(value: Int) {
        NidPreferenceManager.save(NAVER_CERTIFICATE_N1_REGISTER_COUNT, value)
    }

    /* //////////////////////////////////////////////////////////////////////////////////////////
      Naver Certificate N2 Info
  ////////////////////////////////////////////////////////////////////////////////////////// */
    val naverCertificateN2KeyAlias: String
        get() = NidPreferenceManager.load(NAVER_CERTIFICATE_N2_KEY_ALIAS, "")

    fun setNaverCertificateN2KeyAlias(value: String?) {
        NidPreferenceManager.save(NAVER_CERTIFICATE_N2_KEY_ALIAS, value)
    }

    val naverCertificateN2Uuid: String
        get() = NidPreferenceManager.load(NAVER_CERTIFICATE_N2_UUID, "")

    fun setNaverCertificateN2Uuid(value: String?) {
        NidPreferenceManager.save(NAVER_CERTIFICATE_N2_UUID, value)
    }

    val naverCertificateN2UserCert: String
        get() = NidPreferenceManager.load(NAVER_CERTIFICATE_N2_USER_CERT, "")

    fun setNaverCertificateN2UserCert(value: String?) {
        NidPreferenceManager.save(NAVER_CERTIFICATE_N2_USER_CERT, value)
    }

    val naverCertificateN2RootCert: String
        get() = NidPreferenceManager.load(NAVER_CERTIFICATE_N2_ROOT_CERT, "")

    fun setNaverCertificateN2RootCert(value: String?) {
        NidPreferenceManager.save(NAVER_CERTIFICATE_N2_ROOT_CERT, value)
    }

    val naverCertificateN2RegisterCount: Int
        get() = NidPreferenceManager.load(NAVER_CERTIFICATE_N2_REGISTER_COUNT, 0)

    fun setNaverCertificateN2RegisterCount(value: Int) {
        NidPreferenceManager.save(NAVER_CERTIFICATE_N2_REGISTER_COUNT, value)
    }

    /* //////////////////////////////////////////////////////////////////////////////////////////
      Naver Certificate N3 Info
  ////////////////////////////////////////////////////////////////////////////////////////// */
    val naverCertificateN3KeyAlias: String
        get() = NidPreferenceManager.load(NAVER_CERTIFICATE_N3_KEY_ALIAS, "")

    fun setNaverCertificateN3KeyAlias(value: String?) {
        NidPreferenceManager.save(NAVER_CERTIFICATE_N3_KEY_ALIAS, value)
    }

    val naverCertificateN3Uuid: String
        get() = NidPreferenceManager.load(NAVER_CERTIFICATE_N3_UUID, "")

    fun setNaverCertificateN3Uuid(value: String?) {
        NidPreferenceManager.save(NAVER_CERTIFICATE_N3_UUID, value)
    }

    val naverCertificateN3UserCert: String
        get() = NidPreferenceManager.load(NAVER_CERTIFICATE_N3_USER_CERT, "")

    fun setNaverCertificateN3UserCert(value: String?) {
        NidPreferenceManager.save(NAVER_CERTIFICATE_N3_USER_CERT, value)
    }

    val naverCertificateN3RootCert: String
        get() = NidPreferenceManager.load(NAVER_CERTIFICATE_N3_ROOT_CERT, "")

    fun setNaverCertificateN3RootCert(value: String?) {
        NidPreferenceManager.save(NAVER_CERTIFICATE_N3_ROOT_CERT, value)
    }

    val naverCertificateN3RegisterCount: Int
        get() = NidPreferenceManager.load(NAVER_CERTIFICATE_N3_REGISTER_COUNT, 0)

    fun setNaverCertificateN3RegisterCount(value: Int) {
        NidPreferenceManager.save(NAVER_CERTIFICATE_N3_REGISTER_COUNT, value)
    }

    val naverCertificateN3PrivateKey: String
        get() = NidPreferenceManager.load(NAVER_CERTIFICATE_N3_PRIVATE_KEY, "")

    fun setNaverCertificateN3PrivateKey(value: String?) {
        NidPreferenceManager.save(NAVER_CERTIFICATE_N3_PRIVATE_KEY, value)
    }

    val naverCertificateN3PublicKey: String
        get() = NidPreferenceManager.load(NAVER_CERTIFICATE_N3_PUBLIC_KEY, "")

    fun setNaverCertificateN3PublicKey(value: String?) {
        NidPreferenceManager.save(NAVER_CERTIFICATE_N3_PUBLIC_KEY, value)
    }

    /* //////////////////////////////////////////////////////////////////////////////////////////
        LastSuccessSimpleLoginId
    ////////////////////////////////////////////////////////////////////////////////////////// */
    val lastSuccessSimpleId: String
        get() = NidPreferenceManager.load(LAST_SUCCESS_SIMPLE_ID, "")

    /**
     * Stored under a key with a UI_ prefix, which differs from the constant's name.
     */
    fun setLastSuccessSimpleId(value: String?) {
        NidPreferenceManager.save(LAST_SUCCESS_SIMPLE_ID, value)
    }
    /* //////////////////////////////////////////////////////////////////////////////////////////
        LastTrySimpleLoginId
    ////////////////////////////////////////////////////////////////////////////////////////// */
    val lastTrySimpleId: String
        get() = NidPreferenceManager.load(LAST_TRY_SIMPLE_ID, "")

    fun setLastTrySimpleId(value: String?) {
        NidPreferenceManager.save(LAST_TRY_SIMPLE_ID, value)
    }
    /* //////////////////////////////////////////////////////////////////////////////////////////
        LastLoginSuccessId
    ////////////////////////////////////////////////////////////////////////////////////////// */
    fun getLastLoginSuccessId(): String = NidPreferenceManager.load(LAST_LOGIN_SUCCESS_ID, "")

    fun setLastLoginSuccessId(value: String?) {
        NidPreferenceManager.save(LAST_LOGIN_SUCCESS_ID, value)
    }
    /* //////////////////////////////////////////////////////////////////////////////////////////
        OTP imei register
    ////////////////////////////////////////////////////////////////////////////////////////// */
    val otpImeiRegisted: String
        get() = NidPreferenceManager.load(OTP_IMEI_REGISTED, "")

    fun setOtpImeiRegisted(value: String?) {
        NidPreferenceManager.save(OTP_IMEI_REGISTED, value)
    }
    /* //////////////////////////////////////////////////////////////////////////////////////////
    Stay otn in checked
    ////////////////////////////////////////////////////////////////////////////////////////// */
    fun setUiStayOtnInChecked(value: Boolean) {
        // uiStayOtnInChecked reads with true as its fallback, so the option counts as checked
        // until false is saved.
        NidPreferenceManager.save(UI_STAY_OTN_IN_CHECKED, value)
    }

    val uiStayOtnInChecked: Boolean
        get() = NidPreferenceManager.load(UI_STAY_OTN_IN_CHECKED, true)
    /* //////////////////////////////////////////////////////////////////////////////////////////
    Last Account Backup time
    ////////////////////////////////////////////////////////////////////////////////////////// */
    val lastAccountBackupTime: Long
        get() = NidPreferenceManager.load(LAST_ACCOUNT_BACKUP_TIME, 0L)

    fun setLastAccountBackupTime(value: Long) {
        NidPreferenceManager.save(LAST_ACCOUNT_BACKUP_TIME, value)
    }
    /* //////////////////////////////////////////////////////////////////////////////////////////
    need sso login (true - need login)
    ////////////////////////////////////////////////////////////////////////////////////////// */
    fun setNeedSSOLogin(value: Boolean) {
        NidPreferenceManager.save(NEED_SSO_LOGIN, value)
    }

    /**
     * Falls back to true, so login counts as needed until false is saved.
     */
    fun getNeedSSOLogin(): Boolean = NidPreferenceManager.load(NEED_SSO_LOGIN, true)
    /* //////////////////////////////////////////////////////////////////////////////////////////
        Data version Info
    ////////////////////////////////////////////////////////////////////////////////////////// */
    //
    // pref data
    // It is used for data structure migration between versions
    //
    val prefDataVersion: Int
        get() = NidPreferenceManager.load(PREF_DATA_VERSION, 0)

    /**
     * checkNeedMigration writes this once migration has run. Storing
     * LATEST_PREFERENCE_DATA_VERSION here by other means makes the next migration skip the copy
     * and the file deletion.
     */
    fun setPrefDataVersion(value: Int) {
        NidPreferenceManager.save(PREF_DATA_VERSION, value)
    }
    /* //////////////////////////////////////////////////////////////////////////////////////////
        etc Info
    ////////////////////////////////////////////////////////////////////////////////////////// */
    var timeGap: Long
        get() {
            return NidPreferenceManager.load(TIME_GAP, 0L)
        }
        set(value) {
            NidPreferenceManager.save(TIME_GAP, value)
        }
    /* //////////////////////////////////////////////////////////////////////////////////////////
        C O M M O N
    ////////////////////////////////////////////////////////////////////////////////////////// */
    fun checkNeedMigration(migrationCallback: NaverLoginSdk.MigrationCallback?) {
        // Runs migration first, then records the latest data version. The callback is notified
        // once, whether the version step succeeded or threw.
        NidLog.d(TAG, "called checkNeedMigration()")
        // The "webtoonApp" service code only adds monitoring logs; the flow is otherwise the same
        // for every service.
        if (NaverLoginSdk.getServiceCode() == "webtoonApp") {
            NidNelo.log("WebToonMonitoring::called checkNeedMigration()")
        }
        // Runs before the version check below writes the latest version, so it still sees the
        // stored one and copies the old data. An exception thrown from migration() skips the
        // version write and the callback.
        migration()
        // Exceptions from reading or writing the version are caught here and not rethrown. They
        // change neither the callback nor the outcome of the migration that already ran.
        val result = runCatching {
            val needMigration = prefDataVersion != LATEST_PREFERENCE_DATA_VERSION
            if (NaverLoginSdk.getServiceCode() == "webtoonApp") {
                NidNelo.log("WebToonMonitoring::checkNeedMigration() | need migration? : $needMigration")
            }
            // The version is written only when NidPreferenceManager reports preferences as
            // enabled. Otherwise the old version stays, and the next call repeats migration,
            // including the legacy copy and NidPreferenceManager.migration().
            if (needMigration && NidPreferenceManager.isPreferencesEnabled()) {
                setPrefDataVersion(LATEST_PREFERENCE_DATA_VERSION)
            }
        }
        // The success and failure branches each call onFinish, so the callback fires once per call
        // that gets past migration(). A null callback is skipped.
        if (result.isSuccess)
            migrationCallback?.onFinish()
        result.exceptionOrNull()?.run {
            migrationCallback?.onFinish()
        }
    }

    /* //////////////////////////////////////////////////////////////////////////////////////////
       Local Use Key
    ////////////////////////////////////////////////////////////////////////////////////////// */
    private const val ACCOUNT_INFO_BIRTHDAY = "ACCOUNT_INFO_BIRTHDAY"
    /**
     * These string values are the keys already stored on devices. Changing a value strands the
     * data saved under the old key, even if the constant's name stays the same.
     */
    private const val ACCOUNT_INFO_EFFECTIVE_ID = "ACCOUNT_INFO_EFFECTIVE_ID"
    private const val ACCOUNT_INFO_ID_NO = "ACCOUNT_INFO_ID_NO"
    private const val ACCOUNT_INFO_ID_TYPE = "ACCOUNT_INFO_ID_TYPE"
    private const val ACCOUNT_INFO_IS_ADULT = "ACCOUNT_INFO_IS_ADULT"
    private const val ACCOUNT_INFO_IS_JUNIOR = "ACCOUNT_INFO_IS_JUNIOR"
    /**
     * The constant's name has a double underscore, but the stored key has a single one. Stored
     * data follows the value, not the name.
     */
    private const val ACCOUNT_INFO__IS_NBP_TERMS = "ACCOUNT_INFO_IS_NBP_TERMS"
    private const val ACCOUNT_INFO_IS_REAL_NAME = "ACCOUNT_INFO_IS_REAL_NAME"
    private const val ACCOUNT_INFO_ME2DAY_ID = "ACCOUNT_INFO_ME2DAY_ID"
    private const val ACCOUNT_INFO_NAVER_FULL_ID = "ACCOUNT_INFO_NAVER_FULL_ID"
    private const val ACCOUNT_INFO_PRIVATE_SIGN = "ACCOUNT_INFO_PRIVATE_SIGN"
    private const val ACCOUNT_INFO_RESULT_ID = "ACCOUNT_INFO_RESULT_ID"
    private const val FIDO_REG_CNT = "FIDO_REG_CNT"
    private const val KEY_SENDING_DONE = "KEY_SENDING_DONE"
    private const val KEY_SENDING_NOW = "KEY_SENDING_NOW"
    private const val LAST_ACCOUNT_BACKUP_TIME = "LAST_ACCOUNT_BACKUP_TIME"
    private const val LAST_LOGIN_SUCCESS_ID = "LAST_LOGIN_SUCCESS_ID"
    private const val LAST_LOGIN_SUCCESS_TIMESTAMP = "LAST_LOGIN_SUCCESS_TIMESTAMP"
    private const val LAST_LOGOUT_TIMESTAMP = "LAST_LOGOUT_TIMESTAMP"
    /**
     * LAST_TRY_SIMPLE_ID and LAST_SUCCESS_SIMPLE_ID are stored under keys with a UI_ prefix that
     * their constant names lack.
     */
    private const val LAST_TRY_SIMPLE_ID = "UI_LAST_TRY_SIMPLE_ID"
    private const val LAST_SUCCESS_SIMPLE_ID = "UI_LAST_SUCCESS_SIMPLE_ID"
    /**
     * LAST_LOGIN_FAILED, LAST_TRY_LOGIN_ID and LAST_TRY_LOGIN_TYPE are stored under TRY_LOGIN_
     * keys rather than keys matching their names.
     */
    private const val LAST_LOGIN_FAILED = "TRY_LOGIN_FAIL"
    private const val LAST_REQ_CHECK_CONFIDENT_ID = "LAST_REQ_CHECK_CONFIDENT_ID"
    private const val LAST_REQ_REFRESH_TIME = "LAST_REQ_REFRESH_TIME"
    private const val LAST_TRY_LOGIN_ID = "TRY_LOGIN_ID"
    private const val LAST_TRY_LOGIN_TYPE = "TRY_LOGIN_TYPE"
    private const val LOGIN_RESULT_INFO_DEVICE_TIMESTAMP = "LOGIN_RESULT_INFO_DEVICE_TIMESTAMP"
    private const val LOGIN_RESULT_INFO_RESULT_CODE = "LOGIN_RESULT_INFO_RESULT_CODE"
    private const val LOGIN_RESULT_INFO_SERVER_TIMESTAMP = "LOGIN_RESULT_INFO_SERVER_TIMESTAMP"
    private const val NAVER_APP_FCM_DEVICE_TOKEN = "NAVER_APP_FCM_DEVICE_TOKEN"
    private const val NAVER_SIGN_BIOMETRIC_ID = "NAVER_SIGN_BIOMETRIC_ID"
    private const val NAVER_SIGN_KEYGUARD_ID = "NAVER_SIGN_KEYGUARD_ID"
    private const val NAVER_SIGN_UUID = "NAVER_SIGN_UUID"
    private const val NAVER_SIGN_REGISTER_COUNT = "NAVER_SIGN_REGISTER_COUNT"
    private const val NAVER_SIGN_SIGNING_COUNT = "NAVER_SIGN_SIGNING_COUNT"
    private const val NAVER_CERTIFICATE_N1_KEY_ALIAS = "NAVER_CERTIFICATE_N1_KEY_ALIAS"
    private const val NAVER_CERTIFICATE_N1_UUID = "NAVER_CERTIFICATE_N1_UUID"
    private const val NAVER_CERTIFICATE_N1_USER_CERT = "NAVER_CERTIFICATE_N1_USER_CERT"
    private const val NAVER_CERTIFICATE_N1_ROOT_CERT = "NAVER_CERTIFICATE_N1_ROOT_CERT"
    private const val NAVER_CERTIFICATE_N1_REGISTER_COUNT = "NAVER_CERTIFICATE_N1_REGISTER_COUNT"
    private const val NAVER_CERTIFICATE_N2_KEY_ALIAS = "NAVER_CERTIFICATE_N2_KEY_ALIAS"
    private const val NAVER_CERTIFICATE_N2_UUID = "NAVER_CERTIFICATE_N2_UUID"
    private const val NAVER_CERTIFICATE_N2_USER_CERT = "NAVER_CERTIFICATE_N2_USER_CERT"
    private const val NAVER_CERTIFICATE_N2_ROOT_CERT = "NAVER_CERTIFICATE_N2_ROOT_CERT"
    private const val NAVER_CERTIFICATE_N2_REGISTER_COUNT = "NAVER_CERTIFICATE_N2_REGISTER_COUNT"
    private const val NAVER_CERTIFICATE_N3_KEY_ALIAS = "NAVER_CERTIFICATE_N3_KEY_ALIAS"
    private const val NAVER_CERTIFICATE_N3_UUID = "NAVER_CERTIFICATE_N3_UUID"
    private const val NAVER_CERTIFICATE_N3_USER_CERT = "NAVER_CERTIFICATE_N3_USER_CERT"
    private const val NAVER_CERTIFICATE_N3_ROOT_CERT = "NAVER_CERTIFICATE_N3_ROOT_CERT"
    private const val NAVER_CERTIFICATE_N3_REGISTER_COUNT = "NAVER_CERTIFICATE_N3_REGISTER_COUNT"
    private const val NAVER_CERTIFICATE_N3_PRIVATE_KEY = "NAVER_CERTIFICATE_N3_PRIVATE_KEY"
    private const val NAVER_CERTIFICATE_N3_PUBLIC_KEY = "NAVER_CERTIFICATE_N3_PUBLIC_KEY"
    private const val NEED_SSO_LOGIN = "NEED_SSO_LOGIN"
    /**
     * These seven keys are written together by setOtn. OTN_STATUS alone decides whether the otn
     * getter rebuilds a stored number.
     */
    private const val OTN_STATUS = "OTN_STATUS"
    private const val OTN_NUMBER = "OTN_NUMBER"
    private const val OTN_EXPIRED_TIMESTAMP = "OTN_EXPIRED_TIMESTAMP"
    private const val OTN_MAX_EXPIRES_IN = "OTN_MAX_EXPIRES_IN"
    private const val OTN_ID = "OTN_ID"
    private const val OTN_DES = "OTN_DES"
    private const val OTN_ERROR_CODE = "OTN_ERROR_CODE"
    private const val RSAKEY_NAME = "RSAKEY_NAME"
    private const val RSAKEY_E_VALUE = "RSAKEY_E_VALUE"
    private const val RSAKEY_N_VALUE = "RSAKEY_N_VALUE"
    private const val RSAKEY_ISSUETIME = "RSAKEY_ISSUETIME"
    /**
     * Kept in the same store as the data it versions, so the AES switch in migration also changes
     * which version value is read.
     */
    private const val PREF_DATA_VERSION = "PREF_DATA_VERSION"
    private const val OTP_IMEI_REGISTED = "OTP_IMEI_REGISTED"
    private const val UI_STAY_OTN_IN_CHECKED = "UI_STAY_OTN_IN_CHECKED"
    private const val TIME_GAP = "TIME_GAP"

    /**
     * Name of the old preference file, read and deleted by migration().
     */
    private const val OLD_LOGIN_PREF_NAME_PER_APP = "NaverLoginPreferenceData"
}
