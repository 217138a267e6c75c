/*
 * Builds one event log step by step. Builder creates the EventLog with its transaction id, each
 * setter writes one field straight into it, and build() hands back that same instance.
 * EventLogRequestBody wraps the result, Event holds its records and Extra its extra block.
 */
package com.naver.audio.service.audioplatform;

/**
 * One playback event log of a transaction (tid): content id, audio id, device id, play time,
 * stage, its records and the extra block.
 */
public class EventLog {

    /**
     * tid is the only final field and the only one required. Every other field stays null or 0
     * unless its setter runs.
     */
    private final String tid;
    private String cid;
    private String aid;
    private String did;
    private float pt;
    private String stg;
    private Event event;
    private Extra extra;

    /**
     * The constructor is private, so a log can only come from Builder.
     */
    private EventLog(String tid) {
        this.tid = tid;
    }

    public String getTid() {
        return tid;
    }

    public String getCid() {
        return cid;
    }

    public String getAid() {
        return aid;
    }

    public String getDid() {
        return did;
    }

    public float getPt() {
        return pt;
    }

    public String getStg() {
        return stg;
    }

    public Event getEvent() {
        return event;
    }

    public Extra getExtra() {
        return extra;
    }

    /**
     * Setters return the builder for chaining and may be called in any order or more than once,
     * and the last value wins.
     */
    public static class Builder {
        private final EventLog log;

        public Builder(String transactionId) {
            log = new EventLog(transactionId);
        }

        public Builder setCid(String cid) {
            log.cid = cid;
            return this;
        }

        public Builder setAid(String aid) {
            log.aid = aid;
            return this;
        }

        public Builder setDid(String did) {
            log.did = did;
            return this;
        }

        public Builder setPt(float pt) {
            log.pt = pt;
            return this;
        }

        public Builder setStg(String stg) {
            log.stg = stg;
            return this;
        }

        public Builder setEvent(Event event) {
            log.event = event;
            return this;
        }

        public Builder setExtra(Extra extra) {
            log.extra = extra;
            return this;
        }

        /**
         * build() returns the builder's own instance, not a copy. A setter called after build()
         * therefore changes the log already returned, and calling build() twice yields the same
         * object.
         */
        public EventLog build() {
            return log;
        }
    }
}
