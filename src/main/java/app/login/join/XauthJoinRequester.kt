/*
 * Builds and sends a signed join request that exchanges a login token for a token result.
 * requestOAuth gathers app, device, locale and network identifiers into a fixed parameter map,
 * along with a random nonce and a timestamp. It signs that map's query string with HMAC-SHA1 and
 * passes the map, with the signature added, to the remote data source. The device name is computed
 * once per instance, while the OS string, nonce and timestamp are recomputed on every call.
 */
package app.login.join

import android.content.Context
import android.os.Build
import api.LoginApi
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.login.network.model.GetTokenLoginDto
import com.navercorp.nid.crypto.NidHmac
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.crypto.loginHmacSignatureWithoutUrlEncoder
import com.navercorp.nid.utils.ApplicationUtil
import com.navercorp.nid.utils.NetworkState
import nid.login.repository.OAuthParams
import browser.NidLoginDataSource
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Random
import java.util.regex.Matcher
import java.util.regex.Pattern

class XauthJoinRequester(
        private val remote: NidLoginDataSource
) : LoginApi {
    /**
     * Whitespace is stripped before URL encoding, so a model such as "AB 12" becomes "AB12". If
     * the encoding name is unsupported, the name falls back to "noname".
     */
    private val deviceName = try {
        val deviceNameOriginal = String.format("%s", Build.MODEL)
        val whitespace: Pattern = Pattern.compile("\\s")
        val matcher: Matcher = whitespace.matcher(deviceNameOriginal)
        val deviceNameBuf = matcher.replaceAll("")
        URLEncoder.encode(deviceNameBuf, LoginDefine.ENCODE_MODE_URL)
    } catch (e: UnsupportedEncodingException) {
        "noname"
    }

    override suspend fun requestOAuth(loginToken: String): GetTokenLoginDto? {
        val context: Context = NidAppContext.ctx

        val consumerKey = "YOUR_CONSUMER_KEY"
        val deviceId = DeviceUtil.getUniqueDeviceIdAceClient(context)
        val appId = ApplicationUtil.getUniqueApplicationId(consumerKey, deviceId)
        val deviceName = this.deviceName.replace(" ", "")
        val locale = DeviceUtil.getLocale(context)
        val network = NetworkState.getNetworkState(context)
        // 20자리 랜덤 nonce 생성
        val buf = StringBuffer()
        val rnd = Random()
        // The alphabet has 61 entries: upper and lower case letters plus the digits 1 to 9, with
        // no 0. Each of the 20 positions picks one entry uniformly through java.util.Random.
        val charArray = "A,B,C,D,E,F,G,H,I,J,K,L,M,N,O,P,Q,R,S,T,U,V,W,X,Y,Z,a,b,c,d,e,f,g,h,i,j,k,l,m,n,o,p,q,r,s,t,u,v,w,x,y,z,1,2,3,4,5,6,7,8,9".split(",")
        for (i in 0 until 20) {
            buf.append(charArray[rnd.nextInt(charArray.size)])
        }
        val oauthNonce = buf.toString()
        val timestamp = DeviceUtil.getCorrectedTimeStamp(context)

        // Stays "noname" if URL encoding throws; otherwise a release of "14" gives "Android14".
        var os = "noname"
        try {
            val osOriginal = String.format("Android%s", Build.VERSION.RELEASE)
            val whitespace = Pattern.compile("\\s")
            val matcher = whitespace.matcher(osOriginal)
            val osBuf = matcher.replaceAll("")
            os = URLEncoder.encode(osBuf, LoginDefine.ENCODE_MODE_URL)
        } catch (e: UnsupportedEncodingException) {
        }

        // The signature covers exactly these entries. A parameter added to the map after signing
        // would be sent but would not be covered by the signature.
        val params = mapOf(
                "access_token" to loginToken,
                "app_id" to appId,
                "device" to deviceName,
                "device_id" to deviceId,
                "locale" to locale,
                "mode" to "req_join_xauth",
                "network" to network,
                "nvlong" to "on",
                "oauth_consumer_key" to consumerKey,
                "oauth_nonce" to oauthNonce,
                "oauth_signature_method" to "HMAC_SHA1",
                "oauth_timestamp" to timestamp,
                "oauth_version" to "1.0",
                "os" to os,
                "smart_LEVEL" to "-1",
                "statistics" to "post_join",
                "svc" to LoginDefine.SVC,
                "version" to "2.7"
        )

        // The signature is computed over the query string of params without itself, and is then
        // attached as oauth_signature only in the map that is sent.
        val oauthSignature = NidHmac.loginHmacSignatureWithoutUrlEncoder(OAuthParams.toQueryString(params), "YOUR_HMAC_SECRET_KEY", null)

        return remote.getLoginResult(params + mapOf(
            "oauth_signature" to oauthSignature
        ))
    }
}
