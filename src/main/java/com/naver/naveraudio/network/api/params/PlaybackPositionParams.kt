package com.naver.naveraudio.network.api.params

// 음성 오디오 플레이 시 중단되고 있는 부분 서버에 저장과 재생 완료 여부에 관한 파라미터
class PlaybackPositionParams {
    var contentsId: String? = null
    var groupId: String? = null
    var playPosition = 0.0
    var isComplete: Boolean = false
    val platfrom: String = "APP"

    /**
     * platfrom is always "APP" and is left out here; unset contentsId and groupId print as null.
     */
    override fun toString(): String {
        return "PlaybackPositionParams{" +
                "contentsId='" + contentsId + '\''.toString() +
                ", groupId='" + groupId + '\''.toString() +
                ", playPosition=" + playPosition +
                ", isComplete=" + isComplete +
                '}'.toString()
    }
}
