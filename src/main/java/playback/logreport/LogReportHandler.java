package playback.logreport;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.playback.logreport.DaoLogReportAgent;

import java.util.List;

/**
 * This abstract class helps callbacks from {@link LogReportScheduler}
 */
public abstract class LogReportHandler {

    /**
     * 복구가 필요한 Log Report Agent 목록을 반환합니다.
     * 반환된 Agent 는 Scheduler 내 복구 Queue 에 추가됩니다.
     *
     * @return 복구가 필요한 Log Report Agent 리스트, 없으면 null
     */
    @Nullable
    public abstract List<DaoLogReportAgent> getRestoredAgents();

    /**
     * The scheduler calls this when an agent's report returns 1 and for each enabled restored
     * agent.
     */
    public abstract void onAgentAdded(@NonNull DaoLogReportAgent agent);

    public abstract void onAgentFinished(@NonNull DaoLogReportAgent agent);

    public abstract void onAgentRemoved(@NonNull DaoLogReportAgent agent);

    /**
     * Must return a non-null key even for a null seed.
     */
    public abstract @NonNull
    String buildKey(@Nullable String seed);

}
