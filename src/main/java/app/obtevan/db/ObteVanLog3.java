package app.obtevan.db;

import androidx.room.Embedded;
import androidx.room.Relation;

import java.util.List;

/**
 * A quality log with its record rows, as ObteVanLogDao2.queryRecent reads them in one transaction.
 */
public class ObteVanLog3 {

    @Embedded
    private ObteVanLog2 log;

    @Relation(parentColumn = "uuid", entityColumn = "uuid")
    public List<ObteVanLogItem> items;

    public ObteVanLog2 getLog() {
        return log;
    }

    public void setLog(ObteVanLog2 log) {
        this.log = log;
    }

    /** The stored log with its record rows attached, or null when the row held no log. */
    public ObteVanLog2 toLog() {
        if (log != null) {
            log.setQualityRecords(items);
        }
        return log;
    }

    public String getId() {
        return log == null ? null : log.getUuid();
    }
}
