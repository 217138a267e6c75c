/*
 * Holds one play quality record as plain strings, built through the nested Builder, which needs
 * the key up front and leaves any field it is not given as null.
 */
package com.naver.audio.service.audioplatform;

/**
 * One quality record of a play quality log: its key, buffering count and time, initial loading time, seek points and listening time.
 */
public class PlayQualityRecord {

    private String key;
    private String bc;
    private String bt;
    private String qit;
    private String sp;
    private String wt;

    public String getKey() {
        return key;
    }

    public String getBc() {
        return bc;
    }

    public String getBt() {
        return bt;
    }

    public String getQit() {
        return qit;
    }

    public String getSp() {
        return sp;
    }

    public String getWt() {
        return wt;
    }

    public static class Builder {
        /**
         * The builder fills a single record in place, and build returns that same object, so
         * setter calls made after build still change a record already handed out; use one builder
         * for one record only.
         */
        private final PlayQualityRecord log = new PlayQualityRecord();

        public Builder(String key) {
            log.key = key;
        }

        public Builder setBc(String bc) {
            log.bc = bc;
            return this;
        }

        public Builder setBt(String bt) {
            log.bt = bt;
            return this;
        }

        public Builder setQit(String qit) {
            log.qit = qit;
            return this;
        }

        public Builder setSp(String sp) {
            log.sp = sp;
            return this;
        }

        public Builder setWt(String wt) {
            log.wt = wt;
            return this;
        }

        public PlayQualityRecord build() {
            return log;
        }
    }
}
