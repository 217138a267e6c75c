package com.naver.audio.service.audioplatform;

import androidx.annotation.NonNull;

/**
 * One record of a playback event log: its sequence (sq), time (t), event name (e) and the
 * playback position in seconds (ct). The key is the record's own id; records sort by sequence.
 */
public class EventRecord implements Comparable<EventRecord> {

    private final String key;
    private int sq;
    private String t;
    private String e;
    private float ct;

    private EventRecord(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public int getSq() {
        return sq;
    }

    public String getT() {
        return t;
    }

    public String getE() {
        return e;
    }

    public float getCt() {
        return ct;
    }

    @Override
    public int compareTo(@NonNull EventRecord other) {
        return Integer.compare(sq, other.sq);
    }

    public static class Builder {
        private final EventRecord record;

        public Builder(String id) {
            record = new EventRecord(id);
        }

        public Builder setSq(int sq) {
            record.sq = sq;
            return this;
        }

        public Builder setT(String t) {
            record.t = t;
            return this;
        }

        public Builder setE(String e) {
            record.e = e;
            return this;
        }

        public Builder setCt(float ct) {
            record.ct = ct;
            return this;
        }

        public EventRecord build() {
            return record;
        }
    }
}
