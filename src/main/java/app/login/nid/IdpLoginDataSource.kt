/*
 * Signs in with a token from an external identity provider by sending a signed OAuth 1.0 style
 * request to LoginHandle.requestLoginByIdpToken. When saveToPreference is true, the provider type,
 * id and access token come from the result Intent and are stored in the repository. Otherwise,
 * such as on a retry that adds an otp, the stored values are read back instead. The parameters are
 * then collected, signed with the consumer secret and no token secret, and sent with a referrer
 * payload naming the provider.
 */
package app.login.nid

import android.content.Intent
import android.os.Build
import repository.LoginHandle
import auth.model.LoginResult2
import com.navercorp.nid.crypto.NidHmac
import com.navercorp.nid.idp.domain.vo.NidIDPType
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.login.crypto.loginHmacSignatureWithoutUrlEncoder
import com.navercorp.nid.utils.ApplicationUtil
import com.navercorp.nid.utils.NidNetworkUtil
import app.login2.LoginReferrer
import nid.login.repository.OAuthParams
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Random

class IdpLoginDataSource(
    private val repository: LoginHandle
) {
    private val consumerKey = "YOUR_CONSUMER_KEY"
    private val consumerSecret = "YOUR_CONSUMER_SECRET"

    suspend fun requestIdpLogin(
        id: String?,
        saveToPreference: Boolean,
        requestingUpdateUserInfo: Boolean,
        data: Intent?,
        otp: String?,
        deviceId: String?,
        locale: String?
    ): LoginResult2 {
        // The three values below follow one rule: read from the Intent and saved when
        // saveToPreference is true, otherwise loaded from the repository, so a call without the
        // Intent still has them.
        val idpType = if (saveToPreference) {
            NidIDPType.from(data?.getStringExtra("SNS_NAME")).also {
                repository.saveIdpType(it.toString())
            }
        } else {
            repository.getIdpType()
        }
        val idpId = if (saveToPreference) {
            val idpId = data?.getStringExtra("SNS_ID")
            repository.saveIdpId(idpId)
            idpId
        } else {
            repository.getIdpId()
        }
        val accessToken = if (saveToPreference) {
            // Any exception while encoding becomes null. That null is logged and also saved, so
            // later calls read back null too.
            runCatching { URLEncoder.encode(data?.getStringExtra("SNS_TOKEN"), "UTF-8") }
                .onFailure { NidLog.e("GetLoginResultAndTokenByIDPAccessToken", "encoding failed, msg:${it.message}") }
                .getOrNull()
                .also { repository.saveIdpAccessToken(it) }
        } else {
            repository.getIdpAccessToken()
        }
        // The id token is never stored, so a call built from saved values sends an empty one.
        val idToken = (if (saveToPreference) data?.getStringExtra("SNS_ID_TOKEN") else null) ?: ""
        NidCookieManager.getInstance().getNidCookie(true)

        // Each provider gets its own referrer label, so GOOGLE gives "model_idp_google". Any other
        // type gives "undefined".
        val referrerExtra = LoginReferrer(
            when (idpType) {
                NidIDPType.GOOGLE -> "model_idp_google"
                NidIDPType.LINE -> "model_idp_line"
                NidIDPType.FACEBOOK -> "model_idp_facebook"
                else -> "undefined"
            }
        ).toPayload()

        var deviceName = "noname"
        var osVersion = "noname"
        try {
            val model = String.format("%s", Build.MODEL)
            deviceName = URLEncoder.encode(model.replace("\\s".toRegex(), ""), LoginDefine.ENCODE_MODE_URL)
        } catch (ignored: UnsupportedEncodingException) {
        }

        // The OS version is "Android" plus the release with whitespace removed, so release "14"
        // gives "Android14". It stays "noname" if encoding fails.
        try {
            val release = String.format("Android%s", Build.VERSION.RELEASE)
            osVersion = URLEncoder.encode(release.replace("\\s".toRegex(), ""), LoginDefine.ENCODE_MODE_URL)
        } catch (ignored: UnsupportedEncodingException) {
        }

        val param = mutableMapOf<String, String?>().apply {
            put("access_token", accessToken)
            put("app_id", ApplicationUtil.getUniqueApplicationId(consumerKey, deviceId))
            // This is sent only when the caller asks for the user's details to be updated;
            // otherwise the key is absent.
            if (requestingUpdateUserInfo) put("change_status", "need_update")
            put("device", deviceName.replace(" ", ""))
            OAuthParams.putOptional(this, "device_id", deviceId)
            OAuthParams.putOptional(this, "id_token", idToken)
            // The enum name is sent in lower case, so LINE is sent as "line".
            put("idp_cd", idpType.name.lowercase())
            OAuthParams.putOptional(this, "idp_id", idpId)
            put("locale", locale)
            put("mode", "req_sns_xauth")
            put("network", NidNetworkUtil.state())
            put("nvlong", "on")
            put("oauth_consumer_key", consumerKey)

            // The nonce is 20 random symbols from 61 letters and digits, different for each
            // request.
            val stringMaker = StringBuffer()
            val symbols = "A,B,C,D,E,F,G,H,I,J,K,L,M,N,O,P,Q,R,S,T,U,V,W,X,Y,Z,a,b,c,d,e,f,g,h,i,j,k,l,m,n,o,p,q,r,s,t,u,v,w,x,y,z,1,2,3,4,5,6,7,8,9"
            val domain = symbols.split(",")
            val random = Random()
            for (counter in 0..19) {
                stringMaker.append(domain[random.nextInt(domain.size)])
            }
            val nonce = stringMaker.toString()
            put("oauth_nonce", nonce)
            put("oauth_signature_method", "HMAC_SHA1")
            put("oauth_timestamp", DeviceUtil.getCorrectedTimeStamp())
            put("oauth_version", "1.0")
            put("os", osVersion)
            OAuthParams.putOptional(this, "otp", otp)
            put("smart_LEVEL", "-1")
            put("svc", NaverLoginSdk.getServiceCode())
            put("version", IdpApiVersion.JSON.version)
        }

        // No token secret exists before login, so only the consumer secret keys the HMAC.
        // oauth_signature is added after signing so it is not part of the signed base.
        val signature = param
            .let { OAuthParams.buildSignatureBase(it) }
            .let { NidHmac.loginHmacSignatureWithoutUrlEncoder(it, consumerSecret, null) }
        return param
            .apply { put("oauth_signature", signature) }
            .let { repository.requestLoginByIdpToken(id, referrerExtra, it) }
    }

    /**
     * Value of the version parameter for this request.
     */
    enum class IdpApiVersion {
        JSON;

        val version = "2.7"
    }

    companion object
}
