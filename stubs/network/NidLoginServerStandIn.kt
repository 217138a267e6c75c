// Stand-in: the ID login (sign-in) server, which cannot be had here. It answers the SDK's requests
// in place of the network and refuses every sign-in, so no start or test can get past the login
// check; logging out and voiding a token succeed.
package network

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody

class NidLoginServerStandIn : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url()
        val json = url.queryParameter("version") == "2.7"
        val builder = Response.Builder()
            .request(request)
            .protocol(Protocol.HTTP_1_1)
            .code(200)
            .message("OK")
        val path = url.encodedPath()
        val body = when {
            path.endsWith("/confident_id") -> """{"ret_msg":"fail","ret_data":[]}"""
            path.endsWith("/nidlogin.logout") -> {
                builder.addHeader("Set-Cookie", "NID_AUT=; Domain=.naver.com; Path=/; Expires=Thu, 01 Jan 1970 00:00:00 GMT")
                builder.addHeader("Set-Cookie", "NID_SES=; Domain=.naver.com; Path=/; Expires=Thu, 01 Jan 1970 00:00:00 GMT")
                answer("SUCCESS", null, json)
            }
            // Only mode del_xauth succeeds here: req_xauth gets OAUTH_FAULT and req_req_token
            // reports NEEDLOGIN for any account and any credentials, where the real login server
            // lets an account with valid credentials sign in.
            path.endsWith("/naver.oauth") -> when (url.queryParameter("mode")) {
                "del_xauth" -> answer("SUCCESS", null, json)
                "req_req_token" -> "<?xml version=\"1.0\" encoding=\"UTF-8\"?><data><otn><status>NEEDLOGIN</status></otn></data>"
                "req_xauth" -> answer("OAUTH_FAULT", REFUSED, json)
                else -> answer("LOGIN_FAIL", REFUSED, json)
            }
            else -> answer("LOGIN_FAIL", REFUSED, json)
        }
        val type = if (body.startsWith("<")) "text/xml; charset=utf-8" else "application/json; charset=utf-8"
        return builder.body(ResponseBody.create(MediaType.parse(type), body)).build()
    }

    private fun answer(code: String, text: String?, json: Boolean): String =
        if (json) {
            val textJson = if (text == null) "null" else "\"$text\""
            val titleJson = if (text == null) "null" else "\"$TITLE\""
            """{"login_info":{"code":"$code","title":$titleJson,"text":$textJson},"additional_user_info":{}}"""
        } else {
            "<?xml version=\"1.0\" encoding=\"UTF-8\"?><data><result><code>$code</code>" +
                (if (text == null) "" else "<title>$TITLE</title><text>$text</text>") + "</result></data>"
        }

    private companion object {
        const val TITLE = "Sign-in refused"
        const val REFUSED = "Sign-in is not available: this build has no login server."
    }
}
