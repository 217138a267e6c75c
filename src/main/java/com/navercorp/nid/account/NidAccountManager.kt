package com.navercorp.nid.account

import android.accounts.Account
import android.accounts.AccountManager
import android.accounts.AccountManagerCallback
import android.app.Activity
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.Bundle
import android.os.Handler
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.LoginDefine
import repository.NidRepository

/**
 * The IDs saved for simple login, kept as accounts of the system account manager so that every
 * app signed like the account authenticator shares them. Each account carries its simple-login
 * token and secret, when the token was issued, whether it still holds, and whether the server
 * trusts the ID ("confident" ID).
 */
object NidAccountManager {
    private const val TAG = "NidAccountManager"
    const val ACCOUNT_TYPE = "com.navercorp.nid.account"
    /** At most this many IDs are kept for simple login. */
    const val MAX_ACCOUNT_COUNT = 3

    private const val KEY_TOKEN = "token"
    private const val KEY_TOKEN_SECRET = "token_secret"
    private const val KEY_TOKEN_CREATED = "token_created"
    private const val KEY_TOKEN_VALID = "token_valid"
    private const val KEY_CONFIDENT = "confident"
    private const val KEY_CONFIDENT_ID = "confident_id"
    private const val KEY_CONFIDENT_CHECKED = "confident_checked"
    private const val KEY_SVC = "svc"

    private fun manager(context: Context = NidAppContext.ctx): AccountManager = AccountManager.get(context)

    private fun accounts(context: Context = NidAppContext.ctx): Array<Account> =
        runCatching { manager(context).getAccountsByType(ACCOUNT_TYPE) }
            .onFailure { if (it is Exception) NidLog.w(TAG, it) }
            .getOrDefault(emptyArray())

    private fun find(id: String?): Account? {
        if (id.isNullOrEmpty()) return null
        val effectiveId = NaverAccount.getEffectiveIdFromFullId(id)
        return accounts().firstOrNull { it.name == effectiveId }
    }

    private fun userData(id: String?, key: String): String? =
        find(id)?.let { account -> runCatching { manager().getUserData(account, key) }.getOrNull() }

    fun getAccountList(): ArrayList<String> = ArrayList(accounts().map { it.name })

    fun getAccountCount(): Int = accounts().size

    fun getAccountListWithoutTarget(id: String?): List<String> {
        val target = id?.let { NaverAccount.getEffectiveIdFromFullId(it) }
        return getAccountList().filter { it != target }
    }

    fun getToken(id: String?): String? = userData(id, KEY_TOKEN)

    fun getTokenSecret(id: String?): String? = userData(id, KEY_TOKEN_SECRET)

    fun getTokenCreatedTimeStamp(id: String?): Long = userData(id, KEY_TOKEN_CREATED)?.toLongOrNull() ?: 0L

    /**
     * A token is there and no authentication failure has voided it.
     */
    fun isValidToken(id: String?): Boolean =
        !getToken(id).isNullOrEmpty() && !getTokenSecret(id).isNullOrEmpty() && userData(id, KEY_TOKEN_VALID) != "n"

    fun invalidateToken(id: String?) {
        val account = find(id) ?: return
        manager().setUserData(account, KEY_TOKEN_VALID, "n")
    }

    /**
     * Saves the ID with a new token. Throws SecurityException when this app may not write accounts
     * of the authenticator.
     */
    fun setAccountOnManager(context: Context, id: String?, token: String?, tokenSecret: String?) {
        if (id.isNullOrEmpty()) return
        val manager = manager(context)
        val account = find(id) ?: Account(NaverAccount.getEffectiveIdFromFullId(id), ACCOUNT_TYPE).also {
            manager.addAccountExplicitly(it, null, null)
        }
        manager.setUserData(account, KEY_TOKEN, token)
        manager.setUserData(account, KEY_TOKEN_SECRET, tokenSecret)
        manager.setUserData(account, KEY_TOKEN_CREATED, (System.currentTimeMillis() / 1000).toString())
        manager.setUserData(account, KEY_TOKEN_VALID, "y")
        manager.setUserData(account, KEY_SVC, LoginDefine.SVC)
    }

    /**
     * Removes a saved ID. With deleteToken, the server is first asked to void its token. The
     * result goes to bundleCallback (or, without one, to booleanCallback).
     */
    @JvmOverloads
    fun removeAccount(
        activity: Activity,
        id: String?,
        deleteToken: Boolean,
        booleanCallback: AccountManagerCallback<Boolean>? = null,
        bundleCallback: AccountManagerCallback<Bundle>? = null,
        handler: Handler? = null,
    ) {
        val account = find(id) ?: return
        if (deleteToken && isValidToken(id)) {
            runCatching {
                NidRepository.deleteToken(activity, id, getToken(id), getTokenSecret(id), true, null)
            }.onFailure { if (it is Exception) NidLog.w(TAG, it) }
        }
        val manager = manager(activity)
        if (bundleCallback != null || booleanCallback == null) {
            manager.removeAccount(account, activity, bundleCallback, handler)
        } else {
            @Suppress("DEPRECATION")
            manager.removeAccount(account, booleanCallback, handler)
        }
    }

    /**
     * Another ID can be saved, or this one is saved already.
     */
    @JvmOverloads
    fun isAbleAddingSimpleLoginAccount(context: Context, id: String? = null): Boolean {
        if (find(id) != null) return true
        return accounts(context).size < MAX_ACCOUNT_COUNT
    }

    /**
     * The ID was saved by another app of the authenticator.
     */
    fun isSharedLoginId(id: String?): Boolean {
        val svc = userData(id, KEY_SVC) ?: return false
        return svc != LoginDefine.SVC
    }

    /**
     * An ID another app logged in with, which this app can use for single sign-on.
     */
    fun getSSOAccountId(): String? = getAccountList().firstOrNull { isValidToken(it) }

    fun getAuthenticatorPackageName(context: Context): String? =
        runCatching { manager(context).authenticatorTypes.firstOrNull { it.type == ACCOUNT_TYPE }?.packageName }
            .getOrNull()

    fun getAuthenticatorAppName(context: Context): String {
        val packageName = getAuthenticatorPackageName(context) ?: return ""
        return runCatching {
            val pm = context.packageManager
            pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString()
        }.getOrDefault(packageName)
    }

    /**
     * Saved IDs can be trusted: an authenticator keeps them.
     */
    fun isSimpleLoginVerified(context: Context): Boolean = getAuthenticatorPackageName(context) != null

    /**
     * The authenticator app is installed on internal storage, so the saved IDs stay available.
     */
    fun isAnyAuthenticatorOnInternalMem(context: Context): Boolean {
        val packageName = getAuthenticatorPackageName(context) ?: return false
        return runCatching {
            val info = context.packageManager.getApplicationInfo(packageName, 0)
            info.flags and ApplicationInfo.FLAG_EXTERNAL_STORAGE == 0
        }.getOrDefault(false)
    }

    /**
     * Records the confident ID of a logged-in ID.
     */
    fun setHasConfidentId(context: Context, id: String?, hasConfidentId: Boolean, confidentId: String?, hasAccount: Boolean) {
        if (!hasAccount) return
        val account = find(id) ?: return
        val manager = manager(context)
        manager.setUserData(account, KEY_CONFIDENT, if (hasConfidentId) "y" else "n")
        manager.setUserData(account, KEY_CONFIDENT_ID, confidentId)
        manager.setUserData(account, KEY_CONFIDENT_CHECKED, (System.currentTimeMillis() / 1000).toString())
    }

    /**
     * Records the server's answer for each ID: "y" when it trusts it, "n" otherwise.
     */
    fun setHasConfidentId(context: Context, confidentIds: Map<String, String>) {
        val manager = manager(context)
        val now = (System.currentTimeMillis() / 1000).toString()
        for ((id, flag) in confidentIds) {
            val account = find(id) ?: continue
            manager.setUserData(account, KEY_CONFIDENT, flag)
            manager.setUserData(account, KEY_CONFIDENT_CHECKED, now)
        }
    }

    fun hasConfidentId(): Boolean = getAccountList().any { userData(it, KEY_CONFIDENT) == "y" }

    fun getLastReqCheckConfidentIdTimestamp(): Long =
        getAccountList().maxOfOrNull { userData(it, KEY_CONFIDENT_CHECKED)?.toLongOrNull() ?: 0L } ?: 0L
}
