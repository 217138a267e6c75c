/*
 * Keeps logs in one in-memory ArrayList, and flushing and clearing both just empty it.
 */
package com.navercorp.vtech.broadcast.stats.buffer;

import androidx.annotation.NonNull;

import com.navercorp.vtech.broadcast.stats.model.LiveLog;

import java.util.ArrayList;
import java.util.List;

class ListLogBuffer implements LogBuffer {
    private List<LiveLog> logs = new ArrayList<>();

    @Override
    public List<LiveLog> getLogs() {
        // Hands out the backing list itself, so callers see later adds and clears.
        return logs;
    }

    @Override
    public void flush() {
        logs.clear();
    }

    @Override
    public void clear() {
        logs.clear();
    }

    @Override
    public boolean addLog(@NonNull LiveLog log) {
        return logs.add(log);
    }
}
