/*
 * Loads one episode's content for a paging list. It fetches the episode remote-first, then fetches
 * the series detail if the episode belongs to a series, and flattens both into one list: an info
 * item, then each chapter followed by its sections. The whole list goes to the paging callback in
 * loadInitial, and loadRange adds nothing. Load status and item count are posted to LiveData for
 * observers. On an error the whole initial load is rerun until retryLimit is used up, and then a
 * Failed state is posted.
 */
package dalvarix

import androidx.lifecycle.MutableLiveData
import androidx.paging.PositionalDataSource
import app.network.audioClipApi
import app.playback.media.PlaybackTarget
import app.audiobook.repository.EpisodeRepository
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import com.naver.naveraudio.network.api.response.SeriesDetailResponse
import content.model.ContentsChapterModel as ChapterModel
import content.model.ContentItem
import content.model.DalvaRixModel as InfoModel
import io.reactivex.Single
import rx.scheduler.MainThreadScheduler
import io.reactivex.disposables.Disposable
import playback.log.Logger2

class DalvaRixDataSource(
    private val channelNo: Int,
    private val episodeNo: Int,
    private val retryLimit: Int = 0
) : PositionalDataSource<ContentItem>() {

    data class ResultSet(
        val episodeVO: LocalEpisodeVO, val seriesResponse: SeriesDetailResponse?
    )

    /**
     * Counts retries for the lifetime of this source and is shared by every loadInitial call on
     * it.
     */
    private var retryCount = 0
    private var disposable: Disposable? = null
    val totalCount = MutableLiveData<Int>()
    val loadStatus = MutableLiveData<LoadState>()

    override fun loadInitial(
        params: LoadInitialParams, callback: LoadInitialCallback<ContentItem>
    ) {
        Logger2.tag("DalvaRixDataSource").log("loadInitial : ${params.requestedLoadSize}")

        // Drops any earlier subscription, so a retry or reload does not deliver a result to the
        // paging callback twice.
        disposable?.dispose()
        disposable = EpisodeRepository.getEpisode(
            PlaybackTarget.ClipTarget(
                channelNo = channelNo, clipNo = episodeNo
            ), remoteFirst = true
        )
            .flatMap { episodeResponse -> fetchSeriesDetail(episodeResponse) }
            .subscribe({ (episodeVO, seriesResponse) ->
                val contentList = mutableListOf<ContentItem>()
                InfoModel.fromEpisode(episodeVO, seriesResponse).also {
                    contentList.add(it)
                }

                // Each chapter is placed directly before its own sections, for example info,
                // chapter A, A's two sections, then chapter B. If there are no chapters, only the
                // info item is loaded.
                episodeVO.chapters?.forEach { serverChapterVO ->
                    ChapterModel.fromServer(serverChapterVO).also {
                        contentList.add(it)
                        contentList.addAll(it.sections)
                    }
                }

                callback.onResult(contentList, params.requestedStartPosition)

                postLoadStatus(LoadState.Idle)

                // For example, one info item plus two chapters with three sections each gives 9.
                postTotalCount(contentList.size)
            }, { err ->
                retryLoad(loadStatus = LoadState.Failed(err)) {
                    // The retry reruns the same request with the same params and callback.
                    loadInitial(params, callback)
                }
            })
    }

    override fun loadRange(
        params: PositionalDataSource.LoadRangeParams, callback: LoadRangeCallback<ContentItem>
    ) {
    }

    private fun fetchSeriesDetail(episodeResponse: LocalEpisodeVO): Single<ResultSet> {
        // A seriesNo of zero or less is treated as having no series, so no network call is made
        // and the series part of the result is null.
        return if (episodeResponse.seriesNo <= 0) {
            Single.just(ResultSet(episodeResponse, null))
        } else {
            val channelNo = episodeResponse.channelNo
            val seriesNo = episodeResponse.seriesNo

            audioClipApi.getSeriesDetail(channelNo, seriesNo).subscribeOn(MainThreadScheduler.io()).flatMap {
                Single.just(it)
            }.map {
                ResultSet(episodeResponse, it)
            }
        }
    }

    private fun retryLoad(loadStatus: LoadState, block: () -> Unit) {
        // With the default retryLimit of 0, the first error posts Failed at once. With a limit of
        // 2, the third error posts it.
        if (retryCount < retryLimit) {
            retryCount++
            block()
        } else {
            postLoadStatus(loadStatus)
        }
    }

    internal fun postLoadStatus(loadStatus: LoadState) {
        Logger2.tag("DalvaRixDataSource").log("loadDataStatus : $loadStatus")
        // Uses postValue so the update can be made from the Rx callback thread as well as from the
        // main thread.
        this.loadStatus.postValue(loadStatus)
    }

    internal fun postTotalCount(count: Int) {
        Logger2.tag("DalvaRixDataSource").log("setTotalCount : $count")
        totalCount.postValue(count)
    }
}
