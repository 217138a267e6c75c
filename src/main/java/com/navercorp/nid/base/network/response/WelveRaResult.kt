/*
 * Models an API call's outcome as one of three cases: a non-null body, an HTTP failure with status
 * and error text, or a thrown error.
 */
package com.navercorp.nid.base.network.response

import androidx.annotation.Keep

@Keep
sealed interface WelveRaResult<out T : Any?> {

    companion object

    @Keep
    class Success<out T : Any>(@Keep public val data: T) : WelveRaResult<T>

    @Keep
    class Failure<out T : Any?>(
        @Keep public val statusCode: Int,
        @Keep public val message: String?,
        @Keep public val errorBody: String?,
    ) : WelveRaResult<T>

    @Keep
    class Exception<out T : Any?>(@Keep public val e: Throwable) : WelveRaResult<T>
}
