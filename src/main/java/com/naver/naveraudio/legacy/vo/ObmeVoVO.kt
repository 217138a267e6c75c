/*
 * Sealed base for curation-tagged value objects, holding Jackson-mapped curation name, number and
 * count. Its equality compares those three fields, but ObmeVoEpisodeVO overrides equals and
 * hashCode without consulting them.
 */
package com.naver.naveraudio.legacy.vo

import com.fasterxml.jackson.annotation.JsonProperty

sealed class ObmeVoVO {
    @JsonProperty("curationName")
    var curationName: String? = null

    @JsonProperty("curationNo")
    var curationNo: Int = 0

    @JsonProperty("curationCount")
    var curationCount: Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ObmeVoVO) return false

        if (curationName != other.curationName) return false
        if (curationNo != other.curationNo) return false
        if (curationCount != other.curationCount) return false

        return true
    }

    override fun hashCode(): Int {
        // A null curationName hashes as 0, so it matches equals treating two null names as equal.
        var result = curationName?.hashCode() ?: 0
        result = 31 * result + curationNo
        result = 31 * result + curationCount
        return result
    }
}
