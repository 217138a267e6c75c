/*
 * Creates, for one track, a statistics agent and an event-history agent, each keyed by the handler
 * from its own random UUID and both tied to the same track id as source id.
 */
package com.naver.audio.logreport.navermusic;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.playback.logreport.LogReportAgent;
import com.naver.playback.logreport.LogReportAgentsFactory;

import playback.logreport.LogReportHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class NaverMusicLogAgentsFactory extends LogReportAgentsFactory {
    @Override
    @Nullable
    public List<LogReportAgent> createAgents(@NonNull LogReportHandler logHandler, long trackId) {
        // The list holds the TrackStLogReportAgent first, then the EventLogAgent.
        List<LogReportAgent> agents = new ArrayList<>();
        agents.add(new TrackStLogReportAgent(logHandler, logHandler.buildKey(UUID.randomUUID().toString()), trackId));
        agents.add(new EventLogAgent(logHandler, logHandler.buildKey(UUID.randomUUID().toString()), trackId));
        return agents;
    }
}
