/*
 * Each function forwards its arguments unchanged to the Logger2 method of the matching level.
 */
package app.logging

import playback.log.Logger2

/** Short logging calls through [Logger2]. */
fun logd(message: String) = Logger2.debug(message)

fun logw(message: String) = Logger2.warn(message)

fun loge(message: String) = Logger2.error(message)

fun logException(throwable: Throwable, message: String) = Logger2.error(throwable, message)
