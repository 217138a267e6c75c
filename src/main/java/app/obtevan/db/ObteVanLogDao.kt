/*
 * Room access to play_quality_log: reads the 100 newest logs by created_date in one transaction,
 * inserts a log with its items under replace or ignore conflict handling, and deletes a log.
 */
package app.obtevan.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction

@Dao
interface ObteVanLogDao {

    @Transaction
    @Query("SELECT * FROM play_quality_log ORDER BY created_date DESC LIMIT 100")
    fun queryRecent(): List<ObteVanLog3>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertReplace(log: ObteVanLog2, items: List<ObteVanLogItem>)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertIgnore(log: ObteVanLog2, items: List<ObteVanLogItem>)

    @Delete
    fun deleteEntity(log: ObteVanLog2): Int
}
