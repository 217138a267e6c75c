package live

import com.fasterxml.jackson.annotation.JsonProperty

/**
 * The explicit name keeps the JSON key as isManager, not the getter-derived manager.
 */
data class LiveCheckManagerResult(
    /** 요청한 사용자가 라이브 관리자인지 여부 */
    @JsonProperty("isManager") val isManager: Boolean
)
