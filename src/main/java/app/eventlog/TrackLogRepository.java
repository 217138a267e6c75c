/*
 * Adapts the track log DAO to the TaskStore interface. Reads go straight to the DAO on the calling
 * thread. Adds, removals and updates are queued as runnables on one dedicated background thread,
 * which runs them one at a time in submission order, so writes never overlap. Because reads are
 * not queued, a getTasks call made right after addTask may run before the insert does.
 */
package app.eventlog;

import com.naver.audio.logreport.LogReportRoomDatabase;

import playback.logreport.TaskStore;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.Scheduler;

import java.util.List;
import java.util.concurrent.Executors;

public class TrackLogRepository implements TaskStore<TrackLogEntity> {
    private TrackLogDao dao;
    private Scheduler scheduler;

    public TrackLogRepository(LogReportRoomDatabase db) {
        this.dao = db.getTrackLogDao();
        // Wraps a new single-thread executor, so each repository instance has its own write
        // thread.
        this.scheduler = Schedulers.from(Executors.newSingleThreadExecutor());
    }

    @Override
    public List<TrackLogEntity> getTasks() {
        // Runs synchronously and blocks the caller for the whole query.
        return dao.loadRecent();
    }

    @Override
    public void removeTask(final TrackLogEntity task) {
        // Returns at once; an exception from the DAO is raised on the scheduler thread, not to
        // this caller.
        scheduler.scheduleDirect(new Runnable() {
            @Override
            public void run() {
                dao.delete(task);
            }
        });
    }

    @Override
    public void addTask(final TrackLogEntity task) {
        scheduler.scheduleDirect(new Runnable() {
            @Override
            public void run() {
                dao.insert(task);
            }
        });
    }

    @Override
    public void updateTask(final TrackLogEntity task) {
        scheduler.scheduleDirect(new Runnable() {
            @Override
            public void run() {
                dao.update(task);
            }
        });
    }
}
