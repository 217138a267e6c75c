/*
 * Builds the log-report agents for one playback. It always adds a play-log agent, an ObteVan
 * quality agent and an event-log agent, each given a key that the handler builds from a fresh
 * random UUID and each tagged with the playback timestamp. A playback-history agent is added only
 * when a history sync was passed in.
 */
package com.naver.audio.logreport.audioplatform;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.audio.PlaybackHistorySync;
import com.naver.audio.logreport.navermusic.EventLogAgent;
import com.naver.playback.logreport.LogReportAgent;
import com.naver.playback.logreport.LogReportAgentsFactory;

import playback.logreport.LogReportHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AudioPlatformLogAgentsFactory extends LogReportAgentsFactory {

    private final PlaybackHistorySync playbackHistorySync;

    public AudioPlatformLogAgentsFactory() {
        // With no sync, createAgents skips the history agent, so no playback positions are posted
        // for playbacks built by this factory.
        this(null);
    }

    public AudioPlatformLogAgentsFactory(@Nullable PlaybackHistorySync playbackHistorySync) {
        this.playbackHistorySync = playbackHistorySync;
    }

    @Override
    @Nullable
    public List<LogReportAgent> createAgents(@NonNull LogReportHandler logReportHandler, long timestamp) {
        List<LogReportAgent> logReportAgents = new ArrayList<>();
        // Each agent gets its own random UUID, so the three handler-keyed agents do not share a
        // key within one playback.
        logReportAgents.add(new PlayLogReportAgent(logReportHandler, logReportHandler.buildKey(UUID.randomUUID().toString()), timestamp));
        logReportAgents.add(new ObteVanLogReportAgent(logReportHandler, logReportHandler.buildKey(UUID.randomUUID().toString()), timestamp));
        logReportAgents.add(new EventLogAgent(logReportHandler, logReportHandler.buildKey(UUID.randomUUID().toString()), timestamp));
        if(playbackHistorySync != null) {
            // This agent takes the raw UUID string as its name, not a key built by the handler.
            logReportAgents.add(new UserPlaybackHistoryAgent(UUID.randomUUID().toString(), timestamp, playbackHistorySync));
        }
        return logReportAgents;
    }
}
