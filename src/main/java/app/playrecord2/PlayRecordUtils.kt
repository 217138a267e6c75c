/*
 * Extension helpers that update PlayRecordRO fields and convert records into UserPlayRecordDataVO.
 * They only assign fields, so when used on a managed Realm object they need to run inside a write
 * transaction.
 */
package app.playrecord2

import com.naver.naveraudio.legacy.vo.RecordableVO
import com.naver.naveraudio.legacy.vo.UserPlayRecordDataVO

fun PlayRecordRO.updatePlayRecord(
    playPosition: Long,
    isComplete: Boolean,
    playedTimeStamp: Long
) {

    this.playPosition = playPosition
    this.isComplete = isComplete
    this.playedTimeStamp = playedTimeStamp
}

/**
 * Leaves isComplete untouched and changes only the position and timestamp.
 */
fun PlayRecordRO.updatePlayPositionAndTime(
    playPosition: Long,
    playedTimeStamp: Long
) {
    this.playPosition = playPosition
    this.playedTimeStamp = playedTimeStamp
}

/**
 * Copies everything except contentsId, so the primary key of the target record stays as it was.
 */
fun PlayRecordRO.copyFromRecordable(recordableVO: RecordableVO) {
    this.apply {
        groupId = recordableVO.groupId
        memberId = recordableVO.memberId
        playPosition = recordableVO.playPosition
        isComplete = recordableVO.isComplete
        playedTimeStamp = recordableVO.playedTimeStamp
    }
}

/**
 * Arguments follow the constructor's order: contentsId, groupId, memberId, playedTimeStamp,
 * playPosition, isComplete. Timestamp comes before position.
 */
fun PlayRecordRO.toUserPlayRecordDataVO(): UserPlayRecordDataVO {
    return UserPlayRecordDataVO(
        contentsId, groupId,
        memberId,
        playedTimeStamp,
        playPosition,
        isComplete
    )
}

/**
 * Builds each item exactly like toUserPlayRecordDataVO. An empty list gives an empty list.
 */
fun List<PlayRecordRO>.toUserPlayRecordDataVOList(): List<UserPlayRecordDataVO> {
    return map { playRecordRO ->
        UserPlayRecordDataVO(
            playRecordRO.contentsId, playRecordRO.groupId,
            playRecordRO.memberId,
            playRecordRO.playedTimeStamp,
            playRecordRO.playPosition,
            playRecordRO.isComplete
        )
    }
}
