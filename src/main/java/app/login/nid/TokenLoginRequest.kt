/*
 * Builds and signs an OAuth 1.0 style xauth login request from a stored simple-login token. Device
 * model, OS version, locale, network and a random nonce are collected in an ordered map. An HMAC
 * signature over that map is added last, using the consumer secret and the account's token secret.
 * The map then goes to the repository with a referrer payload.
 */
package app.login.nid

import android.os.Build
import auth.model.LoginResult2
import app.login2.LoginReferrer
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.crypto.NidHmac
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
import java.util.Random

internal class TokenLoginRequest internal constructor(
    private val repository: LoginHandle
) {

    companion object {}

    enum class ResponseFormat(val version: String) {
        JSON("2.7")
    }

    private val consumerKey: String = "YOUR_CONSUMER_KEY"
    /**
     * Used only as a signing key, together with the account's token secret.
     */
    private val consumerSecret: String = "YOUR_CONSUMER_SECRET"

    internal suspend fun requestTokenLogin(
        id: String,
        deviceId: String,
        locale: String,
        reasonForStatistics: LoginRequestReasonForStatistics?
    ): LoginResult2 {
        // These defaults are sent if URL encoding throws.
        var device = "noname"
        var model = "noname"
        val referrer = LoginReferrer("modal_simple_login").toPayload()

        // A null token leaves oauth_token null below.
        val token = NidAccountManager.getToken(id)
        val tokenSecret = NidAccountManager.getTokenSecret(id)

        try {
            // Whitespace is stripped before encoding, so a model "Pixel 7" is sent as Pixel7.
            model = URLEncoder.encode(String.format("%s", Build.MODEL).replace("\\s".toRegex(), ""), LoginDefine.ENCODE_MODE_URL)
        } catch (_: UnsupportedEncodingException) {
        }
        try {
            device = URLEncoder.encode(
                "Android${Build.VERSION.RELEASE}".replace("\\s".toRegex(), ""), LoginDefine.ENCODE_MODE_URL)
        } catch (_: UnsupportedEncodingException) {
        }

        val options = linkedMapOf<String, String?>(
            "app_id" to ApplicationUtil.getUniqueApplicationId(consumerKey, deviceId),
            "device" to model.replace(" ", "")
        )
        OAuthParams.putParam(options, "device_id", deviceId)
        if (locale.startsWith("ko").not()) {
            options["locale"] = locale
        }

        options["mode"] = "req_xauth"
        options["network"] = NidNetworkUtil.state()
        options["nvlong"] = "on"
        options["oauth_consumer_key"] = consumerKey
        // 20 random alphanumeric characters as the OAuth nonce
        val sb = StringBuffer()
        val random = Random()
        // 61 symbols: the 52 Latin letters and the digits 1 to 9, with no 0.
        val tokens = "A,B,C,D,E,F,G,H,I,J,K,L,M,N,O,P,Q,R,S,T,U,V,W,X,Y,Z,a,b,c,d,e,f,g,h,i,j,k,l,m,n,o,p,q,r,s,t,u,v,w,x,y,z,1,2,3,4,5,6,7,8,9".split(",")
        // 0..19 is inclusive, giving exactly 20 draws.
        for (i in 0..19) sb.append(tokens[random.nextInt(tokens.size)])
        options["oauth_nonce"] = sb.toString()
        options["oauth_signature_method"] = "HMAC_SHA1"
        options["oauth_timestamp"] = DeviceUtil.getCorrectedTimeStamp()
        options["oauth_token"] = token?.let { OAuthParams.encodeToken(it) }
        options["oauth_version"] = "1.0"
        options["os"] = device
        options["smart_LEVEL"] = "-1"

        OAuthParams.putParam(options, "statistics", reasonForStatistics?.value)
        options["svc"] = NaverLoginSdk.getServiceCode()
        options["version"] = ResponseFormat.JSON.version

        // Computed after every other entry, so all of them feed the base string; anything added
        // after this line would not be signed.
        options["oauth_signature"] = NidHmac.loginHmacSignatureWithoutUrlEncoder(OAuthParams.signatureBaseString(options), consumerSecret, tokenSecret)

        return repository.requestLogin(id, referrer, options)
    }
}
