/*
 * Builds the log agents for one play session of a downloaded audiobook. The first is a ticket log
 * agent that finds the chapter's audio id offline. A playback history agent is added only when a
 * history sync was supplied. Each agent gets a fresh random UUID as its id, and the handler
 * argument goes to neither agent.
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
 * AudioBook을 다운로드 할 때 사용하는 로그 수집기
 * */
public class AudioBookOfflineLogAgentsFactory extends LogReportAgentsFactory {
    /**
     * Null means createAgents returns a list holding only the ticket agent.
     */
    private final PlaybackHistorySync historySync;

    public AudioBookOfflineLogAgentsFactory(@Nullable PlaybackHistorySync historySync) {
        this.historySync = historySync;
    }

    @Override
    @Nullable
    public List<LogReportAgent> createAgents(@NonNull LogReportHandler logReporter, long playSessionId) {
        List<LogReportAgent> agents = new ArrayList<>();
        agents.add(new AudioBookTicketLogOfflineAgent(UUID.randomUUID().toString(), playSessionId));
        if (historySync != null) {
            agents.add(new UserPlaybackHistoryAgent(UUID.randomUUID().toString(), playSessionId, historySync));
        }
        return agents;
    }
}
