/*
 * Stores ObteVanLog2 entries through ObteVanLogDao behind the TaskStore interface. Writes are
 * scheduled on a background scheduler and return immediately. Add and update both call
 * insertReplace with the log and its quality records, so updating a log is the same write as
 * adding it. getTasks reads on the calling thread, converts each stored ObteVanLog3 with toLog,
 * skips entries that convert to null, and copies each stored id onto its result.
 */
package app.obtevan.db;

import com.naver.audio.logreport.LogReportRoomDatabase;

import io.reactivex.Scheduler;

import java.util.ArrayList;
import java.util.List;

import rx.scheduler.MainThreadScheduler;
import playback.logreport.TaskStore;

public class PlayLogSyncRepository implements TaskStore<ObteVanLog2> {

    private ObteVanLogDao dao;
    private Scheduler executor;

    public PlayLogSyncRepository(LogReportRoomDatabase logReportRoomDatabase) {
        this.dao = logReportRoomDatabase.getObteVanLogDao();
        this.executor = MainThreadScheduler.background();
    }

    @Override
    public void addTask(final ObteVanLog2 log) {
        executor.scheduleDirect(new Runnable() {
            @Override
            public void run() {
                dao.insertReplace(log, log.getQualityRecords());
            }
        });

    }

    @Override
    public List<ObteVanLog2> getTasks() {
        List<ObteVanLog3> logs = dao.queryRecent();
        // A null query result is passed on as null, while an empty result gives an empty list.
        if (logs == null) {
            return null;
        }
        List<ObteVanLog2> logList = new ArrayList<>();
        for (ObteVanLog3 log : logs) {
            ObteVanLog2 q = log.toLog();
            // Rows whose conversion yields null are dropped, so the returned list can be shorter
            // than the query result.
            if (q == null) {
                continue;
            }
            // Copies the stored row's id onto the converted log before adding it.
            q.setId(log.getId());
            logList.add(q);
        }
        return logList;
    }

    @Override
    public void removeTask(final ObteVanLog2 log) {
        executor.scheduleDirect(new Runnable() {
            @Override
            public void run() {
                dao.deleteEntity(log);
            }
        });
    }

    @Override
    public void updateTask(final ObteVanLog2 log) {
        // Uses the same insertReplace call as addTask, writing the log together with its quality
        // records.
        executor.scheduleDirect(new Runnable() {
            @Override
            public void run() {
                dao.insertReplace(log, log.getQualityRecords());
            }
        });
    }
}
