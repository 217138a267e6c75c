/*
 * Reports whether any record in a list carries a terminal playback event name, checking each
 * record's e value with PlaybackEvent.isTerminalName; a null or empty list gives false.
 */
package app.eventlog;

import com.naver.audio.service.audioplatform.EventRecord;

import app.util.CollectionUtils;

import java.util.List;

public class EventRecordChecker {
    public static boolean containsTerminalRecord(List<EventRecord> list) {
        if (CollectionUtils.isNullOrEmpty(list)) {
            return false;
        }
        for (EventRecord eventRecord : list) {
            if (PlaybackEvent.isTerminalName(eventRecord.getE())) {
                return true;
            }
        }
        return false;
    }
}
