package clips

import com.naver.naveraudio.R

/**
 * 채널 에피소드 목록 정렬 타입
 */
enum class ChannelEndSort(
    val btnNameRes: Int
) {
    /**
     * 첫 화부터 보기
     * 최신 등록일 순서의 반대 방향 정렬
     */
    ASC(R.string.channel_end_sort_first),

    /**
     * 최신화부터 보기
     * 최신 등록일 순서로 정렬
     */
    DESC(R.string.channel_end_sort_recent)
}
