/*
 * Checks how a LoginResult reads an answer held in a ResponseData. An XML body is expected to fill
 * both the result info and the account info. A connection failure, truncated XML, or XML without a
 * result code is expected to end as an error type rather than a refusal. Each XML case is built
 * through answer.
 */
package com.navercorp.nid.login.api.model

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LoginResultTest {

    /**
     * Wraps the XML in a fresh ResponseData with an empty header map, so every XML case goes
     * through setResponseData the same way.
     */
    private fun answer(xml: String?) = LoginResult().apply {
        setResponseData(ResponseData().apply { setContent(xml, emptyMap()) })
    }

    @Test
    fun anXmlAnswerFillsTheOutcomeAndTheAccount() {
        // The expected reading maps LOGIN_FAIL to COMMON_SIGNIN_AUTH_ERROR, and the in-app view
        // URL requires a web view. The Y and N flags read as true and false.
        val result = answer(
            "<data><result><code>LOGIN_FAIL</code><title>T</title><text>Wrong password</text>" +
                "<inapp_view>https://nid.naver.com/check</inapp_view></result>" +
                "<user><effective_id>me</effective_id><is_adult>Y</is_adult><nbp_terms>N</nbp_terms></user>" +
                "<oauth><token>tk</token><token_secret>ts</token_secret></oauth></data>",
        )

        assertTrue(result.isLoginFail)
        assertEquals("Wrong password", result.mLoginResultInfo.mResultText)
        assertEquals("https://nid.naver.com/check", result.mLoginResultInfo.mInAppViewUrl)
        assertTrue(result.mLoginResultInfo.isNeedShowWebView)
        assertEquals(LoginErrorCode.COMMON_SIGNIN_AUTH_ERROR, result.mLoginResultInfo.mErrorMsgCode)
        assertEquals("me", result.mAccountInfo.mEffectiveId)
        assertTrue(result.mAccountInfo.mIsAdult)
        assertFalse(result.mAccountInfo.isNbpTerms)
        assertEquals("tk", result.mLoginResultInfo.mResultToken)
    }

    @Test
    fun noAnswerOrAnUnreadableOneIsAnInternalErrorNotARefusal() {
        // A transport failure set directly on ResponseData has no body. It is expected to keep its
        // CONNECTION_FAIL type and count as internal, so isLoginFail stays false.
        val unreachable = LoginResult().apply {
            setResponseData(ResponseData().apply { setResultCode(ResponseData.ResponseDataStat.CONNECTION_FAIL, "down") })
        }
        assertEquals(LoginResult.LoginResultType.CONNECTION_FAIL, unreachable.mLoginResultInfo.mResultCode)
        assertTrue(unreachable.mLoginResultInfo.isInternalErrorOccured)
        assertFalse(unreachable.isLoginFail)

        // Truncated XML cannot be parsed and is expected to give UNKNOWN_FAIL.
        val garbled = answer("<data><result>")
        assertEquals(LoginResult.LoginResultType.UNKNOWN_FAIL, garbled.mLoginResultInfo.mResultCode)

        // Well-formed XML with a user block but no result block also gives UNKNOWN_FAIL.
        val noCode = answer("<data><user><effective_id>me</effective_id></user></data>")
        assertEquals(LoginResult.LoginResultType.UNKNOWN_FAIL, noCode.mLoginResultInfo.mResultCode)

        // A result that was never filled is neither a success nor a refusal.
        assertFalse(LoginResult().isLoginFail)
        assertFalse(LoginResult().isLoginSuccess)
    }
}
