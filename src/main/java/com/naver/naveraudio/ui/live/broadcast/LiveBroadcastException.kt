/*
 * Wraps a live broadcast failure with a typed category. The message is prefixed with the type
 * name, and only the type's numeric code is stored, so getType maps that code back to a Type and
 * falls back to UNKNOWN.
 */
package com.naver.naveraudio.ui.live.broadcast

import androidx.annotation.Keep

class LiveBroadcastException(
    type: Type,
    cause: Throwable? = null,
    message: String? = cause?.message
) : RuntimeException(type.makeMessage(message), cause) {

    /**
     * getType looks this code up on every call.
     */
    private val code: Int = type.code

    fun getType(): Type = Type.findByCode(code)

    @Keep
    enum class Type(val code: Int) {
        UNKNOWN(0),

        INVALID_LIVE_NO(0x1000),
        INVALID_LIVE_STATUS(0x1001),

        LIVE_API_REQUEST_FAILED(0x1002),

        AUDIOFOCUS_REQUEST_FAILED(0x2000),
        NO_RECORD_PERMISSION(0x2001),
        MIC_ALREADY_IN_USE(0x2002),
        ALREADY_BROADCASTING(0x2003),

        UNSUPPORTED_DEVICE(0x3000),
        BROADCAST_RESULT_ERROR(0x3001),
        LIP_PROXY_ERROR(0x3002),
        RTMP_ERROR(0x3003);

        fun makeMessage(message: String?): String {
            // For example, INVALID_LIVE_NO.makeMessage(null) gives "[INVALID_LIVE_NO] null".
            return "[$name] $message"
        }

        fun newException(message: String? = null, cause: Throwable? = null): LiveBroadcastException {
            // When message is null, the cause's message is used instead.
            return LiveBroadcastException(this, cause, message ?: cause?.message)
        }

        companion object {
            fun findByCode(code: Int): Type {
                // A linear scan over all values. No two types share a code, so the match is
                // unique, and an unmatched code yields UNKNOWN.
                return values().find { it.code == code } ?: UNKNOWN
            }
        }

    }
}
