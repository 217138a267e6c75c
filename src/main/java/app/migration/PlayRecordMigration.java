/*
 * Converts legacy play records into the newer storage during a Realm migration, but only when
 * upgrading from schema version 1. Each legacy row is read through the dynamic Realm API and
 * turned into a UserPlayRecordDataVO by toPlayRecord. Standalone records are gathered into one
 * list and inserted through PlayRecordRepository. Each episode-list object and each
 * sync-failure-list object has its nested userEpisodeROList converted and saved under its listId
 * by a new PlayRecordSyncer.
 */
package app.migration;

import androidx.annotation.NonNull;

import com.naver.naveraudio.legacy.vo.RecordableVO;
import com.naver.naveraudio.legacy.vo.UserPlayRecordDataVO;

import io.realm.DynamicRealm;
import io.realm.DynamicRealmObject;
import io.realm.RealmList;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import java.util.ArrayList;
import java.util.List;

import app.playrecord3.PlayRecordRepository;
import app.playrecord3.PlayRecordSyncer;
import app.realm4.RealmHelper.MigrationProgressListener;

public class PlayRecordMigration implements MigrationProgressListener {
    @NonNull
    private UserPlayRecordDataVO toPlayRecord(DynamicRealmObject playRecord) {
        String episodeKey = playRecord.getString("episodeKey");
        // Channel and episode numbers are ints in the legacy schema and become strings here, so 42
        // turns into "42".
        String channelNo = String.valueOf(playRecord.getInt("channelNo"));
        String episodeNo = String.valueOf(playRecord.getInt("episodeNo"));
        int playPosition = playRecord.getInt("playPosition");
        long playedTimestamp = playRecord.getLong("playedTimestamp");
        boolean isComplete = playRecord.getBoolean("isComplete");
        // The constructor takes the timestamp before the position, the reverse of the order in
        // which they are read above.
        return new UserPlayRecordDataVO(episodeKey, channelNo, episodeNo, playedTimestamp, playPosition, isComplete);
    }

    @NonNull
    private List<RecordableVO> toRecordables(RealmList<DynamicRealmObject> records) {
        List<RecordableVO> recordableVOS = new ArrayList<>();
        for (DynamicRealmObject record: records) {
            recordableVOS.add(toPlayRecord(record));
        }
        return recordableVOS;
    }

    /**
     * The list is raw because it is the shared accumulator filled row by row by the transform
     * lambda in migrate.
     */
    private void addPlayRecord(List list, DynamicRealmObject record) {
        list.add(toPlayRecord(record));
    }

    /**
     * The legacy listId is kept so the converted entries are saved under the same list they
     * belonged to.
     */
    private void syncEpisodeList(DynamicRealmObject record) {
        int listId = record.getInt("listId");
        List<RecordableVO> recordableVOS = toRecordables(record.getList("userEpisodeROList"));
        new PlayRecordSyncer().saveEpisodeList(listId, recordableVOS);
    }

    private void syncFailedList(DynamicRealmObject record) {
        int listId = record.getInt("listId");
        List<RecordableVO> recordableVOS = toRecordables(record.getList("userEpisodeROList"));
        new PlayRecordSyncer().saveSyncFailList(listId, recordableVOS);
    }

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long currentVersion) {
        RealmSchema schema = realm.getSchema();
        // Move the legacy play records out of the version 1 schema
        if ((int) oldVersion == 1) {
            PlayRecordRepository repository = new PlayRecordRepository();
            List list = new ArrayList<>();

            RealmObjectSchema playRecords = schema.get("UserEpisodeRO");
            // A missing class is skipped, so the other two still migrate; insertRecords then
            // receives an empty list.
            if (playRecords != null) playRecords.transform(r -> addPlayRecord(list, r));
            // This runs only after transform has visited every UserEpisodeRO row, so all
            // standalone records are inserted in one call.
            repository.insertRecords(list);

            RealmObjectSchema episodeList = schema.get("UserEpisodeListRO");
            if (episodeList != null) episodeList.transform(r -> syncEpisodeList(r));

            RealmObjectSchema failedList = schema.get("UserEpisodeSyncFailListRO");
            if (failedList != null) failedList.transform(r -> syncFailedList(r));

        }
    }
}
