/*
 * Passes log operations on to a list of child LogBuffers. Adding offers a log to each child in
 * order, flushing and clearing reach every child, and reading joins each child's logs in list
 * order.
 */
package com.navercorp.vtech.broadcast.stats.buffer;

import androidx.annotation.NonNull;

import com.navercorp.vtech.broadcast.stats.model.LiveLog;

import java.util.ArrayList;
import java.util.List;

public class CompositeLogBuffer implements LogBuffer {
    @NonNull
    private List<LogBuffer> buffers = new ArrayList<>();

    /**
     * Returns a new ListLogBuffer, not a composite.
     */
    public static LogBuffer create() {
        return new ListLogBuffer();
    }

    @Override
    public boolean addLog(@NonNull LiveLog log) {
        // stop passing the log on once a buffer rejects it
        for(LogBuffer buffer : buffers) {
            if (!buffer.addLog(log)) {
                break;
            }
        }
        // Reports success to the caller whatever the children returned.
        return true;
    }

    @Override
    public void flush() {
        for (LogBuffer buffer : buffers) { buffer.flush(); }
    }

    @Override
    public void clear() {
        for (LogBuffer buffer : buffers) { buffer.clear(); }
        // Once each child is cleared the composite also drops them, so later calls reach no
        // buffer.
        buffers.clear();
    }

    @Override
    public List<LiveLog> getLogs() {
        List<LiveLog> collection = new ArrayList<>();
        for (LogBuffer buffer : buffers) {
            collection.addAll(buffer.getLogs());
        }
        return collection;
    }
}
