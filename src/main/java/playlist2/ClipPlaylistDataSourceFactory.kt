package playlist2

import androidx.paging.DataSource
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO

/**
 * 채널 재생목록의 DataSource 를 무한 스크롤 용으로 관리하기 위한 Factory 클래스
 *
 * @see ClipPlaylistDataSource
 */
class ClipPlaylistDataSourceFactory(
    private val channelNo: String,
    private val episodeNo: String,
    private val onMoreLoadingError: () -> Unit
) : DataSource.Factory<String, LocalEpisodeVO>() {

    override fun create(): DataSource<String, LocalEpisodeVO> =
        ClipPlaylistDataSource(channelNo, episodeNo, onMoreLoadingError)
}
