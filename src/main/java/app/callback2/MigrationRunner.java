/*
 * Runs any pending common migration synchronously, then starts uploading all local play records to
 * the server. With no records, it clears the migration-target flag and logs the skip. Otherwise,
 * it first copies the records into the sync-fail list once, as a preference flag asks, and then
 * starts the server migration through SyncFailRetryManager.
 */
package app.callback2;

import com.naver.naveraudio.legacy.enums.SyncFailListType;
import com.naver.naveraudio.legacy.vo.RecordableVO;

import app.util2.CollectionUtils;
import app.monitor.NeloLogger;
import app.live.ModelProviderManager;
import app.playrecord.PlayRecordController;
import app.playrecord.SyncFailListController;
import app.prefs2.MigrationPrefs;
import playback.log.Logger2;
import playhistory.SyncFailRetryManager;

import java.util.List;

public class MigrationRunner {

    private void bulkUpdateToServer() {
        // The local variable reuses the class name, so the singleton is reached through the fully
        // qualified name.
        ModelProviderManager ModelProviderManager = app.live.ModelProviderManager.INSTANCE;

        PlayRecordController playRecordRepository = ModelProviderManager.getModel(PlayRecordController.class);
        List<RecordableVO> userEpisodeVOList = playRecordRepository.getAllRecords().await();

        if (CollectionUtils.isNullOrEmpty(userEpisodeVOList)) {
            // With nothing to upload, the device is marked as no longer a migration target and no
            // server migration starts.
            MigrationPrefs.getInstance().setMigrationTarget(false);

            String message = "bulkUpdateToServer skipped, userEpisodeVOList is Empty";
            NeloLogger.INSTANCE.logDebug("NELO_MIGRATION_INFO", message);
            Logger2.debug(message);
            return;
        }

        // The flag is cleared only after the insert has completed, so a failure before that leaves
        // it set for the next run.
        if (MigrationPrefs.getInstance().isNeedUserDbInsertToFailList()) {
            SyncFailListController syncFailListRepository = ModelProviderManager.getModel(SyncFailListController.class);
            syncFailListRepository.requestInsertSyncFails(userEpisodeVOList, SyncFailListType.SERVER_MIGRATION).await();
            MigrationPrefs.getInstance().setNeedUserDbInsertToFailList(false);
        }

        SyncFailRetryManager.INSTANCE.startServerMigration(false);
    }

    public void migrateAndSync() {
        Logger2.debug("migrateLocalDataAndBulkUpdateToServer");

        // This check avoids building a LocalCommonMigration when it is not needed. Its migrate
        // also checks the same flag.
        if (MigrationPrefs.getInstance().isNeedLocalCommonMigration()) {
            new LocalCommonMigration().run();
        }

        bulkUpdateToServer();
    }
}
