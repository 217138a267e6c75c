package live

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * Every property has a default, so an instance can be built when fields are missing: liveNo reads
 * -1, the flags read false and the strings read null.
 */
data class LiveBroadcastInfo(

    /** 현재 스트림의 시퀀스 번호. */
    @JsonProperty("streamSeq")
    val streamSeq: Int = 0,

    /** 라이브 스트리밍 세션의 스트림 키. */
    @JsonProperty("streamKey")
    val streamKey: String? = null,

    /** 방송 영상/음성을 송출하기 위한 퍼블리시 URL. */
    @JsonProperty("publishUrl")
    val publishUrl: String? = null,

    /** 시청자가 라이브를 시청하기 위한 스트림 URL. */
    @JsonProperty("streamUrl")
    val streamUrl: String? = null,

    /** 라이브 번호. 값이 없으면 -1. */
    @JsonProperty("liveNo")
    val liveNo: Int = -1,

    /** 라이브 방송의 제목. */
    @JsonProperty("title")
    val title: String? = null,

    /** 라이브 스트림이 종료되었는지 여부. */
    @JsonProperty("disposed")
    val disposed: Boolean = false,

    /** 현재 라이브가 녹화되고 있는지 여부. */
    @JsonProperty("recording")
    val recording: Boolean = false,

    /** 방송 영상/음성을 송출하고 있는지 여부. */
    @JsonProperty("publishing")
    val publishing: Boolean = false,

    /** 스트리밍 중인지 여부. */
    @JsonProperty("streaming")
    val streaming: Boolean = false,

    /** 정보가 유효한지 여부. */
    @JsonProperty("valid")
    val valid: Boolean = false
)
