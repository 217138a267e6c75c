/*
 * Moves a logged-out user's play records into the migrator, then copies their play history there,
 * and runs only while the non-login preference flag is set. The state supplies the records and a
 * play-time map by content id. Completion is driven by the callback given to migrateRecordables,
 * which goes on to copy the history and then finish the task. On success all play records are
 * deleted, and the flags are set so that LocalCommonMigration runs again and reads its history
 * from the migration store.
 */
package app.callback2;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.naveraudio.legacy.vo.RecordableVO;

import app.util2.CollectionUtils;
import app.database.EpisodeMigrator;
import app.live.ModelProviderManager;
import app.login3.LoginManager2;
import app.playrecord.PlayHistoryController;
import app.playrecord.PlayRecordController;
import app.prefs2.MigrationPrefs;
import playback.log.Logger2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class LocalNonLoginMigration extends MigrationTask<NonLoginMigrationState> {

    private final PlayHistoryController episodeRepository;
    private final EpisodeMigrator historyRepository;
    private final PlayRecordController playRecordRepository;

    public LocalNonLoginMigration() {
        episodeRepository = ModelProviderManager.INSTANCE.getModel(PlayHistoryController.class);
        playRecordRepository = ModelProviderManager.INSTANCE.getModel(PlayRecordController.class);
        historyRepository = new EpisodeMigrator();
    }

    /**
     * Invoked through the migrateRecordables callback. The history copy must finish before
     * onComplete, because finishing deletes records and changes flags.
     */
    private void afterInsert(MigrationTask.Callback callback) {
        Logger2.tag("Migration").debug("localNonLoginUserMigration insertAsyncUserSyncableListAsMigrationEpisodeRO finished");

        migrateHistory();
        Logger2.tag("Migration").debug("localNonLoginUserMigration migratePlayHistory finished");


        callback.onComplete();
    }

    /**
     * Does nothing for a null or empty history. Otherwise it reverses a copy of the list, so the
     * list returned by the store is left as it is, and replaces the migrator's history with it.
     */
    private void migrateHistory() {
        List episodes = episodeRepository.getHistoryItems().await();
        if (CollectionUtils.isNullOrEmpty(episodes)) {
            return;
        }

        List reversedEpisodes = new ArrayList<>(episodes);
        Collections.reverse(reversedEpisodes);
        historyRepository.replacePlayHistory(reversedEpisodes);
    }

    @Override
    public void migrate(OnFinishedListener listener) {
        if (!MigrationPrefs.getInstance().isNeedLocalNonLoginUserMigration()) return;
        super.migrate(listener);
    }

    @Override
    protected void execute(@NonNull Callback callback) {
        List<RecordableVO> episodes = getStep().getEpisodes();
        Map<String, Long> playTimes = getStep().getPlayTimeByKey();

        // execute does not complete the task itself. finishMigration runs only when
        // migrateRecordables invokes the lambda.
        historyRepository.migrateRecordables(episodes, playTimes, () -> afterInsert(callback));
    }

    @Override
    protected void updateSyncFlags() {
        MigrationPrefs.getInstance().setNeedLocalNonLoginUserMigration(false);
        // These two flags make the next common migration run, and make MigrationState load its
        // history from the migration store instead of the play-history controller.
        MigrationPrefs.getInstance().setNeedLocalCommonMigration(true);
        MigrationPrefs.getInstance().setNeedHistoryCopyFromMigrationDb(true);
    }

    @Override
    protected void cleanup() {
        // Runs before updateSyncFlags, so the records are gone before the common migration is
        // re-enabled to rebuild them from the migrator.
        playRecordRepository.deleteAllRecords().execute();
    }

    @Override
    protected void describeResult(MigrationTask.MigrationStatus status, @Nullable Throwable error) {
        String message;

        switch (status) {
            case ERROR:
                message = String.format("localNonLoginMigration error trace:%s", Log.getStackTraceString(error));
                break;
            case SUCCESS:
                // Measured from the start of NonLoginMigrationState.prepare.
                long totalTimeTaken = System.currentTimeMillis() - getStep().getStartTime();
                message = String.format("localNonLoginMigration has done. took:%sms", totalTimeTaken);
                break;
            case DATA_NOT_EXIST:
            default:
                message = "localNonLoginMigration DataNotExist";
                break;
        }

        logResult(status, message);
    }

    @Override
    protected NonLoginMigrationState createStep() {
        return new NonLoginMigrationState();
    }
}
