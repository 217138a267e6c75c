/*
 * Returns a channel from the local store when it has one; otherwise it fetches the channel on the
 * io scheduler and saves it.
 */
package app.audiobook.repository

import app.network.getAudioClipApi
import com.naver.naveraudio.legacy.vo.ChannelVO
import io.reactivex.Maybe
import rx.scheduler.MainThreadScheduler

object ChannelRepository {
    private val cache = app.repository.ChannelRepository()

    fun getChannel(
        channelNo: Int
    ): Maybe<ChannelVO>{
        val local = cache.getChannel(channelNo)
        if(local != null)
            return Maybe.just(local)

        // Unlike the audiobook lookup, a network error here is passed on with no local fallback.
        return getAudioClipApi().getChannel(channelNo)
            .subscribeOn(MainThreadScheduler.io())
            .doOnSuccess {
                cache.saveChannel(it)
            }.toMaybe()
    }
}
