/*
 * Defines the closed set of actions on the downloaded clip list. Each subclass carries the channel
 * number, clip, index, media key or sort order that the action names, so a when over it can be
 * exhaustive.
 */
package download

import app.tab.ChannelSortOrder
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import com.naver.naveraudio.player.model.Media

sealed class ClipListAction {
    /**
     * A singleton carrying no data, used where there is no action.
     */
    object EmptyAction : ClipListAction()

    class ChannelSelected(val channelNo: Int) : ClipListAction()

    class ClipSelected(val clip: LocalEpisodeVO) : ClipListAction()

    class IndexSelected(val index: Int) : ClipListAction()

    class MediaSelected(val key: Media) : ClipListAction()

    class IndexClicked(val index: Int) : ClipListAction()

    class IndexMoved(private val oldIndex: Int, private val newIndex: Int) : ClipListAction()

    class OrderChanged(val order: ChannelSortOrder) : ClipListAction()

    class MediaRemoved(val key: Media) : ClipListAction()
}
