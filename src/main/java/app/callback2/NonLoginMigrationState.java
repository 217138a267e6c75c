/*
 * Holds one run's data for LocalNonLoginMigration. prepare records the start time, loads every
 * play record and, if any exist, builds a map from content id to play time by looking up those
 * records' episodes. hasNothingToMigrate depends only on the record list, and release holds
 * nothing to free.
 */
package app.callback2;

import androidx.annotation.NonNull;

import com.naver.naveraudio.legacy.vo.LocalEpisodeVO;
import com.naver.naveraudio.legacy.vo.RecordableVO;

import app.util2.CollectionUtils;
import app.live.ModelProviderManager;
import app.playrecord.PlayRecordController;
import data.model.EpisodeKey;
import playback.log.Logger2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NonLoginMigrationState implements MigrationStep {

    private PlayRecordController playRecordRepository;

    private List<RecordableVO> episodes;
    private Map<String, Long> playTimeByKey;
    private long startTime;

    NonLoginMigrationState() {
        playRecordRepository = ModelProviderManager.INSTANCE.getModel(PlayRecordController.class);
    }

    @NonNull
    private Map<String, Long> buildPlayTimes(List<RecordableVO> playRecords) {
        List<EpisodeKey> keys = new ArrayList<>();

        for (RecordableVO recordable : playRecords) {
            keys.add(new EpisodeKey(Integer.valueOf(recordable.getGroupId()), Integer.valueOf(recordable.getMemberId())));
        }

        List<LocalEpisodeVO> episodes = playRecordRepository.getEpisodesByKeys(keys).await();
        Map<String, Long> playTimes = new HashMap<>();
        // Returns an empty map, never null, when no episodes come back.
        if (CollectionUtils.isNullOrEmpty(episodes)) {
            return playTimes;
        }

        for (LocalEpisodeVO episode : episodes) {
            if (episode == null) {
                continue;
            }
            long playTimeMillisec = episode.getPlayTimeMillisec();
            // Keyed by content id. Null episodes are skipped, and a repeated id keeps the last
            // play time.
            playTimes.put(episode.getContentsId(), playTimeMillisec);
        }

        return playTimes;
    }

    @Override
    public boolean hasNothingToMigrate() {
        return CollectionUtils.isNullOrEmpty(episodes);
    }

    Map<String, Long> getPlayTimeByKey() {
        return playTimeByKey;
    }

    long getStartTime() {
        return startTime;
    }

    List<RecordableVO> getEpisodes() {
        return episodes;
    }

    @Override
    public void prepare() {
        startTime = System.currentTimeMillis();
        episodes = playRecordRepository.getAllRecords().await();

        // When empty, playTimeByKey stays null. That is harmless, because hasNothingToMigrate is
        // then true and execute never reads it.
        if (CollectionUtils.isNullOrEmpty(episodes)) {
            Logger2.tag("Migration").debug("localNonLoginUserMigration userEpisodeVOS empty skipped");
            return;
        }

        playTimeByKey = buildPlayTimes(episodes);
    }

    @Override
    public void release() {

    }
}
