/*
 * Models one chat message as mapped from JSON, with custom Jackson converters for the type code,
 * HTML-unescaped text and timestamps. Besides the mapped fields, it carries a local pending flag.
 * The companion builds a notice message from LiveConfig.
 */
package app.chat

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.fasterxml.jackson.databind.annotation.JsonSerialize
import com.naver.naveraudio.data.utils.ChatCommentTypeDeserializer
import com.naver.naveraudio.data.utils.ChatCommentTypeSerializer
import com.naver.naveraudio.data.utils.DateTimeDeserializer
import com.naver.naveraudio.data.utils.DateTimeSerializer
import com.naver.naveraudio.data.utils.UnescapeHtml4Deserializer
import live.LiveConfig
import org.joda.time.DateTime

/**
 * 채팅 메시지 객체
 */
data class ChatComment(

    /**
     * 댓글 번호
     */
    @JsonProperty("commentNo")
    val commentNo: String,

    /**
     * 채팅 형태
     * @see ChatCommentType
     */
    @JsonProperty("commentType")
    @JsonDeserialize(using = ChatCommentTypeDeserializer::class)
    @JsonSerialize(using = ChatCommentTypeSerializer::class)
    val commentType: ChatCommentType,

    /**
     * 메시지 텍스트
     */
    @JsonProperty("contents")
    @JsonDeserialize(using = UnescapeHtml4Deserializer::class)
    val contents: String?,

    /**
     * 언어
     */
    @JsonProperty("lang")
    val lang: String,

    /**
     * 국가 코드
     */
    @JsonProperty("country")
    val country: String,

    /**
     * 유저 아이디
     */
    @JsonProperty("userIdNo")
    val userIdNo: String,

    /**
     * 유저 이름
     */
    @JsonProperty("userName")
    val userName: String,

    /**
     * 마스킹 처리된 유저 이름
     */
    @JsonProperty("maskedUserName")
    val maskedUserName: String,

    /**
     * gmt 업데이트 시간
     */
    @JsonProperty("modTimeGmt")
    @JsonDeserialize(using = DateTimeDeserializer::class)
    @JsonSerialize(using = DateTimeSerializer::class)
    val modTimeGmt: DateTime,

    /**
     * 내가 쓴 글인지 여부
     */
    @JsonProperty("mine")
    var mine: Boolean,

    /**
     * 노출 여부
     */
    @JsonProperty("visible")
    val visible: Boolean,

    /**
     * 매니저 여부
     */
    @JsonProperty("manager")
    val manager: Boolean
) {

    /**
     * Declared outside the constructor, so it is left out of equals, hashCode, copy and toString;
     * a copy starts with false again.
     */
    var pending: Boolean = false

    /**
     * 내 메시지로 표시
     */
    fun markMine() {
        // mine is a constructor property, so marking a comment changes its equality and hash code,
        // which matters if it already sits in a hashed collection.
        mine = true
    }


    /**
     * type is the wire code; hasText is true only for the three codes that include txt.
     */
    enum class ChatCommentType(val type: String, val hasText: Boolean) {

        /**
         * 텍스트 타입
         */
        TEXT("txt", true),

        /**
         * 스티커 타입
         */
        STICKER("stk", false),

        /**
         * 스티커+텍스트 타입
         */
        STICKER_TEXT("stk+txt", true),

        /**
         * 이미지 타입
         */
        IMAGE("img", false),

        /**
         * 이미지+텍스트 타입
         */
        IMAGE_TEXT("img+txt", true);

        companion object {
            fun fromType(type: String): ChatCommentType {
                // This scans all constants in order; an unknown code such as vid falls back to
                // TEXT rather than failing.
                ChatCommentType.values().forEach {
                    if (it.type == type) return@fromType it
                }
                return TEXT
            }
        }
    }


    /**
     * 공지사항 메시지
     *
     * @param config 앱 설정
     * @return 채팅의 공지사항으로 처리될 메시지
     */
    companion object {
        /**
         * The notice uses an empty commentNo and userIdNo, Korean locale, an empty name when
         * chatNoticeAccount is null, and the current time.
         */
        fun fromConfig(config: LiveConfig): ChatComment {
            return ChatComment(
                commentNo = "",
                commentType = ChatCommentType.TEXT,
                contents = config.chatNotice,
                lang = "ko",
                country = "KR",
                userIdNo = "",
                userName = config.chatNoticeAccount ?: "",
                maskedUserName = config.chatNoticeAccount ?: "",
                modTimeGmt = DateTime.now(),
                mine = false,
                visible = true,
                manager = false
            ).apply {
                // The notice starts pending, unlike a comment built by the constructor alone.
                pending = true
            }
        }
    }

}
