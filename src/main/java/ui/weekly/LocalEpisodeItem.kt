/*
 * Pairs a local episode value object with its list position.
 */
package ui.weekly

import com.naver.naveraudio.legacy.vo.LocalEpisodeVO

data class LocalEpisodeItem(val item: LocalEpisodeVO, val position: Int)
