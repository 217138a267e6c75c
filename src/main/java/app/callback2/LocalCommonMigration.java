/*
 * Copies locally stored episode data into the play-history and play-record stores, and runs only
 * while the common-migration preference flag is set. The base task first builds a MigrationState
 * snapshot, then execute runs three passes in a fixed order: store the pending history key list,
 * turn each history episode into a play record, then turn every other episode into a record. The
 * state's migratedKeys set carries the keys from the second pass into the third, so no episode
 * gets two records. On success the flag is cleared, and for a logged-out user the non-login
 * migration is requested next.
 */
package app.callback2;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.naveraudio.legacy.vo.MigrationEpisodeVO;
import com.naver.naveraudio.legacy.vo.RecordableVO;
import com.naver.naveraudio.legacy.vo.UserPlayRecordDataVO;

import app.analytics.TrackingIds;
import app.database.EpisodeMigrator;
import app.live.ModelProviderManager;
import app.login3.LoginManager2;
import app.playrecord.PlayHistoryController;
import app.playrecord.PlayRecordController;
import app.prefs2.MigrationPrefs;
import data.model.EpisodeKey;
import playback.log.Logger2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

/**
 * Both this class and MigrationState use EpisodeMigrator and PlayHistoryController, but each
 * creates or fetches its own instance.
 */
public class LocalCommonMigration extends MigrationTask<MigrationState> {

    private final PlayHistoryController episodeRepository;
    private final EpisodeMigrator historyRepository;
    private final PlayRecordController playRecordRepository;

    /**
     * Set once at construction and used only to report elapsed time. It is separate from the
     * state's startTime, which is used for record timestamps.
     */
    private long startTime;

    public LocalCommonMigration() {
        episodeRepository = ModelProviderManager.INSTANCE.getModel(PlayHistoryController.class);
        playRecordRepository = ModelProviderManager.INSTANCE.getModel(PlayRecordController.class);
        historyRepository = new EpisodeMigrator();
        startTime = System.currentTimeMillis();
    }

    /**
     * True when the position is within 3000 ms of the play time on either side. For example, play
     * time 600000 and position 598500 differ by 1500, which gives true. Because of abs, a position
     * past the end by up to 3000 also counts.
     */
    private boolean isNearlyFinished(MigrationEpisodeVO episodeEntity) {
        return Math.abs(episodeEntity.getPlayTimeMS() - episodeEntity.getPlayPosition()) <= 3000;
    }

    /**
     * Turns each pending history key into a play record. The key is looked up in the episode
     * index, and the record gets the step's current timestamp.
     */
    private void migrateHistoryRecords() {
        MigrationState step = getStep();

        Map<String, MigrationEpisodeVO> episodeMap = step.getEpisodesByKey();
        List<EpisodeKey> playHistory = step.getPendingHistory();
        HashSet<String> migrated = step.getMigratedKeys();

        List<UserPlayRecordDataVO> episodes = new ArrayList<>();
        // If the history list is null, no records are built and no insert is made.
        if (playHistory != null) {
            // Reverses the state's own list in place. That is why migratePlayHistory must run
            // before this method: it stores the list in its original order.
            Collections.reverse(playHistory);

            for (EpisodeKey key : playHistory) {
                String episodeKey = TrackingIds.buildEpisodeId(key.getChannelNo(), key.getEpisodeNo());

                MigrationEpisodeVO migrationEpisodeVO = episodeMap.get(episodeKey);
                // A history key with no matching episode is skipped and not added to migratedKeys.
                if (migrationEpisodeVO == null) {
                    Logger2.d("skip because :%s migrationEpisodeVOis null", episodeKey);
                    continue;
                }

                UserPlayRecordDataVO userPlayRecordDataVO = new UserPlayRecordDataVO(
                        episodeKey,
                        String.valueOf(key.getChannelNo()),
                        String.valueOf(key.getEpisodeNo()),
                        step.getStartTime(),
                        migrationEpisodeVO.getPlayPosition(),
                        isNearlyFinished(migrationEpisodeVO));
                episodes.add(userPlayRecordDataVO);

                // Marks the key so migrateRestRecords does not build a second record for it.
                migrated.add(episodeKey);
                // Decrements the shared timestamp, so each record gets a distinct, falling time.
                // With a start of 1000 and three keys, the records get 1000, 999 and 998.
                step.adjustStartTime();

                Logger2.d("migratePlayHistorMigrationEpisodeRO userSycnableVO added :%s", userPlayRecordDataVO.toString());
            }
            // Blocks until the insert finishes. It runs even when the list is empty.
            playRecordRepository.insertRecords(episodes).await();
        }
    }

    /**
     * First adds any missing episodes for the history keys to the migrator, then stores the keys
     * as play history and waits for the write.
     */
    private void migratePlayHistory() {
        List<EpisodeKey> playHistoryList = getStep().getPendingHistory();
        historyRepository.addMissingEpisodes(playHistoryList);

        Logger2.debug("migratePlayHistory playHistoryListSize:%s", playHistoryList.size());
        episodeRepository.insertPlayHistory(playHistoryList).await();
    }

    /**
     * Builds records for every prepared episode that the history pass did not cover.
     */
    private void migrateRestRecords() {
        MigrationState step = getStep();

        List<MigrationEpisodeVO> episodes = step.getEpisodes();
        HashSet<String> migrated = step.getMigratedKeys();
        List<UserPlayRecordDataVO> userSyncableVO = new ArrayList<>();
        if (episodes != null) {
            for (int idx = 0; idx < episodes.size(); idx++) {
                MigrationEpisodeVO migrationEpisodeRO = episodes.get(idx);

                String episodeKey = TrackingIds.buildEpisodeId(migrationEpisodeRO.getChannelNo(), migrationEpisodeRO.getEpisodeNo());

                // The key is built the same way as in migrateHistoryRecords, so that membership in
                // migratedKeys matches.
                if (!migrated.contains(episodeKey)) {
                    UserPlayRecordDataVO userPlayRecordDataVO = new UserPlayRecordDataVO(
                            episodeKey,
                            String.valueOf(migrationEpisodeRO.getChannelNo()),
                            String.valueOf(migrationEpisodeRO.getEpisodeNo()),
                            step.getStartTime(),
                            migrationEpisodeRO.getPlayPosition(),
                            isNearlyFinished(migrationEpisodeRO));
                    userSyncableVO.add(userPlayRecordDataVO);

                    Logger2.d("migrateRestMigrationEpisodeRO userSyncDataVO added:%s", userPlayRecordDataVO.toString());
                }
            }
            playRecordRepository.insertRecords(userSyncableVO).await();
        }
    }

    @Override
    public void migrate(OnFinishedListener listener) {
        // When the flag is off, nothing is prepared and the listener is never called.
        if (!MigrationPrefs.getInstance().isNeedLocalCommonMigration()) return;
        super.migrate(listener);
    }

    @Override
    protected void execute(@NonNull Callback callback) {
        // The order is required: migrateHistoryRecords reverses the same list and fills
        // migratedKeys, and migrateRestRecords depends on that set.
        migratePlayHistory();
        migrateHistoryRecords();
        migrateRestRecords();
        // This is called only after all three blocking passes return. It triggers the base class's
        // cleanup, release, flag update and success report.
        callback.onComplete();
    }

    @Override
    protected void updateSyncFlags() {
        // The flag is cleared only on success, so an error leaves it set for a retry.
        MigrationPrefs.getInstance().setNeedLocalCommonMigration(false);

        // A logged-out user is handed on to LocalNonLoginMigration by setting its flag.
        if (!LoginManager2.INSTANCE.isLoggedIn()) {
            MigrationPrefs.getInstance().setNeedLocalNonLoginUserMigration(true);
        }
    }

    @Override
    protected void cleanup() {
        // Runs only after a successful pass and clears the migrator's episode copy that prepare
        // read.
        historyRepository.clearEpisodes();
    }

    @Override
    protected void describeResult(MigrationTask.MigrationStatus status, @Nullable Throwable error) {
        String message;

        switch (status) {
            case ERROR:
                message = String.format("localCommonMigration error trace:%s", Log.getStackTraceString(error));
                break;
            case SUCCESS:
                // Measured from construction, so the time includes preparing the state.
                long totalTimeTaken = System.currentTimeMillis() - startTime;

                // Counts every record in the store, not only the ones this run inserted. A null
                // result counts as 0.
                List<RecordableVO> userSyncableEntities = playRecordRepository.getAllRecords().await();
                int listSize = userSyncableEntities != null ? userSyncableEntities.size() : 0;

                message = String.format("localCommonMigration has done. took:%sms, totalSize:%s, isLogin:%s",
                        totalTimeTaken,
                        listSize,
                        LoginManager2.INSTANCE.isLoggedIn());
                break;
            case DATA_NOT_EXIST:
            default:
                message = String.format("localCommonMigration DataNotExist isLogin:%s", LoginManager2.INSTANCE.isLoggedIn());
                break;
        }

        logResult(status, message);
    }

    @Override
    protected MigrationState createStep() {
        return new MigrationState();
    }

    /**
     * Runs synchronously with no listener; this is the entry point MigrationRunner uses.
     */
    void run() {
        this.migrate(null);
    }
}
