package playlist2

import androidx.paging.DataSource
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO

/**
 * Curation 재생목록에서 DataSource 를 무한 스크롤 용으로 관리하기 위한 Factory 클래스
 *
 * @see CurationPlayListDataSource
 */
class CurationPlayListDataSourceFactory(
    private val initialContentId: String,
    private val onMoreLoadingError: () -> Unit
) : DataSource.Factory<String, LocalEpisodeVO>() {

    /**
     * Paging calls this again after invalidation. Each new source restarts from initialContentId,
     * not from the scroll position.
     */
    override fun create(): DataSource<String, LocalEpisodeVO> {
        return CurationPlayListDataSource(initialContentId, onMoreLoadingError)
    }
}
