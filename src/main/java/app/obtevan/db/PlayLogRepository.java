/*
 * Puts PlayLogDao behind the TaskStore interface for PlayLogEntity. Adds, removes and updates hand
 * the DAO call to the scheduler and return before it runs, so a write may not yet be visible to a
 * getTasks call that follows it. getTasks queries on the calling thread and returns at most the
 * 100 newest rows.
 */
package app.obtevan.db;

import com.naver.audio.logreport.LogReportRoomDatabase;

import io.reactivex.Scheduler;

import java.util.List;

import rx.scheduler.MainThreadScheduler;
import playback.logreport.TaskStore;

/**
 * 재생 로그를 로컬 DB에 저장한다. 쓰기 작업은 백그라운드 스케줄러에서 실행된다.
 */
public class PlayLogRepository implements TaskStore<PlayLogEntity> {

    /**
     * Both fields are set only in the constructor and shared by every scheduled task.
     */
    private PlayLogDao dao;
    private Scheduler scheduler;

    public PlayLogRepository(LogReportRoomDatabase logReportRoomDatabase) {
        this.dao = logReportRoomDatabase.getPlayLogDao();
        this.scheduler = MainThreadScheduler.background();
    }

    @Override
    public void addTask(final PlayLogEntity playLog) {
        scheduler.scheduleDirect(new Runnable() {
            @Override
            public void run() {
                dao.insertLog(playLog);
            }
        });
    }

    /**
     * Runs the query synchronously on the caller's thread, unlike the write methods.
     */
    @Override
    public List<PlayLogEntity> getTasks() {
        return dao.getRecentLogs();
    }

    /**
     * Deletion matches on uuid only, so the entity passed in needs just the right key.
     */
    @Override
    public void removeTask(final PlayLogEntity playLog) {
        scheduler.scheduleDirect(new Runnable() {
            @Override
            public void run() {
                dao.deleteLog(playLog);
            }
        });
    }


    @Override
    public void updateTask(final PlayLogEntity playLog) {
        scheduler.scheduleDirect(new Runnable() {
            @Override
            public void run() {
                dao.updateLog(playLog);
            }
        });
    }
}
