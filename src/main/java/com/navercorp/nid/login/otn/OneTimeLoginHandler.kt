package com.navercorp.nid.login.otn

import android.app.Activity
import android.content.Context
import android.util.Xml
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.NidLoginManager
import com.navercorp.nid.login.api.model.ResponseData
import com.navercorp.nid.preference.NidLoginPreferenceManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import org.xmlpull.v1.XmlPullParser
import repository.NidRepository
import java.io.StringReader

/**
 * Gets one-time login numbers for the logged-in account. A number still valid is reused; otherwise
 * the login server issues one. Its answer is an "otn" element with status, number, expires_in
 * (seconds), id, des and error_code.
 */
class OneTimeLoginHandler {

    enum class OneTimeLoginStatus {
        NONE,
        SUCCESS,
        ERROR,
        /** The device clock is too far from the server's. */
        TIMESTAMP_EXPIRE,
        /** The account may not use one-time numbers. */
        WRONG_AUTH,
        /** No account is logged in. */
        NEEDLOGIN;

        companion object {
            @JvmStatic
            fun fromString(value: String?): OneTimeLoginStatus =
                values().firstOrNull { it.name.equals(value, ignoreCase = true) } ?: NONE
        }
    }

    /**
     * A number is only issued to a logged-in account, so the login screen opens first when none
     * is.
     */
    fun start(activity: Activity) {
        if (!NidLoginManager.isLoggedIn()) {
            NidLoginManager.startLoginActivity(activity, "one_time_number")
        }
    }

    suspend fun requestOneTimeNumber(context: Context): OneTimeLoginNumber? {
        val stored = NidLoginPreferenceManager.otn
        if (stored.isValid && stored.id == NidLoginManager.getEffectiveId()) return stored
        val data = withContext(Dispatchers.IO) {
            NidRepository.requestOtpNumber(context, DIGITS, true, null)
        } ?: return null
        val number = parse(data) ?: return null
        NidLoginPreferenceManager.saveOtn(number)
        return number
    }

    /**
     * The seconds left, once a second, down to 0.
     */
    fun countdown(number: OneTimeLoginNumber?): Flow<Int> = flow {
        while (true) {
            val remaining = number?.getRemainingSeconds()?.toInt() ?: 0
            emit(remaining)
            if (remaining <= 0) break
            delay(1000)
        }
    }

    private fun parse(data: ResponseData): OneTimeLoginNumber? {
        if (!data.isSuccess || data.mContent == null) return null
        return runCatching {
            val number = OneTimeLoginNumber()
            val parser = Xml.newPullParser()
            parser.setInput(StringReader(data.mContent))
            var tag: String? = null
            var event = parser.eventType
            while (event != XmlPullParser.END_DOCUMENT) {
                when (event) {
                    XmlPullParser.START_TAG -> tag = parser.name
                    XmlPullParser.END_TAG -> tag = null
                    XmlPullParser.TEXT -> {
                        val text = parser.text.trim()
                        when (tag) {
                            "status" -> number.status = OneTimeLoginStatus.fromString(text)
                            "number" -> number.number = text
                            "expires_in" -> text.toLongOrNull()?.let {
                                number.maxExpiresIn = it
                                number.expiredTimestamp = System.currentTimeMillis() / 1000 + it
                            }
                            "id" -> number.id = text
                            "des" -> number.des = text
                            "error_code" -> text.toIntOrNull()?.let { number.errorCode = it }
                        }
                    }
                }
                event = parser.next()
            }
            number
        }.onFailure { NidLog.w(TAG, it) }.getOrNull()
    }

    private companion object {
        const val TAG = "OneTimeLoginHandler"
        const val DIGITS = 8
    }
}
