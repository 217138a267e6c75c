/*
 * Drives playback log report agents from one background HandlerThread. Finish, seek and snapshot
 * events arrive as messages and new agents as posted runnables; each event is reported to the
 * queued agents whose timestamp equals the playback id, and agents that ask to stop or whose
 * playback finished are reset and dropped. While tasks remain, a one-second watchdog message keeps
 * pulling fresh snapshots from the SnapshotProvider. start must run before any other method, since
 * the handler exists only afterwards.
 */
package playback.logreport;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.playback.Playback;
import com.naver.playback.PlaybackSnapshot;
import com.naver.playback.logreport.DaoLogReportAgent;
import com.naver.playback.logreport.LogReportAgent;

import playback.log.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LogReportScheduler {

    private final static String TAG = "f";

    /**
     * Both lists are changed only on the handler thread, but copy-on-write lets dump read them
     * from other threads and lets the dispatch loops remove entries while iterating their
     * snapshots.
     */
    private final CopyOnWriteArrayList<LogReportTask> tasks = new CopyOnWriteArrayList<>();
    private final CopyOnWriteArrayList<LogReportTask> restoredTasks = new CopyOnWriteArrayList<>();
    private Handler handler;
    private HandlerThread watchdogThread;

    private final LogReportHandler reportHandler;
    private final SnapshotProvider snapshotProvider;
    private final boolean restoreEnabled;

    public LogReportScheduler(@NonNull LogReportHandler reportHandler, @NonNull SnapshotProvider provider, boolean restoreEnabled) {
        this.reportHandler = reportHandler;
        this.snapshotProvider = provider;
        this.restoreEnabled = restoreEnabled;
    }


    private List<LogReportTask> wrapTasks(List<? extends LogReportAgent> agents, boolean isRestored) {

        List<LogReportTask> wrappedTasks = new ArrayList<>();
        for (LogReportAgent agent : agents) {
            LogReportTask task = new LogReportTask(agent, isRestored);
            wrappedTasks.add(task);
        }

        return wrappedTasks;
    }

    private void createHandler() {
        handler = new Handler(watchdogThread.getLooper()) {

            @Override
            public void handleMessage(Message msg) {
                // Message 4 carries the finished playback's timestamp, 3 and 2 carry a snapshot (3
                // also the seek bundle), and 1 fetches its own; they map to report types 2, 1 and
                // 0 for seek, snapshot and watchdog.
                switch (msg.what) {
                    case 4: // 재생 종료
                        long timestampMillis = (Long) msg.obj;
                        removeFinishedAgents(timestampMillis);
                        break;
                    case 3: // 탐색
                        PlaybackSnapshot snapshotOnSeek = (PlaybackSnapshot) msg.obj;
                        Bundle bundle = msg.getData();
                        if (snapshotOnSeek != null) {
                            dispatchSnapshot(2, snapshotOnSeek, bundle);
                        }
                        break;

                    case 2: // 스냅샷
                        PlaybackSnapshot snapshot = (PlaybackSnapshot) msg.obj;
                        if (snapshot != null) {
                            dispatchSnapshot(1, snapshot, null);
                        }
                        break;

                    case 1: // Watchdog
                        PlaybackSnapshot reportSnapshot = snapshotProvider.getSnapshot();
                        dispatchSnapshot(0, reportSnapshot, null);
                        break;
                }

                // Dropping the pending watchdog first keeps one timer alive; a snapshot handled
                // 300 ms after a watchdog moves the next one to 1000 ms after the snapshot. Posted
                // runnables bypass handleMessage, so newly enqueued agents get the watchdog only
                // from the next message.
                handler.removeMessages(1);

                // 태스크가 남아 있을 경우 -> 재귀로 Watchdog 을 다시 걸어서 지속적으로 체크
                if (tasks.size() > 0) {
                    Message delayedMessage = handler.obtainMessage(1);
                    handler.sendMessageDelayed(delayedMessage, 1000L);
                }
            }

        };
    }

    private boolean matchesPlayback(LogReportTask task, Playback playback) {
        // A task belongs to a playback when its agent's timestamp equals the playback id.
        return playback.getId() == task.getAgent().getTimestamp();
    }

    /**
     * Every task with the finished timestamp is reset and removed, since the loop walks a snapshot
     * of the list.
     */
    private void removeFinishedAgents(long finishedTimestamp) {

        for (LogReportTask task : tasks) {
            LogReportAgent agent = task.getAgent();
            if (agent.getTimestamp() == finishedTimestamp) {

                Logger2.info(TAG, "remove task on onPlaybackFinished() : " + task.getAgent().getKey());
                agent.reset();
                tasks.remove(task);
            }
        }
    }

    private void dispatchSnapshot(int reportType, @NonNull PlaybackSnapshot snapshot, @Nullable Bundle extra) {

        // 1. dispatch task on queue
        for (LogReportTask task : tasks) {
            LogReportAgent agent = task.getAgent();

            if (matchesPlayback(task, snapshot.getPlayback())) {
                // Only matching agents are reported to; a return of 1 resets the agent, hands a
                // DaoLogReportAgent to onAgentAdded and drops the task, while other values keep it
                // queued.
                int ret = agent.report(reportType, snapshot, extra);

                // 1: 스케줄링 중지
                if (ret == 1) {
                    agent = task.getAgent();
                    Logger2.info(TAG, "remove task on STOP_SCHEDULING : " + agent.getKey());
                    task.getAgent().reset();

                    if (agent instanceof DaoLogReportAgent) {
                        reportHandler.onAgentAdded((DaoLogReportAgent) agent);
                    }

                    tasks.remove(task);
                }
            }
        }

        // 2. dispatch restored task
        for (LogReportTask task : restoredTasks) {

            LogReportAgent agent = task.getAgent();
            LogReportAgent restoredAgent = task.getAgent();

            // Restored tasks last one dispatch: each is removed, nothing is reported to it, and
            // only an enabled DaoLogReportAgent is first passed to onAgentAdded.
            if (restoredAgent instanceof DaoLogReportAgent && ((DaoLogReportAgent) restoredAgent).isEnabled()) {

                Logger2.debug(TAG, "### DaoLogReportAgent will be removed because onOverdueAgent() returns true : " + agent.getKey());
                reportHandler.onAgentAdded((DaoLogReportAgent) restoredAgent);
            }

            restoredTasks.remove(task);
        }
    }

    private void restoreAgents() {

        if (restoreEnabled) {
            // Restoring is posted ahead of the first watchdog message on the same queue, so
            // restored agents are loaded before that first dispatch drains them.
            handler.post(new Runnable() {
                @Override
                public void run() {

                    List<DaoLogReportAgent> restoredTasks = reportHandler.getRestoredAgents();
                    if (restoredTasks != null) {
                        Logger2.info(TAG, "restoredAgents : " + restoredTasks.size());
                        List<LogReportTask> rt = wrapTasks(restoredTasks, true);
                        LogReportScheduler.this.restoredTasks.addAll(rt);
                    }
                }
            });
        }

        Message msg = handler.obtainMessage(1);
        handler.sendMessage(msg);
    }

    public String dump() {

        if (tasks == null || tasks.size() == 0) {
            return "## Total Log Report Agent : empty";
        }

        StringBuilder sb = new StringBuilder();
        sb.append("## Count of Total Log Report Agent : ").append(tasks.size()).append("\n");
        sb.append("-------------------------").append("\n");
        // Each task's name is its agent's describe() text, separated by blank lines.
        for (LogReportTask task : tasks) {
            sb.append(task.getName()).append("\n\n");
        }

        return sb.toString();
    }

    public void enqueueAgents(@NonNull final List<LogReportAgent> agents) {

        // An empty list posts nothing; agents are started and queued in one runnable, so no
        // message handled on this thread sees a queued agent that has not started.
        if (agents.size() == 0) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {

                Logger2.info(TAG, "enqueueLogReportAgents() : " + agents.size());
                for (LogReportAgent agent : agents) {
                    agent.start();
                }

                List<LogReportTask> wrappedTasks = wrapTasks(agents, false);
                tasks.addAll(wrappedTasks);
            }
        });
    }

    @NonNull
    public LogReportHandler getReportHandler() {
        return reportHandler;
    }

    public void sendFinished(long timestamp) {
        Message msg = handler.obtainMessage(4, timestamp);
        handler.sendMessage(msg);
    }

    public void sendSnapshot(PlaybackSnapshot snapshot) {

        Message msg = handler.obtainMessage(2, snapshot);
        handler.sendMessage(msg);
    }

    public void sendSeek(PlaybackSnapshot snapshot, long prevPosition, long position) {

        Message msg = handler.obtainMessage(3, snapshot);
        Bundle bundle = new Bundle();
        // These two keys reach agent.report as the extra bundle of a seek report.
        bundle.putLong("SEEK_PREV_POS", prevPosition);
        bundle.putLong("SEEK_TO_POS", position);
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    public void start() {
        // Creates the thread, then the handler on its looper, then queues restore and the first
        // watchdog; calling a send or enqueue method before this finds a null handler.
        watchdogThread = new HandlerThread("log-report-watchdog");
        watchdogThread.start();

        createHandler();
        restoreAgents();
    }

    public void stop() {
        // Clears every pending message and runnable, watchdog included, before the looper quits;
        // queued tasks stay in the list.
        handler.removeCallbacksAndMessages(null);
        watchdogThread.quitSafely();
    }

    /**
     * 재생기로부터 스냅샷 정보를 가져오는 인터페이스입니다.
     */
    public interface SnapshotProvider {
        /**
         * Called on the handler thread for each watchdog tick; the result must not be null, since
         * dispatch dereferences it.
         */
        @NonNull
        PlaybackSnapshot getSnapshot();
    }
}
