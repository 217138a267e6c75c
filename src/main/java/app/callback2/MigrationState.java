/*
 * Holds one run's data for LocalCommonMigration. prepare loads every migrator episode, builds the
 * pending history key list from one of two sources chosen by a preference flag, indexes the
 * episodes by key and starts an empty migrated-key set. The getters return the live objects, so
 * the task's in-place changes are seen by its later passes: the reversed history, the added keys
 * and the decremented timestamp. release empties the key set.
 */
package app.callback2;

import com.naver.naveraudio.legacy.vo.LocalEpisodeVO;
import com.naver.naveraudio.legacy.vo.MigrationEpisodeVO;

import app.util2.CollectionUtils;
import app.prefs2.MigrationPrefs;
import app.live.ModelProviderManager;
import app.playrecord.PlayHistoryController;
import app.database.EpisodeMigrator;
import data.model.EpisodeKey;
import playback.log.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class MigrationState implements MigrationStep {

    private final PlayHistoryController episodeRepository;
    private final EpisodeMigrator historyRepository;

    private Map<String, MigrationEpisodeVO> episodesByKey;
    private List<MigrationEpisodeVO> episodes;
    private List<EpisodeKey> pendingHistory;
    private HashSet<String> migratedKeys;
    /**
     * Taken at construction and lowered by one for each history record through adjustStartTime.
     */
    private long startTime;

    MigrationState() {
        episodeRepository = ModelProviderManager.INSTANCE.getModel(PlayHistoryController.class);
        historyRepository = new EpisodeMigrator();
        startTime = System.currentTimeMillis();
    }

    /**
     * If two episodes share a key, the later one in the list overwrites the earlier.
     */
    private void indexByKey(List<MigrationEpisodeVO> input, Map<String, MigrationEpisodeVO> output) {
        for (MigrationEpisodeVO episode : input) {
            String key = episode.getEpisodeKey();
            output.put(key, episode);
        }
    }

    /**
     * Never returns null: a missing or empty source gives an empty list.
     */
    private List<EpisodeKey> loadHistory() {
        List<EpisodeKey> result = new ArrayList<>();

        // This flag is set by a successful LocalNonLoginMigration, whose history was written into
        // the migration store.
        if (MigrationPrefs.getInstance().isNeedHistoryCopyFromMigrationDb()) {
            List<MigrationEpisodeVO> localHistory = historyRepository.getPlayHistory();
            if (localHistory == null) {
                return result;
            }

            for (MigrationEpisodeVO episode : localHistory) {
                result.add(new EpisodeKey(episode.getChannelNo(), episode.getEpisodeNo()));
            }

        } else {
            // Otherwise the history comes from the play-history controller as LocalEpisodeVO
            // items, reduced to channel and episode numbers.
            List<LocalEpisodeVO> remoteHistory = episodeRepository.loadPlayHistory().await();
            if (CollectionUtils.isNullOrEmpty(remoteHistory)) {
                return result;
            }

            for (LocalEpisodeVO episode : remoteHistory) {
                result.add(new EpisodeKey(episode.getChannelNo(), episode.getEpisodeNo()));
            }
        }

        Logger2.d("preparedHistory :%s", result.toString());

        return result;
    }

    @Override
    public boolean hasNothingToMigrate() {
        // Depends only on the episode list. With no episodes the run reports DATA_NOT_EXIST, even
        // if history entries exist.
        return CollectionUtils.isNullOrEmpty(episodes);
    }

    /**
     * Lowers the timestamp by 1 ms, so consecutive records read it with distinct, falling values.
     */
    void adjustStartTime() {
        startTime--;
    }

    Map<String, MigrationEpisodeVO> getEpisodesByKey() {
        return episodesByKey;
    }

    List<MigrationEpisodeVO> getEpisodes() {
        return episodes;
    }

    HashSet<String> getMigratedKeys() {
        return migratedKeys;
    }

    List<EpisodeKey> getPendingHistory() {
        return pendingHistory;
    }

    long getStartTime() {
        return startTime;
    }

    @Override
    public void prepare() {
        // Episodes must be loaded before indexByKey runs, because the index is built from this
        // list.
        episodes = historyRepository.getAllEpisodes();
        pendingHistory = loadHistory();
        migratedKeys = new HashSet<>();
        episodesByKey = new HashMap<>();
        indexByKey(episodes, episodesByKey);
    }

    @Override
    public void release() {
        // Only the key set is cleared; the episode list, index and history stay referenced.
        migratedKeys.clear();
    }
}
