/*
 * Runs a suspending Retrofit call and hands back a WelveRaResult, so callers can branch on the
 * outcome instead of catching exceptions. A successful status with a body becomes Success. Any
 * other response keeps its code, message and error text as Failure. Thrown HTTP and socket errors
 * become Failure, while JSON errors and every other throwable become Exception.
 */
@file:JvmName("WelveRaResultKt")

package com.navercorp.nid.base.network.response

import androidx.annotation.Keep
import com.navercorp.nid.log.NidLog
import java.net.SocketException
import java.net.SocketTimeoutException
import org.json.JSONException
import retrofit2.HttpException
import retrofit2.Response

/**
 * Turns a Retrofit call into WelveRaResult without throwing, because every Throwable is mapped to
 * Failure or Exception.
 */
@Keep
suspend fun <T : Any> handleApi(
    execute: suspend () -> Response<T>,
): WelveRaResult<T> {
    return try {
        val response: Response<T> = execute()
        val body: T? = response.body()
        // A successful status with a null body, such as a 204, still falls through to Failure and
        // carries that 2xx code.
        if (response.isSuccessful && (body != null)) {
            WelveRaResult.Success(body)
        } else {
            WelveRaResult.Failure<T>(response.code(), response.message(), response.errorBody()?.string())
        }
    } catch (e: HttpException) {
        NidLog.d("WelveRaResult", "handleApi() | catch HttpException")
        e.printStackTrace()
        NidLog.d("WelveRaResult", "handleApi() | ${Unit}")
        WelveRaResult.Failure(e.code(), e.message(), null)
    } catch (e: SocketTimeoutException) {
        NidLog.d("WelveRaResult", "handleApi() | catch SocketTimeoutException")
        e.printStackTrace()
        NidLog.d("WelveRaResult", "handleApi() | ${Unit}")
        // -1 marks a failure that has no HTTP status, and the message names the exception type
        // instead.
        WelveRaResult.Failure(-1, "SocketTimeoutException", null)
    } catch (e: SocketException) {
        NidLog.d("WelveRaResult", "handleApi() | catch SocketException")
        e.printStackTrace()
        NidLog.d("WelveRaResult", "handleApi() | ${Unit}")
        WelveRaResult.Failure(-1, "SocketException", null)
    } catch (e: JSONException) {
        NidLog.d("WelveRaResult", "handleApi() | catch JSONException")
        e.printStackTrace()
        NidLog.d("WelveRaResult", "handleApi() | ${Unit}")
        WelveRaResult.Exception(e)
    } catch (e: Throwable) {
        NidLog.d("WelveRaResult", "handleApi() | catch Exception")
        e.printStackTrace()
        NidLog.d("WelveRaResult", "handleApi() | ${Unit}")
        WelveRaResult.Exception(e)
    }
}
