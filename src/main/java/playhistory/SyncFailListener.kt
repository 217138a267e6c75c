package playhistory

import com.naver.naveraudio.legacy.vo.RecordableVO

/**
 * 동기화 재시도 리스너
 */
abstract class SyncFailListener {
    /**
     * Called for each sub-list that reached the server.
     */
    open fun onSyncUpdated(updatedSubList: List<RecordableVO>) {}

    open fun onSyncFailed(failedSubList: List<RecordableVO>) {}

    /**
     * @param failedAtLeastOnce 최초~최종 성공 여부
     *      입력된 리스트가 최초 실패 때부터 최종 성공(업데이트)할때까지 한번이라도 실패한적이 있으면 true
     *      이 값이 true면 다시 동기화 진행해야함 (서버 업데이트 성공까지 실패나올수도 있음)
     */
    abstract fun onBulkUpdateCompleted(failedAtLeastOnce: Boolean)

    /**
     * Called instead of onBulkUpdateCompleted when nothing is stored, so no completion callback
     * follows.
     */
    open fun onListIsEmpty() {}
}
