package com.naver.audio.service.audioplatform;

/**
 * The body of an event log request: the log it carries.
 */
public class EventLogRequestBody {

    private final EventLog log;

    public EventLogRequestBody(EventLog log) {
        this.log = log;
    }

    public EventLog getLog() {
        return log;
    }
}
