/*
 * Lists the ranking tabs, each with its title string, the fragment class that shows it and the
 * name used when tracking it. UNKNOWN has no fragment or tracking name and serves as the no-match
 * result of fromScheme. It is left out of visibleTabs, whose order gives the pager positions.
 */
package app.ranking

import com.naver.naveraudio.R
import com.naver.naveraudio.scheme.AudioClipScheme
import com.naver.naveraudio.scheme.MoveScheme
import app.clip.ranking.ClipRankingFragment
import channel.ranking.ChannelRankingFragment

enum class Tab2(val resId: Int, val fragmentClass: Class<*>?,
                val aceAction: String?) {

    CHANNEL(R.string.channel, ChannelRankingFragment::class.java, "channel"),
    CLIP(R.string.clip, ClipRankingFragment::class.java, "clip"),
    UNKNOWN(0, null, null);

    companion object {

        val visibleTabs = arrayListOf(CHANNEL, CLIP)

        val default = CHANNEL

        /**
         * Only a move scheme whose target is CHANNEL or CLIP picks a real tab.
         */
        fun fromScheme(appScheme: AudioClipScheme): Tab2 {
            return when (appScheme) {
                is MoveScheme -> {
                    when (appScheme.target) {
                        MoveScheme.Target2.CHANNEL -> CHANNEL
                        MoveScheme.Target2.CLIP -> CLIP
                        else -> UNKNOWN
                    }
                }
                else -> UNKNOWN
            }
        }
    }

}
