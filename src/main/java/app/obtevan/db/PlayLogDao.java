/*
 * Declares the play_log operations: an insert that replaces a row with the same primary key, a
 * delete and an update that return the affected row count, and a read of the newest 100 rows.
 */
package app.obtevan.db;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

@Dao
public interface PlayLogDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertLog(PlayLogEntity model);

    @Delete
    int deleteLog(PlayLogEntity model);

    @Update
    int updateLog(PlayLogEntity model);


    @Query("SELECT * FROM play_log ORDER BY created_date DESC LIMIT 100")
    List<PlayLogEntity> getRecentLogs();
}
