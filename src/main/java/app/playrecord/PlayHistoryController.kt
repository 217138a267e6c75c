package app.playrecord

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.action.Action
import app.action.ResultAction
import app.live.BaseModel
import app.playrecord3.PlayRecordRepository
import app.repository.EpisodeRepository
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO
import com.naver.naveraudio.legacy.vo.RecordableVO
import com.naver.naveraudio.legacy.vo.SimpleRecordableVO
import data.model.EpisodeKey

/**
 * The user's local play history: the clips that have a play record on this device, last played
 * first.
 */
class PlayHistoryController : BaseModel() {

    private val episodeStore = EpisodeRepository()
    private val recordStore = PlayRecordRepository()

    private val historyEpisodes = MutableLiveData<List<LocalEpisodeVO>>()

    /**
     * The history as last loaded or saved here.
     */
    fun getLocalEpisodes(): LiveData<List<LocalEpisodeVO>> = historyEpisodes

    /**
     * The clips' play records, last played first. Chapter records are left out.
     */
    fun getHistoryItems(): ResultAction<List<RecordableVO>> =
        ResultAction { clipRecords() }

    fun loadPlayHistory(): ResultAction<List<LocalEpisodeVO>> =
        ResultAction {
            val keys = clipRecords().mapNotNull { it.toEpisodeKey() }
            val episodes = episodeStore.getLocalEpisodes(keys)
            val history = if (episodes.isEmpty()) episodes else recordStore.loadEpisodes(episodes)
            history.sortedByDescending { it.playedTimeStamp }.also { historyEpisodes.postValue(it) }
        }

    /**
     * Adds the clips to the history with no position yet; clips already there keep their record.
     */
    fun insertPlayHistory(keys: List<EpisodeKey>): Action =
        Action {
            val known = recordStore.loadAllRecords().map { it.contentsId }.toSet()
            val now = System.currentTimeMillis()
            val added = keys.filter { it.contentsId !in known }
                .map { SimpleRecordableVO(it.contentsId, it.groupId, it.memberId, 0L, false, now) }
            if (added.isNotEmpty()) recordStore.insertRecords(added)
        }

    /**
     * Stores the clips with their play state, and makes them the history shown.
     */
    fun saveEpisodes(episodes: List<LocalEpisodeVO>): ResultAction<List<LocalEpisodeVO>> =
        ResultAction {
            episodeStore.updateLocalEpisodes(episodes, true)
            recordStore.updateRecords(episodes)
            historyEpisodes.postValue(episodes)
            episodes
        }

    private fun clipRecords(): List<RecordableVO> =
        recordStore.loadAllRecords()
            .filter { it.toEpisodeKey() != null }
            .sortedByDescending { it.playedTimeStamp }

    /**
     * A clip record's contents id is "CH_{channelNo}_EP_{episodeNo}", its group the channel and its
     * member the episode.
     */
    private fun RecordableVO.toEpisodeKey(): EpisodeKey? {
        if (!contentsId.startsWith("CH_") || !contentsId.contains("_EP_")) return null
        val channelNo = groupId.toIntOrNull() ?: return null
        val episodeNo = memberId.toIntOrNull() ?: return null
        return EpisodeKey(channelNo, episodeNo)
    }
}
