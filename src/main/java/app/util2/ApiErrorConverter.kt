package app.util2

import com.naver.naveraudio.network.api.response.ApiError
import com.naver.naveraudio.network.api.utils.ApiErrorUtils

/** Turns a failed call's throwable into the server's error model (see ApiErrorUtils.handleError). */
object ApiErrorConverter {

    @JvmStatic
    fun convert(e: Throwable): ApiError = ApiErrorUtils.handleError(e)
}
