/*
 * Builds the paging data source for a ranking list, choosing a channel or clip source from the tab
 * fixed at construction. Each source receives the shared click events, load state, parent job and
 * list-info event. Each new source is also published through sourceLiveData, and its category is
 * read from categoryNo at the moment create() runs.
 */
package com.naver.naveraudio.ads.paging

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import androidx.paging.PositionalDataSource
import kotlinx.coroutines.Job
import app.audio.ui.LoadState
import com.naver.naveraudio.ads.ViewHolderModel
import com.naver.naveraudio.ads.components.ContentsRankingModel
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import livedata.SingleLiveEvent

class RankingTabDataSourceFactory(
    private val channelClickEvent: SingleLiveEvent<ContentsRankingModel>? = null,
    private val clipClickEvent: SingleLiveEvent<ContentsRankingModel>? = null,
    private val contentState: MutableLiveData<LoadState>? = null,
    private val moreClickEvent: SingleLiveEvent<LocalEpisodeVO>? = null,
    private val parent: Job? = null,
    private val tab: Tab = Tab.CHANNEL,
    private val listInfo: SingleLiveEvent<Info>? = null
) : DataSource.Factory<Int, ViewHolderModel>() {

    /**
     * Holds the most recently created source, so callers can reach it after paging has built a new
     * one.
     */
    val sourceLiveData = MutableLiveData<PositionalDataSource<ViewHolderModel>>()
    /**
     * Read only inside create(), so a change affects the next source built and not the current
     * one; -1 is passed through unchanged.
     */
    var categoryNo: Int = -1

    /**
     * The when covers both Tab values, so each call returns a fresh source of the configured kind.
     */
    override fun create(): DataSource<Int, ViewHolderModel> {
        val source = when (tab) {
            Tab.CHANNEL -> {
                ChannelRankingDataSource(channelClickEvent, contentState, categoryNo, parent, listInfo)
            }
            Tab.CLIP -> {
                ClipRankingDataSource(clipClickEvent, moreClickEvent, contentState, categoryNo, parent, listInfo)
            }
        }

        // postValue is used because paging may call create() off the main thread; observers see
        // the new source only after the main thread handles the post.
        sourceLiveData.postValue(source)

        return source
    }

    /**
     * Value type of the list-info event that the factory passes to both source kinds.
     */
    data class Info(
        val rankTimestamp: Long,
        val totalCount: Int
    )
}
