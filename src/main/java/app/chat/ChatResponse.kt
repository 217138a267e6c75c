/*
 * Models the envelope around a chat reply: a success flag, a numeric status code, a message,
 * locale fields, a typed payload and a timestamp. The code and date fields go through custom
 * Jackson serializers and deserializers rather than default mapping, so their JSON form is set by
 * those classes. ResponseCode maps each listed integer to a named constant and falls back to
 * UNDEFINED_CODE for any integer it does not list.
 */
package app.chat

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.fasterxml.jackson.databind.annotation.JsonSerialize
import com.naver.naveraudio.data.utils.ChatResponseCodeDeserializer
import com.naver.naveraudio.data.utils.ChatResponseCodeSerializer
import com.naver.naveraudio.data.utils.DateTimeDeserializer
import com.naver.naveraudio.data.utils.DateTimeSerializer
import org.joda.time.DateTime

/**
 * Generic over the payload, for example ChatResult or ChatCreateResult. Because T is erased at
 * runtime, Jackson must be given the concrete payload type when it reads JSON into this class.
 * Only lang is nullable, and no field has a default, so Kotlin code must pass every value to
 * construct one.
 */
data class ChatResponse<T>(
    @JsonProperty("success")
    val success: Boolean,
    @JsonProperty("code")
    @JsonDeserialize(using = ChatResponseCodeDeserializer::class)
    @JsonSerialize(using = ChatResponseCodeSerializer::class)
    val code: ResponseCode,
    @JsonProperty("message")
    val message: String,
    @JsonProperty("lang")
    val lang: String?,
    @JsonProperty("country")
    val country: String,
    @JsonProperty("result")
    val result: T,
    @JsonProperty("date")
    @JsonDeserialize(using = DateTimeDeserializer::class)
    @JsonSerialize(using = DateTimeSerializer::class)
    val date: DateTime
) {
    /**
     * Each constant carries its integer as number. No two constants share a number, so any integer
     * matches at most one constant.
     */
    @Suppress("unused")
    enum class ResponseCode(val number: Int) {
        // @formatter:off
        SUCCESS(1000),

        INVALID_PARAMETER(2001),
        MISSING_PARAMETER(2002),
        NO_CONTENT(2003),
        GET_PROFILE_FAILED(2004),
        INVALID_TICKET_CONFIG(2006),
        INVALID_OBJECT_ID(2007),

        UNAUTHORIZED(3001),
        NOT_LOGIN(3002),
        BLOCKED_USER(3003),
        BLOCKED_USER_AUTO(3004),
        BLOCKED_IP(3005),
        BLOCKED_USER_FOREVER(3006),
        WRITER_ONLY(3007),
        WRITER_NOT_ALLOWED(3008),
        ADMIN_ONLY(3009),
        BLOCKED_USER_BY_ADMIN(3010),
        NOT_ALLOWED_BY_ADMIN(3011),
        WRITE_NOT_ALLOWED_BY_ADMIN(3012),
        ADMIN_NOT_ALLOWED(3013),
        REAL_NAME_AUTHENTICATION_REQUIRED(3014),
        IMAGE_UPLOAD_FAILED(3023),
        IMAGE_UPLOAD_COUNT_EXCEEDED(3025),
        EXPIRED_STICKER(3030),
        MISSING_PASSWORD_WHEN_DELETE_ANONYMOUS_COMMENT(3100),
        INVALID_PASSWORD_WHEN_DELETE_ANONYMOUS_COMMENT(3101),
        BLOCKED_BY_CREATOR(3200),
        EXPIRED_ACCESS_TOKEN(3996),
        INVALID_ACCESS_TOKEN(3997),
        UNAVAILABLE_FEATURE(3998),
        INVALID_ACCESS(3999),

        INVALID_TICKET(4001),
        NO_OBJECT_ID(4002),

        INVALID_COMMENT(4003),
        DELETED_COMMENT(4004),

        REPORT_ALREADY(5001),
        REPORT_YOURS(5002),
        REPORT_DELETED(5003),
        REPORT_TOO_LONG(5004),
        SYMPATHY_ALREADY(5005),
        SYMPATHY_YOURS(5006),
        ANTIPATHY_ALREADY(5007),
        ANTIPATHY_YOURS(5008),

        LIMIT_COUNT(5009),
        PROHIBIT_SCRIBBLES(5010),
        INVALID_AUTHENTICATION_TYPE(5013),
        CONTENT_LENGTH_OVERFLOW(5014),
        CONTENT_LENGTH_UNDERFLOW(5015),
        COMMENT_BYTES_OVERFLOW(5016),
        COMMENT_BYTES_UNDERFLOW(5017),
        USED_PROHIBIT_WORDS(5020),
        LIMIT_COUNT_NEW(5029),
        USED_SLANG_WORDS(5030),
        HIDE_COMMENT_COUNT_EXCEED(5040),
        IMPOSSIBLE_TRANSLATE(5050),

        READ_ONLY(9000),
        UNKNOWN_ERROR(9999),

        /**
         * Sentinel returned for integers that no other constant uses; findByNumber(0) also returns
         * it directly through its own number.
         */
        UNDEFINED_CODE(0);
        // @formatter:on

        companion object {
            /**
             * Scans values() in declaration order and takes the first constant whose number
             * matches, copying the constant array on each call. Unknown input such as 1234 or -1
             * yields UNDEFINED_CODE rather than null or an exception.
             */
            fun findByNumber(number: Int): ResponseCode =
                values().firstOrNull { it.number == number } ?: UNDEFINED_CODE
        }
    }
}
