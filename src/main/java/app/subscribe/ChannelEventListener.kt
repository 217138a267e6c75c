/*
 * Extends ChannelListListener with a click callback that carries the chosen ChannelVO.
 */
package app.subscribe

import app.channel.ChannelListListener
import com.naver.naveraudio.legacy.vo.ChannelVO

interface ChannelEventListener : ChannelListListener {

    fun onChannelClick(channel: ChannelVO)

}
