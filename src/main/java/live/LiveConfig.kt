package live

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * 실시간 라이브와 관련된 서버 설정값을 나타내는 클래스
 */
data class LiveConfig(
    /** 실시간 라이브의 통계 확인 주기. */
    @JsonProperty("statisticsCheckInterval") val statisticsCheckInterval: Int = defaults.statisticsCheckInterval,

    /** 실시간 채팅 정보를 불러오는 주기. */
    @JsonProperty("chatRefreshInterval") val chatRefreshInterval: Int = defaults.chatRefreshInterval,

    /** 실시간 라이브 keep-alive 확인 주기. */
    @JsonProperty("keepAliveCheckInterval") val keepAliveCheckInterval: Int = defaults.keepAliveCheckInterval,

    /** 실시간 채팅창의 공지사항을 설정한 주체. */
    @JsonProperty("noticeAccount") val chatNoticeAccount: String? = defaults.chatNoticeAccount,

    /** 실시간 채팅창의 공지사항 내용. */
    @JsonProperty("notice") val chatNotice: String? = defaults.chatNotice,

    /** 라이브 방송 배경 이미지 목록 */
    @JsonProperty("bgImages") val bgImages: List<String>? = emptyList(),
) {
    companion object {
        /**
         * Every argument but bgImages must stay explicit here, because the constructor defaults
         * read this property, which is still null while it is being built. Here 10*1000 gives
         * 10000.
         */
        val defaults = LiveConfig(
            10*1000,
            5*1000,
            60*1000,
            "라이브 안내",
            "비정상적인 댓글을 터치하면 신고가 가능합니다. 소리마당은 건전한 방송 환경을 위하여 24시간 모니터링 중입니다."
        )
    }
}
