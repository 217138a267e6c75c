/*
 * Loads episodes local-first or remote-first, stores fetched episodes, and merges in download
 * state and play records. Reads of records go through PlayRecordRepository.loadEpisodes.
 * Downloaded-episode listing and download state come from the local episode store.
 */
package app.audiobook.repository

import app.download3.DownloadState
import app.network.getAudioClipApi
import app.playback.media.PlaybackTarget
import app.playrecord3.PlayRecordRepository
import com.naver.naveraudio.legacy.vo.EpisodeVO
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import io.reactivex.Single
import rx.scheduler.MainThreadScheduler

object EpisodeRepository {
    private val cache = app.repository.EpisodeRepository()
    private val episodeSorter = PlayRecordRepository()

    /** The repository itself, for callers that reach it as a singleton's instance. */
    val instance: EpisodeRepository
        get() = this

    fun getEpisodeRemoteFirst(mediaId: PlaybackTarget.ClipTarget, remoteFirst: Boolean): Single<LocalEpisodeVO> =
        getEpisode(mediaId, remoteFirst)

    /**
     * Returns null when the store has no download info for that channel and episode.
     */
    fun getDownloadInfo(
        channelNo: Int,
        episodeNo: Int
    ): DownloadState?
    = cache.getEpisodeDownloadInfo(channelNo, episodeNo)?.type

    /**
     * A null result from the store is treated as an empty list before play records are applied.
     */
    fun getAllEpisodes(): List<LocalEpisodeVO> {
        val list = cache.getDownloadedEpisodes() ?: emptyList()
        return episodeSorter.loadEpisodes(list)
    }

    fun getEpisode2(
        mediaId: PlaybackTarget.ClipTarget,
    ): Single<LocalEpisodeVO> {
        return getEpisode(mediaId)
    }

    /**
     * Unless remoteFirst is set, a stored episode short-circuits the network call. On any remote
     * error the stored copy is used even when remoteFirst is set; if there is none, the original
     * error is emitted.
     */
    fun getEpisode(
        mediaId: PlaybackTarget.ClipTarget,
        remoteFirst: Boolean = false
    ): Single<LocalEpisodeVO> {
        var localEpisode: LocalEpisodeVO?
        if (!remoteFirst) {
            localEpisode = findLocalEpisode(mediaId)
            if (localEpisode != null) {
                return Single.just(localEpisode)
            }
        }

        return getAudioClipApi()
            .getEpisode(
                mediaId.channelNo, mediaId.clipNo
            )
            .subscribeOn(MainThreadScheduler.io())
            .flatMap {
                // A null channel name is stored as an empty string.
                localEpisode = LocalEpisodeVO.newInstance(
                    it, it.channelNo, it.channelName ?: ""
                )
                cache.saveLocalEpisode(localEpisode!!)

                // Download fields and play records are only merged when download info exists;
                // otherwise the freshly built episode is returned as is.
                val download = cache.getEpisodeDownloadInfo(it.channelNo, it.episodeNo)
                if(download != null){
                    localEpisode!!.apply {
                        downloadState = download.type
                        downloadFileProgress = download.position
                        downloadTimestamp = download.durationMillis
                    }

                    Single.just(
                        episodeSorter.loadEpisodes(listOf(localEpisode!!))[0]
                    )
                }
                else{
                    Single.just(localEpisode)
                }
            }.onErrorResumeNext { error: Throwable ->
                // on any failure fall back to the locally stored episode
                findLocalEpisode(mediaId)?.let { Single.just(it) } ?: Single.error<LocalEpisodeVO>(error)
            }
    }

    /**
     * Applies play records to the stored episode, taking the first entry of the one-element
     * result.
     */
    fun findLocalEpisode(episode: PlaybackTarget.ClipTarget): LocalEpisodeVO?{
        return cache.getLocalEpisode(episode)?.let {
            episodeSorter.loadEpisodes(listOf(it))[0]
        }
    }

    /**
     * Writes play records only, not the episode store; saveEpisodes below does the opposite.
     */
    fun saveEpisode(localEpisodes: LocalEpisodeVO) {
        episodeSorter.updateRecords(listOf(localEpisodes))
    }

    fun saveEpisodes(episodes: List<EpisodeVO>) {
        cache.saveEpisodes(episodes)
    }
}
