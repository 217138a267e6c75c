/*
 * Runs one token login through three dispatchers. The start callback fires on the main thread, the
 * token request runs on the IO dispatcher, and the response goes to result processing back on the
 * main thread. Each step finishes before the next begins, so onRequestStart always comes before
 * onResult.
 */
package nid.login.repository

import android.content.Context
import app.login2.LoginReferrer
import com.navercorp.nid.login.api.LoginType
import com.navercorp.nid.login.api.callback.NaverLoginConnectionCallBack
import com.navercorp.nid.login.api.model.LoginResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import nid.login.api.NidLoginApi

internal class GetTokenLoginCoroutine(
    private val callback: NaverLoginConnectionCallBack?,
    private val loginType: LoginType,
    private val id: String,
    private val api: NidLoginApi,
    private val clientId: String,
    private val clientSecret: String,
    private val accessToken: String,
    private val referrer: LoginReferrer,
    private val companion: NidRepository.Companion,
    private val result: LoginResult,
    private val retry: Boolean,
    private val context: Context,
) {

    internal suspend fun run() {
        // This runs before the request is sent, on the main thread.
        withContext(Dispatchers.Main) { NotifyRequestStartCoroutine(callback, loginType, id).run() }

        // If the request throws, the exception leaves run, so neither result processing nor
        // onResult happens.
        val response =
            withContext(Dispatchers.IO) {
                FetchLoginResponseCoroutine(
                        api,
                        clientId,
                        clientSecret,
                        accessToken,
                        referrer,
                    )
                    .run()
            }

        withContext(Dispatchers.Main) {
            ProcessLoginResultCoroutine(
                    companion,
                    response,
                    result,
                    retry,
                    context,
                    id,
                    loginType,
                    callback,
                )
                .run()
        }
    }
}
