/*
 * Holds a Jackson-parsed script, with its modify timestamp converted by TimeStampDeserializer, and
 * maps a playback position in milliseconds to the row being read.
 */
package com.naver.naveraudio.network.api.response

import com.fasterxml.jackson.annotation.JsonProperty
import com.fasterxml.jackson.databind.annotation.JsonDeserialize
import com.naver.naveraudio.data.utils.TimeStampDeserializer

import org.joda.time.DateTime

data class ScriptResponse(
    @JsonProperty("contentsId")
    val contentsId: String = "",
    @JsonProperty("isSync")
    val isSync: Boolean = false,
    @JsonProperty("isSyncScroll")
    val isSyncScroll: Boolean = false,
    @JsonProperty("modifyTimestamp")
    @JsonDeserialize(using = TimeStampDeserializer::class)
    val modifyTime: DateTime,
    @JsonProperty("scriptRows")
    val scriptRows: List<ScriptRow> = emptyList()
) {
    //NOTE: syncStartTime(second)를 milli second로 변환해서 sync 처리를 한다.
    fun getRow(position: Long): ScriptRow? {
        if (scriptRows.isEmpty()) {
            return null
        }
        // Returns the row before the first one that starts after position. With starts at 0 and
        // 2500 ms, position 1000 gives the first row; a position before the first start reaches
        // index -1 and gives null.
        scriptRows.forEachIndexed { index, scriptRow ->
            if (position < scriptRow.syncStartTimeMillis) {
                //첫번째부터 일치하는 항목이 없다면 null
                return scriptRows.getOrNull(index - 1)
            }
        }
        // No row starts after position, so the last row is current.
        return scriptRows.last()
    }
}
