/*
 * Performs an ID and password login. The password is RSA-encrypted with the given key. The
 * ciphertext, key name, device, service, OTP, locale and network fields go into an ordered map,
 * which the repository sends. The caller must pass a complete RsaKey, because its nonce, modulus,
 * exponent and key name all feed the request.
 */
package app.login.nid

import auth.model.LoginResult2
import auth.model.RsaKey
import app.login2.LoginReferrer
import com.navercorp.nid.account.NaverAccount
import com.navercorp.nid.crypto.RsaCredentialEncryptor
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.utils.ApplicationUtil
import com.navercorp.nid.utils.NidNetworkUtil
import com.navercorp.nid.utils.NidUserAgent
import nid.login.repository.OAuthParams
import repository.LoginHandle
import java.util.Locale

internal class EncryptedLoginRequest internal constructor(
    private val repository: LoginHandle
) {

    enum class ResponseFormat(val version: String) {
        JSON("2.7")
    }

    /**
     * Combined with the device ID to derive the app_id parameter.
     */
    private val consumerKey: String = "YOUR_CONSUMER_KEY"

    internal suspend fun requestEncryptedLogin(
        id: String,
        password: String,
        rsaKey: RsaKey,
        deviceId: String,
        otp: String?,
        locale: String,
        isAutoLogin: Boolean
    ): LoginResult2 {

        val ridId = NaverAccount.getRidOfNaverEmail(id)
        // Full-width and regular won signs are sent as backslashes
        val normalizedPassword = password.replace('\uFFE6', '\\').replace('\u20A9', '\\')

        // The modulus is lowercased with Locale.ROOT, so the result does not depend on the device
        // language. The value from getRidOfNaverEmail is encrypted, not the raw id.
        val rsaEncryptResult = RsaCredentialEncryptor().encrypt(rsaKey.nonce, ridId, normalizedPassword, rsaKey.modulus.lowercase(Locale.ROOT), rsaKey.exponent)

        NidUserAgent.Factory.create()
        NidCookieManager.getInstance().getNidCookie(true)
        LoginReferrer("modal_normal").toPayload()

        val options = linkedMapOf("encpw" to rsaEncryptResult.cipherText, "encnm" to rsaKey.key, "enctp" to "2", "svctype" to "131072", "smart_LEVEL" to "-1")
        options["requireinfo"] = "url"
        OAuthParams.putParam(options, "ca", "")
        OAuthParams.putParam(options, "cs", "")
        OAuthParams.putParam(options, "device_id", deviceId)
        OAuthParams.putParam(options, "svc", NaverLoginSdk.getServiceCode())
        OAuthParams.putParam(options, "otp", otp)
        options["version"] = ResponseFormat.JSON.version
        // nvlong=on is added only for auto login; otherwise the key is absent rather than set to
        // off.
        if (isAutoLogin) {
            options["nvlong"] = "on"
        }
        // Korean locales are left out, so "ko_KR" adds nothing, while "en_US" adds locale=en_US.
        if (locale.startsWith("ko").not()) {
            options["locale"] = locale
        }
        OAuthParams.putParam(options, "app_id", ApplicationUtil.getUniqueApplicationId(consumerKey, deviceId))
        options["network"] = NidNetworkUtil.state()

        return repository.requestEncryptedLogin(id, options)
    }
}
