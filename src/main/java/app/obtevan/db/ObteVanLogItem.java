/*
 * Room entity for one quality's measurements inside a stored quality log, one row per uuid and q
 * pair. ObteVanLog2's constructor fills these through the setters from each PlayQualityRecord, and
 * ObteVanLog3 gathers them back by uuid. Every measurement is kept as a string column, as the
 * record gave it.
 */
package app.obtevan.db;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.ForeignKey;

/**
 * play_quality_record_log 테이블의 엔티티: the record of one quality (q) within a quality log. Rows
 * go with their log: uuid refers to play_quality_log and a deleted log deletes its rows.
 */
@Entity(tableName = "play_quality_record_log",
        primaryKeys = {"uuid", "q"},
        foreignKeys = @ForeignKey(entity = ObteVanLog2.class, parentColumns = "uuid", childColumns = "uuid",
                onDelete = ForeignKey.CASCADE))
public class ObteVanLogItem {

    // Together with q forms the primary key, so one log holds at most one row per quality.
    @ColumnInfo(name = "uuid")
    @NonNull
    private String uuid;

    // Copied from the parent log by ObteVanLog2's constructor, so parent and child carry the same
    // value.
    @ColumnInfo(name = "target_id")
    private long targetId;

    // Non-null part of the key, so a record whose key is null cannot be stored.
    @ColumnInfo(name = "q")
    @NonNull
    private String quality;

    @ColumnInfo(name = "qit")
    private String qualityIt;

    @ColumnInfo(name = "bt")
    private String bufferTime;

    @ColumnInfo(name = "bc")
    private String bufferCount;

    @ColumnInfo(name = "wt")
    private String waitTime;

    @ColumnInfo(name = "sp")
    private String speed;

    // Room and ObteVanLog2 both create rows through this; all fields start null or zero until the
    // setters run.
    public ObteVanLogItem() {
        super();
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public long getTargetId() {
        return targetId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getQualityIt() {
        return qualityIt;
    }

    public void setQualityIt(String qualityIt) {
        this.qualityIt = qualityIt;
    }

    public String getBufferTime() {
        return bufferTime;
    }

    public void setBufferTime(String bufferTime) {
        this.bufferTime = bufferTime;
    }

    public String getBufferCount() {
        return bufferCount;
    }

    public void setBufferCount(String bufferCount) {
        this.bufferCount = bufferCount;
    }

    public String getWaitTime() {
        return waitTime;
    }

    public void setWaitTime(String waitTime) {
        this.waitTime = waitTime;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }
}
