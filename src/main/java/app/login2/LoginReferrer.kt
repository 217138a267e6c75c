/*
 * Holds a login referrer string with a ReferrerType and turns it into a payload string. The
 * one-argument constructor infers the type from the string's shape; the two-argument one accepts
 * any type, including THIRD_PARTY. toPayload then passes the string through or wraps it as JSON.
 */
package app.login2

import android.webkit.URLUtil
import com.navercorp.nid.utils.AppUtil
import org.json.JSONException
import org.json.JSONObject

class LoginReferrer {
    private val entryPointName: String = "LoginEntryPoint"

    private var type: ReferrerType
    private var referrer: String

    /**
     * The checks run in order: a valid URL gives BROWSER, otherwise a string that parses as a JSON
     * object gives SCHEME, and anything else gives NATIVE.
     */
    constructor(referrer: String) {
        val type = if (URLUtil.isValidUrl(referrer)) {
            ReferrerType.BROWSER
        } else {
            if (isJson(referrer)) {
                ReferrerType.SCHEME
            } else {
                ReferrerType.NATIVE
            }
        }
        this.type = type
        this.referrer = referrer
    }

    constructor(type: ReferrerType, referrer: String) {
        this.type = type
        this.referrer = referrer
    }

    /**
     * Returns null unless AppUtil.isNaverApp is true. SCHEME referrers are already JSON and pass
     * through unchanged; other types become an object keyed by the type's paramName, so NATIVE
     * "home" gives {"type":"native","entry":"home"}.
     */
    fun toPayload(): String? {
        if (!AppUtil.isNaverApp) {
            return null
        }

        return if (type == ReferrerType.SCHEME) {
            referrer
        } else {
            JSONObject()
                .put("type", type.value)
                .put(type.paramName, referrer).toString()
        }
    }

    enum class ReferrerType(val value: String, val paramName: String) {
        BROWSER("browser", "callbackUrl"),
        NATIVE("native", "entry"),
        THIRD_PARTY("3rdparty", "clientId"),
        SCHEME("scheme", "entry");
    }

    companion object {
        /**
         * Only a string that parses as a JSON object counts; JSON arrays and bare values throw
         * JSONException and give false.
         */
        private fun isJson(json: String): Boolean {
            return try {
                JSONObject(json)
                true
            } catch (_: JSONException) {
                false
            }
        }
    }
}
