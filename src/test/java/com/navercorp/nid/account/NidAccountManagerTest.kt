/*
 * Checks NidAccountManager's store of saved accounts after the login SDK is initialised for each
 * test: how an id is derived and looked up, how a token is voided, and the limit on saved ids.
 */
package com.navercorp.nid.account

import android.app.Application
import android.content.Context
import app.loginsdk.initNidLogin
import com.navercorp.nid.login.NaverLoginSdk
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NidAccountManagerTest {

    private lateinit var context: Context

    @Before
    fun setUp() {
        context = RuntimeEnvironment.getApplication()
        NaverLoginSdk.initNidLogin(context, "naveraudio", "038", true)
    }

    @Test
    fun savedIdsKeepTheirTokenUntilAnAuthenticationFailureVoidsIt() {
        // Saving an address lists and looks up the account by the part before the at sign, and
        // isValidToken accepts the address with different case.
        NidAccountManager.setAccountOnManager(context, "first@naver.com", "token1", "secret1")

        assertEquals(listOf("first"), NidAccountManager.getAccountList())
        assertEquals("token1", NidAccountManager.getToken("first"))
        assertTrue(NidAccountManager.isValidToken("First@naver.com"))

        NidAccountManager.invalidateToken("first")

        assertFalse(NidAccountManager.isValidToken("first"))
        // Once its token is voided, the account no longer serves as the single-sign-on account.
        assertEquals(null, NidAccountManager.getSSOAccountId())
    }

    @Test
    fun atMostThreeIdsAreSavedButASavedIdCanAlwaysBeUpdated() {
        // Three saved ids fill the store. A new id "d" is refused, while the already saved "b" may
        // still be updated. Listing without "b" keeps the saved order.
        listOf("a", "b", "c").forEach { NidAccountManager.setAccountOnManager(context, it, "t", "s") }

        assertFalse(NidAccountManager.isAbleAddingSimpleLoginAccount(context, "d"))
        assertTrue(NidAccountManager.isAbleAddingSimpleLoginAccount(context, "b"))
        assertEquals(listOf("a", "c"), NidAccountManager.getAccountListWithoutTarget("b"))
    }
}
