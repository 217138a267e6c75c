/*
 * Holds a titled group of curation displays that Jackson builds through the constructor
 * parameters. Equality and hashing use both the title and the display list, relying on the list's
 * element-by-element equality.
 */
package com.naver.naveraudio.legacy.vo

import com.fasterxml.jackson.annotation.JsonProperty

data class CurationGroupVO(
    @param:JsonProperty("groupTitle") var groupTitle: String = "",
    @param:JsonProperty("curationDisplays") var curationDisplays: List<CurationDisplayVO>
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CurationGroupVO) return false

        if (groupTitle != other.groupTitle) return false
        if (curationDisplays != other.curationDisplays) return false

        return true
    }

    /**
     * Hashes the same two fields that equals compares, so equal groups always produce equal hash
     * codes.
     */
    override fun hashCode(): Int {
        var result = groupTitle.hashCode()
        result = 31 * result + curationDisplays.hashCode()
        return result
    }
}
