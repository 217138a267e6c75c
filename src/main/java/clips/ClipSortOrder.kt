/*
 * Lists the clip episode sort choices, each pairing a button label resource with its sort field
 * key.
 */
package clips

import channelend.SortField
import com.naver.naveraudio.R

/**
 * 클립 회차 정렬 기준
 */
enum class ClipSortOrder(val btnNameRes: Int, val key: String) {
    Time(R.string.creator_clips_sort_time, SortField.APPROVAL_YMDT.keyName),
    Play(R.string.creator_clips_sort_play, SortField.PLAY_COUNT.keyName),
    Like(R.string.creator_clips_sort_like, SortField.LIKE.keyName);
}
