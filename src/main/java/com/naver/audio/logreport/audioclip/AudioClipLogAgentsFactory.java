/*
 * Builds the log agents for one play session of streamed audio clips. It adds three agents keyed
 * through the handler's buildKey and an online ticket log agent. A playback history agent is added
 * only when a history sync is present. Each agent gets its own random UUID, so no two agents in a
 * session share an id.
 */
package com.naver.audio.logreport.audioclip;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.audio.PlaybackHistorySync;
import com.naver.audio.logreport.audioplatform.PlayLogReportAgent;
import com.naver.audio.logreport.audioplatform.ObteVanLogReportAgent;
import com.naver.audio.logreport.audioplatform.UserPlaybackHistoryAgent;
import com.naver.audio.logreport.navermusic.EventLogAgent;
import com.naver.playback.logreport.LogReportAgent;
import com.naver.playback.logreport.LogReportAgentsFactory;
import playback.logreport.LogReportHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AudioClipLogAgentsFactory extends LogReportAgentsFactory {
    private final PlaybackHistorySync historySync;

    /**
     * The no-argument form leaves the history sync null, so no history agent is created.
     */
    public AudioClipLogAgentsFactory() {
        this(null);
    }

    public AudioClipLogAgentsFactory(@Nullable PlaybackHistorySync historySync) {
        this.historySync = historySync;
    }

    @Override
    public @Nullable List<LogReportAgent> createAgents(@NonNull LogReportHandler logReporter, long playSessionId) {
        List<LogReportAgent> agents = new ArrayList<>();
        // Only the first three agents receive the handler and a key built from it; the last two
        // take the raw UUID string as their id.
        agents.add(new PlayLogReportAgent(logReporter, logReporter.buildKey(UUID.randomUUID().toString()), playSessionId));
        agents.add(new ObteVanLogReportAgent(logReporter, logReporter.buildKey(UUID.randomUUID().toString()), playSessionId));
        agents.add(new EventLogAgent(logReporter, logReporter.buildKey(UUID.randomUUID().toString()), playSessionId));
        agents.add(new TicketLogOnlineAgent(UUID.randomUUID().toString(), playSessionId));
        if (historySync != null) {
            agents.add(new UserPlaybackHistoryAgent(UUID.randomUUID().toString(), playSessionId, historySync));
        }

        return agents;
    }
}
