package channel

/**
 * 채널 유형. The code is what the API sends and takes as "channelTypeCode".
 */
enum class ChannelType(val code: String) {
    TYPE_PODCAST("PODCAST"),
    TYPE_VOICE_CREATOR("VOICE_CREATOR");

    fun code(): String = code

    override fun toString(): String = code

    companion object {
        /**
         * Null for a code no type has.
         */
        @JvmStatic
        fun fromCode(code: String?): ChannelType? = values().find { it.code == code }
    }
}
