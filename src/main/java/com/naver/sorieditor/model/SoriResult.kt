/*
 * A success-or-failure result whose status code comes either from a throwable or from a native
 * integer code. runCatching wraps a block's outcome. ResultCallback delivers results to lambdas.
 */
package com.naver.sorieditor.model

sealed class SoriResult<out T>(open val code: StatusCode) {

    data class Success<T>(val value: T) : SoriResult<T>(StatusCode.OK)
    /**
     * The code defaults to the mapping of throwable, but a caller may pass a different one.
     */
    data class Failure<T>(
        val throwable: Throwable,
        override val code: StatusCode = throwable.toStatusCode()
    ) : SoriResult<T>(code)

    enum class StatusCode(val nativeCode: Int) {
        OK(0),
        InfoEOF(-1),
        InfoTryAgain(-2),
        InfoCanceled(-3),
        WarnAlready(-0xD001),
        ErrorIllegalArgs(-0xE001),
        ErrorIllegalState(-0xE002),
        ErrorOutOfMemory(-0xE003),
        ErrorUnknown(-0xEFFF);

        companion object factory {
            // Any non-negative native code means success; unmapped negative codes become ErrorUnknown.
            @JvmStatic
            fun fromNativeCode(nativeCode: Int): StatusCode {
                if (nativeCode >= 0) return OK

                // Linear search over the entries, for example -0xE002 gives ErrorIllegalState and
                // -5 gives ErrorUnknown.
                return values().find { it.nativeCode == nativeCode }
                    ?: ErrorUnknown
            }
        }
    }

    companion object {
        /** Success with what [block] returns, or Failure with what it throws. */
        inline fun <T> runCatching(block: () -> T): SoriResult<T> = try {
            Success(block())
        } catch (e: Throwable) {
            Failure(e)
        }
    }

    /**
     * Declared as a fun interface so a lambda can be passed as the callback.
     */
    fun interface ResultCallback<T> {

        fun onResult(result: SoriResult<T>)
    }
}
