/*
 * Builds a signed OAuth 1.0 style parameter map that asks the login server to delete an xauth
 * token, and hands it to LoginHandle.requestDeleteToken. When the account was already removed, a
 * local check may answer first with an empty DeleteToken and skip the network. Otherwise the map
 * is filled and a signature is computed over it. Only after that is oauth_signature added, so the
 * signature never covers itself.
 */
package app.login.nid

import android.content.pm.PackageManager
import android.os.Build
import repository.LoginHandle
import auth.model.DeleteToken
import com.navercorp.nid.NidAppContext
import com.navercorp.nid.account.NidAccountManager
import com.navercorp.nid.crypto.NidHmac
import com.navercorp.nid.legacy.util.DeviceUtil
import com.navercorp.nid.log.NidLog
import com.navercorp.nid.login.LoginDefine
import com.navercorp.nid.login.NaverLoginSdk
import com.navercorp.nid.login.crypto.loginHmacSignatureWithoutUrlEncoder
import com.navercorp.nid.utils.AppUtil
import com.navercorp.nid.utils.ApplicationUtil
import com.navercorp.nid.utils.NidNetworkUtil
import com.navercorp.nid.utils.NidSystemInfo
import nid.login.repository.OAuthParams
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Random

class DeleteXauthDataSource(
    private val repository: LoginHandle
) {
    /**
     * The consumer key goes into oauth_consumer_key and into app_id. The secret below is one of
     * the two HMAC keys.
     */
    private val consumerKey = "YOUR_CONSUMER_KEY"
    private val consumerSecret = "YOUR_CONSUMER_SECRET"

    suspend fun deleteXauthAccount(
        token: String?,
        tokenSecret: String?,
        deviceId: String?,
        isAlreadyRemoveAccount: Boolean
    ): DeleteToken {
        // The labelled run lets return@accountCheck leave only this block and go on to the server
        // request, while a plain return ends the whole method.
        run accountCheck@{
            if (isAlreadyRemoveAccount) {
                val ctx = NidAppContext.ctx
                val account = NidAccountManager.getAuthenticatorPackageName(ctx)
                // The installed version is looked up only for this authenticator package. A
                // missing package is logged, other lookup failures are ignored, and in both cases
                // the check below still runs.
                if (account.equals("com.nhn.android.search", ignoreCase = true)) {
                    runCatching { ctx.packageManager.getPackageInfo("com.nhn.android.search", 0) }
                        .onFailure { throwable ->
                            if (throwable is PackageManager.NameNotFoundException) {
                                NidLog.w("NidLoginLocalDataSource", throwable)
                            }
                        }
                        .onSuccess { packageInfo ->
                            // Older versions of the search app skip the remaining account checks
                            if (packageInfo.versionCode < 475) return@accountCheck
                        }
                }
                // This is reached unless the old-version case jumped out above. If battery
                // optimisation is off, or this app is itself the authenticator, no request is sent
                // and both token fields come back null.
                if (!NidSystemInfo.isBatteryOptimization() || AppUtil.getApplicationName(ctx) == account) {
                    return DeleteToken(null, null)
                }
            }
        }

        // Whitespace is stripped before encoding, so a model "Pixel 7" is sent as "Pixel7". If the
        // encoding is unsupported, the name stays "noname".
        var deviceName = "noname"
        try {
            val model = String.format("%s", Build.MODEL)
            deviceName = URLEncoder.encode(model.replace("\\s".toRegex(), ""), LoginDefine.ENCODE_MODE_URL)
        } catch (ignored: UnsupportedEncodingException) {
        }

        // Keys are added in alphabetical order. Values may be null, and optional ones go through
        // OAuthParams.putOptional.
        val param = mutableMapOf<String, String?>().apply {
            put("app_id", ApplicationUtil.getUniqueApplicationId(consumerKey, deviceId))
            put("device", deviceName.replace(" ", ""))
            OAuthParams.putOptional(this, "device_id", deviceId)
            put("mode", "del_xauth")
            put("network", NidNetworkUtil.state())
            put("nvlong", "on")
            put("oauth_consumer_key", consumerKey)

            // The nonce is 20 symbols drawn from 61 letters and digits, with the digit 0 not among
            // them, and is new on every call.
            val stringMaker = StringBuffer()
            val random = Random()
            val domain = "A,B,C,D,E,F,G,H,I,J,K,L,M,N,O,P,Q,R,S,T,U,V,W,X,Y,Z,a,b,c,d,e,f,g,h,i,j,k,l,m,n,o,p,q,r,s,t,u,v,w,x,y,z,1,2,3,4,5,6,7,8,9".split(",")
            for (counter in 0 until 20) {
                stringMaker.append(domain[random.nextInt(domain.size)])
            }
            val nonce = stringMaker.toString()
            put("oauth_nonce", nonce)
            put("oauth_signature_method", "HMAC_SHA1")
            put("oauth_timestamp", DeviceUtil.getCorrectedTimeStamp())
            put("oauth_token", OAuthParams.encodeToken(token))
            put("oauth_version", "1.0")
            put("smart_LEVEL", "-1")
            put("svc", NaverLoginSdk.getServiceCode())
            put("version", DeleteApiVersion.JSON.version)
        }
        // Signs the map as built so far, keyed by the consumer secret and the caller's token
        // secret.
        val signature = param
            .let { OAuthParams.buildSignatureBase(it) }
            .let { NidHmac.loginHmacSignatureWithoutUrlEncoder(it, consumerSecret, tokenSecret) }

        return param
            .apply { put("oauth_signature", signature) }
            .let { repository.requestDeleteToken(it) }
    }

    /**
     * Supplies the value of the version parameter.
     */
    enum class DeleteApiVersion {
        JSON;

        val version = "2.7"
    }

    companion object
}
