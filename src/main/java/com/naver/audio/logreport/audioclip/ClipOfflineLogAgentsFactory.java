/*
 * Builds the agents for one play session of a downloaded clip. The first is a ticket log agent
 * that finds the episode's audio id offline. A playback history agent is added only when a history
 * sync was given, and each agent receives a new random UUID as its id.
 */
package com.naver.audio.logreport.audioclip;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.audio.PlaybackHistorySync;
import com.naver.audio.logreport.audioplatform.UserPlaybackHistoryAgent;
import com.naver.playback.logreport.LogReportAgent;
import com.naver.playback.logreport.LogReportAgentsFactory;
import playback.logreport.LogReportHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/***
 * Clip을 다운로드할 때 사용하는 TicketOfflineLog 수집기
 * */
public class ClipOfflineLogAgentsFactory extends LogReportAgentsFactory {
    /**
     * Null means createAgents returns a list holding only the ticket agent.
     */
    private final PlaybackHistorySync historySync;

    public ClipOfflineLogAgentsFactory(@Nullable PlaybackHistorySync historySync) {
        this.historySync = historySync;
    }

    @Override
    public @Nullable List<LogReportAgent> createAgents(@NonNull LogReportHandler logReporter, long playSessionId) {
        List<LogReportAgent> agents = new ArrayList<>();
        agents.add(new ClipTicketLogOfflineAgent(UUID.randomUUID().toString(), playSessionId));
        if (historySync != null) {
            agents.add(new UserPlaybackHistoryAgent(UUID.randomUUID().toString(), playSessionId, historySync));
        }

        return agents;
    }
}
