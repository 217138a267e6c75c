/*
 * Builds and signs an ID and password xauth login or, when isOnlyAuthCheck is set, an
 * authentication check. The password is RSA-encrypted and the device and OS details are
 * URL-encoded. The parameters are collected in an ordered map, and its HMAC signature is added
 * last, using the consumer secret and no token secret. The repository then sends the request.
 */
package app.login.nid

import android.os.Build
import auth.model.LoginResult2
import auth.model.RsaKey
import app.login2.LoginReferrer
import com.navercorp.nid.account.NaverAccount
import com.navercorp.nid.crypto.NidHmac
import com.navercorp.nid.crypto.RsaCredentialEncryptor
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.login.api.LoginRequestReasonForStatistics
import com.navercorp.nid.login.crypto.loginHmacSignatureWithoutUrlEncoder
import com.navercorp.nid.utils.ApplicationUtil
import com.navercorp.nid.utils.NidNetworkUtil
import nid.login.repository.OAuthParams
import repository.LoginHandle
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Locale
import java.util.Random

internal class XauthAcLoginRequest internal constructor(
    private val repository: LoginHandle
) {

    private val consumerKey: String = "YOUR_CONSUMER_KEY"
    /**
     * Signing key for oauth_signature; no token secret is paired with it in this flow.
     */
    private val consumerSecret: String = "YOUR_CONSUMER_SECRET"

    internal suspend fun requestXauthLogin(
        id: String,
        password: String,
        rsaKey: RsaKey,
        deviceId: String,
        aceClientDeviceId: String?,
        otp: String?,
        locale: String,
        reasonForStatistics: LoginRequestReasonForStatistics?,
        isOnlyAuthCheck: Boolean,
        isStayedSigningIn: Boolean
    ): LoginResult2 {
        // Sent unchanged if URL encoding throws.
        var device = "noname"
        var model = "noname"

        val ridId = NaverAccount.getRidOfNaverEmail(id)
        // Full-width and regular won signs are sent as backslashes
        val normalizedPassword = password.replace('\uFFE6', '\\').replace('\u20A9', '\\')

        // The lowercased modulus and the getRidOfNaverEmail form of the id are what get encrypted;
        // the password's won signs are already turned into backslashes.
        val rsaEncryptResult = RsaCredentialEncryptor().encrypt(
            rsaKey.nonce,
            ridId,
            normalizedPassword,
            rsaKey.modulus.lowercase(Locale.ROOT),
            rsaKey.exponent
        )

        val referrer = LoginReferrer("modal_normal").toPayload()

        try {
            model = URLEncoder.encode(String.format("%s", Build.MODEL).replace("\\s".toRegex(), ""), LoginDefine.ENCODE_MODE_URL)
        } catch (_: UnsupportedEncodingException) {
        }

        // check_ac_xauth when only checking authentication, req_ac_xauth for a real login.
        val mode = if (isOnlyAuthCheck)
            "check_ac_xauth"
        else
            "req_ac_xauth"

        try {
            device = URLEncoder.encode(
                "Android${Build.VERSION.RELEASE}"
                    .replace("\\s".toRegex(), ""),
                LoginDefine.ENCODE_MODE_URL
            )
        } catch (_: UnsupportedEncodingException) {
        }

        val options = linkedMapOf<String, String?>(
            "app_id" to ApplicationUtil.getUniqueApplicationId(consumerKey, deviceId)
        )
        OAuthParams.putParam(options, "ca", "")
        OAuthParams.putParam(options, "cs", "")
        options["device"] = model.replace(" ", "")
        // device_id comes from aceClientDeviceId, which may be null, while app_id above is derived
        // from deviceId.
        OAuthParams.putParam(options, "device_id", aceClientDeviceId)
        options["encnm"] = rsaKey.key
        options["encpw"] = rsaEncryptResult.cipherText

        // Locales starting with "ko" are omitted.
        if (locale.startsWith("ko").not()) {
            options["locale"] = locale
        }

        options["mode"] = mode
        options["network"] = NidNetworkUtil.state()

        // nvlong=on only when isStayedSigningIn. No oauth_token entry is ever set here, unlike in
        // the token login.
        if (isStayedSigningIn) {
            options["nvlong"] = "on"
        }

        options["oauth_consumer_key"] = consumerKey
        // 20 random alphanumeric characters as the OAuth nonce
        val sb = StringBuffer()
        val random = Random()
        // The list has 61 entries: both Latin alphabets and the digits 1 to 9, with no 0.
        val token = "A,B,C,D,E,F,G,H,I,J,K,L,M,N,O,P,Q,R,S,T,U,V,W,X,Y,Z,a,b,c,d,e,f,g,h,i,j,k,l,m,n,o,p,q,r,s,t,u,v,w,x,y,z,1,2,3,4,5,6,7,8,9".split(",")
        for (i in 0 until 20) {
            sb.append(token[random.nextInt(token.size)])
        }
        options["oauth_nonce"] = sb.toString()
        options["oauth_signature_method"] = "HMAC_SHA1"
        options["oauth_timestamp"] = DeviceUtil.getCorrectedTimeStamp()
        options["oauth_version"] = "1.0"
        options["os"] = device

        OAuthParams.putParam(options, "otp", otp)

        options["smart_LEVEL"] = "-1"

        OAuthParams.putParam(options, "statistics", reasonForStatistics?.value)

        options["svc"] = NaverLoginSdk.getServiceCode()
        options["version"] = "2.7"
        // Must stay the last entry added, because the base string is taken from the map at this
        // point. Null is passed as the token secret because this flow has no token.
        options["oauth_signature"] = NidHmac.loginHmacSignatureWithoutUrlEncoder(
            OAuthParams.signatureBaseString(options),
            consumerSecret,
            null
        )

        return repository.requestLogin(id, referrer, options)
    }
}
