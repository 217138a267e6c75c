package app.playrecord

import app.action.Action
import app.action.ResultAction
import app.live.BaseModel
import app.playback.media.PlaybackTarget
import app.playback.media.toId
import app.playrecord3.PlayRecordRepository
import app.repository.EpisodeRepository
import com.naver.naveraudio.legacy.vo.EpisodeNumberProvider
import com.naver.naveraudio.legacy.vo.EpisodeVO
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import com.naver.naveraudio.legacy.vo.RecordableVO
import com.naver.naveraudio.legacy.vo.SimpleRecordableVO
import com.naver.naveraudio.player.model.Media
import data.model.EpisodeKey

/**
 * Local episodes (the episode store) joined with the user's play records (the record store). Each
 * call gives a deferred action; nothing is read or written until it runs, on the caller's thread
 * when executed, or on the io scheduler when enqueued. ModelProviderManager creates the instance.
 */
class PlayRecordController : BaseModel() {

    private val episodeStore = EpisodeRepository()
    private val recordStore = PlayRecordRepository()

    /**
     * Copies each episode's stored play state (position, completion, time) into it. Episodes
     * without a record keep their own.
     */
    private fun withRecords(episodes: List<LocalEpisodeVO>?): List<LocalEpisodeVO> =
        if (episodes.isNullOrEmpty()) emptyList() else recordStore.loadEpisodes(episodes)

    /**
     * Stores the server's episodes (new ones are created, known ones updated) and returns them as
     * local episodes with their play records.
     */
    fun convertEpisodes(episodes: List<EpisodeVO>): ResultAction<List<LocalEpisodeVO>> =
        ResultAction { withRecords(episodeStore.saveEpisodeVos(episodes)) }

    fun toLocalEpisodes(episodes: List<EpisodeVO>): ResultAction<List<LocalEpisodeVO>> = convertEpisodes(episodes)

    fun syncEpisodes(episodes: List<EpisodeVO>): ResultAction<List<LocalEpisodeVO>> = convertEpisodes(episodes)

    fun loadLocalEpisodes(episodes: List<EpisodeVO>): ResultAction<List<LocalEpisodeVO>> = convertEpisodes(episodes)

    /**
     * Saves the local episodes, creating the missing ones.
     */
    fun saveEpisodes(episodes: List<LocalEpisodeVO>): Action =
        Action { episodeStore.updateLocalEpisodes(episodes, true) }

    /**
     * Saves the local episodes and their play state, and returns them as stored.
     */
    fun updateLocalEpisodes(episodes: List<LocalEpisodeVO>): ResultAction<List<LocalEpisodeVO>> =
        ResultAction {
            val stored = episodeStore.updateLocalEpisodes(episodes, true)
            recordStore.updateRecords(episodes)
            withRecords(stored)
        }

    fun updateEpisode(episode: LocalEpisodeVO): Action = Action { episodeStore.saveLocalEpisode(episode) }

    fun findLocalEpisode(channelNo: Int, episodeNo: Int): ResultAction<LocalEpisodeVO?> =
        ResultAction {
            episodeStore.getLocalEpisode(PlaybackTarget.ClipTarget(channelNo, episodeNo))
                ?.let { withRecords(listOf(it)).first() }
        }

    /**
     * By a clip's group (channel) and member (episode) ids; null when they are not numbers or no
     * such episode is stored.
     */
    fun getLocalEpisode(groupId: String, memberId: String): ResultAction<LocalEpisodeVO?> {
        val channelNo = groupId.toIntOrNull()
        val episodeNo = memberId.toIntOrNull()
        if (channelNo == null || episodeNo == null) return ResultAction { null }
        return findLocalEpisode(channelNo, episodeNo)
    }

    fun getEpisodesByKeys(keys: List<EpisodeNumberProvider>): ResultAction<List<LocalEpisodeVO>> =
        ResultAction { withRecords(episodeStore.getLocalEpisodes(keys)) }

    /**
     * The episodes of the channel the user has played, last played first.
     */
    fun loadChannelEpisodes(channelNo: Int): ResultAction<List<LocalEpisodeVO>> =
        ResultAction {
            val keys = recordStore.loadGroupRecords(channelNo.toString()).orEmpty()
                .mapNotNull { record -> record.memberId.toIntOrNull()?.let { EpisodeKey(channelNo, it) } }
            val episodes = withRecords(episodeStore.getLocalEpisodes(keys))
            episodes.sortedByDescending { it.playedTimeStamp }
        }

    fun getDownloadEpisodeList(): ResultAction<List<LocalEpisodeVO>> =
        ResultAction { withRecords(episodeStore.getDownloadedEpisodes()) }

    fun loadDownloadedEpisodes(): ResultAction<List<LocalEpisodeVO>> = getDownloadEpisodeList()

    fun loadDownloadedEpisodesAction(): ResultAction<List<LocalEpisodeVO>> = getDownloadEpisodeList()

    /**
     * Clears the episode's download (state, time and position); the episode stays stored.
     */
    fun deleteEpisode(key: EpisodeKey): Action = Action { episodeStore.clearDownloadStates(listOf(key)) }

    fun deleteEpisodeTask(key: EpisodeKey): Action = deleteEpisode(key)

    fun getAllRecords(): ResultAction<List<RecordableVO>> = ResultAction { recordStore.loadAllRecords() }

    fun insertRecords(records: List<RecordableVO>): Action = Action { recordStore.insertRecords(records) }

    /**
     * Saves each record's position, completion and time, creating the missing ones.
     */
    fun saveRecordsAction(records: List<RecordableVO>): Action = Action { recordStore.updateRecords(records) }

    fun deleteAllRecords(): Action = Action { recordStore.clearRecords() }

    /**
     * Records the position reached in the media now.
     */
    fun recordPlay(media: Media, position: Long): Action =
        Action {
            val record = SimpleRecordableVO(media.toId(), media.group, media.member, position, false, System.currentTimeMillis())
            recordStore.savePosition(record, position, record.playedTimeStamp)
        }

    /**
     * Records a clip's position and whether it was played to the end.
     */
    fun recordPosition(channelNo: Int, episodeNo: Int, position: Long, complete: Boolean): Action =
        Action { recordStore.savePlayedState(EpisodeKey(channelNo, episodeNo), position, complete) }
}
