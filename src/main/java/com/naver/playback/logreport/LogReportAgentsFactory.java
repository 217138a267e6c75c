/*
 * Builds the log report agents for a handler and timestamp; it may return null, so callers must
 * check.
 */
package com.naver.playback.logreport;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.playback.InterProcessParamElement;

import playback.logreport.LogReportHandler;

import java.util.List;

public abstract class LogReportAgentsFactory extends InterProcessParamElement {

    @Nullable
    public abstract List<LogReportAgent> createAgents(@NonNull LogReportHandler dao, long timestamp);
}
