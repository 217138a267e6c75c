/*
 * Turns a chapters API response into a stream of ChapterItemResult. Each chapter is wrapped in
 * LocalAudiobookChapterVO and marked download-enabled based on the sale type or an active download
 * right. The list then passes through AudiobookDownloadRepository.mapChaptersAction and is paired
 * with the user's rights. A download clear for the audiobook is also started as a side step.
 */
package app.audiobook

import app.audiobook.download.AudiobookDownloadRepository
import audiobook.download.ChapterItemResult
import app.audiobook.repository.ChapterRepository
import app.live.ModelProviderManager
import com.naver.naveraudio.legacy.audiobook.LocalAudiobookChapterVO
import com.naver.naveraudio.legacy.vo.UserRightType
import com.naver.naveraudio.legacy.vo.UserRightVO
import com.naver.naveraudio.network.api.response.AudiobookChaptersResponse
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

class ChapterListMapper : Function<AudiobookChaptersResponse, ObservableSource<ChapterItemResult>> {
    override fun apply(response: AudiobookChaptersResponse): ObservableSource<ChapterItemResult> {
        // A null rights list becomes empty, so a non-free audiobook then gets no chapter enabled
        // here.
        val userRights = response.userRights ?: emptyList()
        val totalCount = response.totalCount

        // Throws rather than emitting an empty list when the response has no chapters.
        val chapters = response.chapters ?: throw IllegalStateException("response.chapters == null")
        val parsedChapters = chapters.map { chapterVO ->
            chapterVO.apply {
                audiobookTitle = response.audiobookTitle
                imageUrl = response.imageUrl
            }

            LocalAudiobookChapterVO(chapterVO)
        }.apply chapters@{
            // Free books enable every chapter and skip the rights check entirely.
            if (response.saleType == "FREE") {
                forEach {
                    it.downloadEnabled = true
                }

                return@chapters
            }

            val filteredRights = userRights.filter {
                it.rightType == UserRightType.DOWNLOAD
            }.filter {
                val currentTime = System.currentTimeMillis()
                // Start is inclusive and expiry is exclusive: with start 1000 and expiry 2000, a
                // clock reading of 2000 excludes the right.
                it.useStartTimestamp <= currentTime && it.useExpireTimestamp > currentTime
            }

            // Each chapter ends up enabled when at least one active download right exists; with
            // none, the flag keeps whatever value the constructor set.
            forEach {
                for (item in filteredRights) {
                    it.downloadEnabled = true
                }
            }
        }

        // Subscribed without waiting for or handling its result, so mapping continues right away.
        ChapterRepository.clearChapterDownload(response.audiobookId, totalCount).subscribe()

        // combineLatest emits only after both sources emit, and Observable.just supplies the
        // rights once, so a result follows each mapped chapter list and none if the mapped source
        // completes empty; cache shares that mapped work among subscribers.
        return Observable.combineLatest(
            ModelProviderManager.getModel(AudiobookDownloadRepository::class.java)
                .mapChaptersAction(parsedChapters)
                .maybe.toObservable()
                .cache(),
            Observable.just(userRights),
            { chapterItems: List<LocalAudiobookChapterVO>, userRightsList: List<UserRightVO> ->
                createResult(response, totalCount, chapterItems, userRightsList)
            }
        )
    }

    private fun createResult(
        response: AudiobookChaptersResponse,
        totalCount: Int,
        chapterList: List<LocalAudiobookChapterVO>,
        userRightList: List<UserRightVO>
    ): ChapterItemResult {
        return ChapterItemResult(
            chapterList,
            userRightList,
            response.saleType,
            totalCount
        )
    }
}
