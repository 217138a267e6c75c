/*
 * Receives a play-record sync's merged result list or its failure, and is contravariant in T so a
 * RecordableVO listener accepts any subtype's results.
 */
package playhistory

import com.naver.naveraudio.legacy.vo.RecordableVO

interface SyncListener<in T : RecordableVO> {
    fun onSyncResult(result: List<T>)

    fun onSyncFailed()
}
