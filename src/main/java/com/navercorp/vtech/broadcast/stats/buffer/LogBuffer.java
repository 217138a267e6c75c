package com.navercorp.vtech.broadcast.stats.buffer;

import androidx.annotation.NonNull;

import com.navercorp.vtech.broadcast.stats.model.LiveLog;

import java.util.List;

/**
 * Holds broadcast logs until they are flushed to the stats reporter.
 */
public interface LogBuffer {
    boolean addLog(@NonNull LiveLog log);

    void flush();

    void clear();

    List<LiveLog> getLogs();
}
