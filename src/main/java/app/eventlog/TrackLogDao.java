/*
 * Room DAO for the track log table: loadRecent reads the newest rows, and insert, update and
 * delete each write one entity, matched by its uuid key.
 */
package app.eventlog;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface TrackLogDao {

    @Query("SELECT * FROM naver_music_track_log ORDER BY loggingDate DESC LIMIT 100")
    List<TrackLogEntity> loadRecent();

    @Update
    int update(TrackLogEntity task);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(TrackLogEntity task);

    @Delete
    int delete(TrackLogEntity task);
}
