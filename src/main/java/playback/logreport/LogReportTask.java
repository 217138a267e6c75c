/*
 * Wraps one LogReportAgent for the scheduler's queues and records whether it came from restore;
 * its identity is the agent's.
 */
package playback.logreport;

import androidx.annotation.NonNull;

import com.naver.playback.logreport.LogReportAgent;

public class LogReportTask {

    private LogReportAgent agent;
    private boolean restored;

    LogReportTask(@NonNull LogReportAgent agent, boolean restored) {
        this.agent = agent;
        this.restored = restored;
    }

    public String getName() {
        return agent.describe();
    }

    @NonNull
    LogReportAgent getAgent() {
        return agent;
    }

    /**
     * Equality and hash delegate to the agent, so removing a task from a list removes the first
     * entry holding an equal agent.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof LogReportTask)) {
            return false;
        }

        LogReportTask task = (LogReportTask) o;
        return getAgent().equals(task.getAgent());
    }


    @Override
    public int hashCode() {
        return agent.hashCode();
    }

    @Override
    public String toString() {
        // The restored flag is read only here.
        return "LogReportTask{" +
                "logReportAgent=" + agent +
                ", isRestored=" + restored +
                '}';
    }
}
