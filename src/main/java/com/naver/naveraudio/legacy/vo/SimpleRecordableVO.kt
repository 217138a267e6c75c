/*
 * Plain data holder implementing RecordableVO; playback position, completion flag and played
 * timestamp are mutable, while the identifiers are fixed.
 */
package com.naver.naveraudio.legacy.vo

data class SimpleRecordableVO @JvmOverloads constructor(
    override val contentsId: String,
    override val groupId: String,
    override val memberId: String,
    override var playPosition: Long,
    override var isComplete: Boolean,
    override var playedTimeStamp: Long,
    override val formattedGroupId: String = ""
): RecordableVO
