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
}
