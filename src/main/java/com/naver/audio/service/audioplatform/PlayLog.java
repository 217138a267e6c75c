/*
 * Holds one play log as eighteen String fields filled through a Builder. The constructor sets sid
 * and aid, each setter writes one more field and returns the builder, and build() gives back the
 * instance the builder has been filling. The getters are the only way to read the log, so code
 * that sends or stores it reads the same object the builder wrote.
 */
package com.naver.audio.service.audioplatform;

/**
 * One play log of the audio platform: the fields PlayLogReportAgent sends and PlayLogEntity
 * stores. Built through {@link Builder}, read through its getters.
 */
public class PlayLog {

    /**
     * sid and aid are set only by the Builder constructor; every other field stays null unless its
     * setter is called.
     */
    private String sid;
    private String aid;
    private String pv;
    private String cc;
    private String d;
    private String os;
    private String osv;
    /**
     * pt is a String here, unlike EventLog's float pt, so any number formatting has to happen
     * before setPt.
     */
    private String pt;
    private String q;
    private String cip;
    private String age;
    private String g;
    private String uid;
    private String ucc;
    private String ua;
    /**
     * extra is a plain String in this log, not an Extra block as in EventLog.
     */
    private String extra;
    private String ccId;
    private String stg;

    public String getSid() {
        return sid;
    }

    public String getAid() {
        return aid;
    }

    public String getPv() {
        return pv;
    }

    public String getCc() {
        return cc;
    }

    public String getD() {
        return d;
    }

    public String getOs() {
        return os;
    }

    public String getOsv() {
        return osv;
    }

    public String getPt() {
        return pt;
    }

    public String getQ() {
        return q;
    }

    public String getCip() {
        return cip;
    }

    public String getAge() {
        return age;
    }

    public String getG() {
        return g;
    }

    public String getUid() {
        return uid;
    }

    public String getUcc() {
        return ucc;
    }

    public String getUa() {
        return ua;
    }

    public String getExtra() {
        return extra;
    }

    public String getCcId() {
        return ccId;
    }

    public String getStg() {
        return stg;
    }

    public static class Builder {
        /**
         * The log exists as soon as the builder does, and setters write into it without checks, so
         * a null is stored as given.
         */
        private final PlayLog log = new PlayLog();

        /**
         * serviceId goes into sid and audioId into aid; both are Strings, so passing them in
         * swapped order still compiles.
         */
        public Builder(String serviceId, String audioId) {
            log.sid = serviceId;
            log.aid = audioId;
        }

        public Builder setPv(String pv) {
            log.pv = pv;
            return this;
        }

        public Builder setCc(String cc) {
            log.cc = cc;
            return this;
        }

        public Builder setD(String d) {
            log.d = d;
            return this;
        }

        public Builder setOs(String os) {
            log.os = os;
            return this;
        }

        public Builder setOsv(String osv) {
            log.osv = osv;
            return this;
        }

        public Builder setPt(String pt) {
            log.pt = pt;
            return this;
        }

        public Builder setQ(String q) {
            log.q = q;
            return this;
        }

        public Builder setCip(String cip) {
            log.cip = cip;
            return this;
        }

        public Builder setAge(String age) {
            log.age = age;
            return this;
        }

        public Builder setG(String g) {
            log.g = g;
            return this;
        }

        public Builder setUid(String uid) {
            log.uid = uid;
            return this;
        }

        public Builder setUcc(String ucc) {
            log.ucc = ucc;
            return this;
        }

        public Builder setUa(String ua) {
            log.ua = ua;
            return this;
        }

        public Builder setExtra(String extra) {
            log.extra = extra;
            return this;
        }

        public Builder setCcId(String ccId) {
            log.ccId = ccId;
            return this;
        }

        public Builder setStg(String stg) {
            log.stg = stg;
            return this;
        }

        /**
         * build() returns the same instance on each call, so setter calls after build() still
         * change a log already handed out.
         */
        public PlayLog build() {
            return log;
        }
    }
}
