/*
 * Turns local episode records into play-history list models one for one, in input order. Each
 * model gets the play-count entry cached under its audioId and the like entry cached under its
 * contentsId. PlayHistoryDataSource runs this after PlaybackStatsCombiner has filled those caches.
 */
package app.playhistory

import app.playcount.PlayCountTracker
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import like.ContentsLookup

internal object LocalEpisodeMapper : (List<LocalEpisodeVO>) -> List<MyPlayHistoryClipModel> {

    override fun invoke(vos: List<LocalEpisodeVO>): List<MyPlayHistoryClipModel> {
        val list = ArrayList<MyPlayHistoryClipModel>(vos.size)
        for (vo in vos) {
            val item = MyPlayHistoryClipModel.fromLocalEpisode(vo).also {
                it.listener = PlayCountTracker.INSTANCE.cache
                    .get(vo.audioId)
                it.audioSource = ContentsLookup.getCache()
                    .get(vo.contentsId)
            }
            list.add(item)
        }
        return list
    }

}
