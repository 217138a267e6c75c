package playlist2

import androidx.paging.DataSource
import app.audio.model.LivePlayListItem

/**
 * 재생 목록에서 DataSource 를 관리하기 위한 Factory 클래스
 */

class LivePlayListDataSourceFactory(
    private val liveNo: Int,
    private val retryCount: Int = 0

) : DataSource.Factory<Int, LivePlayListItem>() {

    /**
     * Each new source starts with its retry count at zero. The default of 0 means no retries.
     */
    override fun create(): DataSource<Int, LivePlayListItem> {
        return LivePlayListDataSource(liveNo, retryCount)
    }

}
