package app.playback.media

import com.naver.naveraudio.player.model.Media
import com.naver.playback.TrackItem

/**
 *
 * 미디어에 대한 모든 정보를 가진 트랙아이템을 담은 데이터 클래스
 *
 */
data class PreparedMedia(
    val media: Media,
    val trackItem: TrackItem
)
