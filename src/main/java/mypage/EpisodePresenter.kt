/*
 * A do-nothing implementation of PlayHistoryView: every callback has an empty body, both status
 * queries answer false, and prepareDownload returns an already-finished Completable. The class is
 * open, so a subclass can override only the callbacks it needs and inherit inert behaviour for the
 * rest.
 */
package mypage

import android.view.View
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import app.error.EpisodeListModel
import app.error.EpisodeListener
import io.reactivex.Completable
import data.model.EpisodeKey
import like.Likable
import app.playcount.ValueListener
import app.playhistory.list.PlayHistoryView

open class EpisodePresenter(private val view: EpisodeListener? = null, private val model: EpisodeListModel? = null) :
        PlayHistoryView {

    /**
     * The argument is not stored, so neither this setter nor setListModel changes how the
     * presenter behaves.
     */
    override fun setListener(episodeAdapterView: EpisodeListener) {

    }

    override fun setListModel(episodeAdapterModel: EpisodeListModel) {

    }

    /**
     * Always false, so no list item is ever marked as the one currently playing.
     */
    override fun isCurrentlyPlaying(item: LocalEpisodeVO): Boolean {
        return false
    }

    override fun playOrDownload(view: View, item: LocalEpisodeVO, position: Int) {

    }

    override fun downloadEpisode(view: View, item: LocalEpisodeVO, position: Int) {

    }

    override fun onItemSelected(view: View, item: LocalEpisodeVO, position: Int) {

    }

    override fun onBindPlaybackItem(token: EpisodeKey, likable: Likable) {

    }

    override fun onDetailClicked(view: View, item: LocalEpisodeVO, position: Int) {

    }


    override fun onDetached() {

    }

    override fun reload() {
    }

    override fun scrollToTop() {
    }

    override fun isPlaying(): Boolean {
        return false
    }

    override fun onReady() {

    }

    override fun onDataReceived(audioId: String, targetView: ValueListener) {

    }

    /**
     * Completable.complete() lets a caller chain onto this and finish at once, with no download
     * preparation done.
     */
    override fun prepareDownload(item: LocalEpisodeVO?, position: Int): Completable {
        return Completable.complete()
    }
}
