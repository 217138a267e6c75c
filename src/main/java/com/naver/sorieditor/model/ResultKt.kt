/*
 * Maps between exceptions and SoriResult status codes, and adds helpers that read a SoriResult.
 * Throwable.toStatusCode supplies Failure's default code. StatusCode.toThrowable goes the other
 * way, from a code back to an exception.
 */
package com.naver.sorieditor.model

import com.naver.sorieditor.model.SoriResult.StatusCode
import java.io.EOFException
import java.util.concurrent.CancellationException
import app.exception.TryAgainException

/**
 * Order matters: java.util.concurrent.CancellationException extends IllegalStateException, so it
 * must be matched before the IllegalStateException branch or it would become ErrorIllegalState.
 */
internal fun Throwable.toStatusCode() = when (this) {
    is EOFException -> StatusCode.InfoEOF
    is TryAgainException -> StatusCode.InfoTryAgain
    is CancellationException -> StatusCode.InfoCanceled

    is IllegalArgumentException -> StatusCode.ErrorIllegalArgs
    is IllegalStateException -> StatusCode.ErrorIllegalState
    is OutOfMemoryError -> StatusCode.ErrorOutOfMemory
    else -> StatusCode.ErrorUnknown
}

/**
 * Runs action only for a Failure and returns the same result, so calls can be chained.
 */
inline fun <T> SoriResult<T>.onFailure(action: (Throwable) -> Unit): SoriResult<T> {
    if (this is SoriResult.Failure) action(throwable)
    return this
}

fun <T> SoriResult<T>.getOrNull() = when (this) {
    is SoriResult.Success -> value
    is SoriResult.Failure -> null
}

/**
 * Rethrows the stored throwable itself, so callers see the original exception type.
 */
fun <T> SoriResult<T>.getOrThrow() = when (this) {
    is SoriResult.Success -> value
    is SoriResult.Failure -> throw throwable
}

/**
 * Returns null for OK. Each other code yields a matching exception type.
 */
fun StatusCode.toThrowable(message: String?) = when (this) {
    StatusCode.OK -> null
    StatusCode.InfoEOF -> EOFException(message)
    StatusCode.InfoTryAgain -> TryAgainException(message)
    StatusCode.InfoCanceled -> CancellationException(message)
    // WarnAlready and ErrorUnknown both become RuntimeException, which toStatusCode maps to
    // ErrorUnknown. So WarnAlready does not survive a round trip.
    StatusCode.WarnAlready -> RuntimeException(message)
    StatusCode.ErrorIllegalArgs -> IllegalArgumentException(message)
    StatusCode.ErrorIllegalState -> IllegalStateException(message)
    StatusCode.ErrorOutOfMemory -> OutOfMemoryError(message)
    StatusCode.ErrorUnknown -> RuntimeException(message)
}
