/*
 * Holds one play quality log as twenty-two String fields plus the ql list of PlayQualityRecord,
 * filled through a Builder. The constructor sets sid and aid, each setter writes one field and
 * returns the builder, and build() returns the instance being filled. Many field names match
 * PlayLog's (sid, aid, pv, d, os, osv, cc, cip, age, g, uid, ucc, ua, extra, stg). cdn, cc and du
 * share their names with Ail's fields from the audio platform token.
 */
package com.naver.audio.service.audioplatform;

import java.util.List;

/**
 * One play quality (ObteVan) log of the audio platform: what ObteVanLogReportAgent sends and stores; ql holds its quality records.
 */
public class PlayQualityLog {

    /**
     * Only sid and aid are set by the Builder constructor; every other field stays null until its
     * setter runs.
     */
    private String sid;
    private String aid;
    private String pt;
    private String pv;
    private String d;
    private String os;
    private String osv;
    private String cdn;
    private String cc;
    private String it;
    private String st;
    private String ct;
    private String ns;
    private String cip;
    private String age;
    private String g;
    private String uid;
    private String ucc;
    private String ua;
    /**
     * du is a String here while Ail.getDu() returns a long, so a value taken from Ail must be
     * turned into text first.
     */
    private String du;
    /**
     * ql is stored by reference. The list passed to setQl is the same one getQl returns, so later
     * changes to that list show in the log, and it stays null if setQl is never called.
     */
    private List<PlayQualityRecord> ql;
    private String extra;
    private String stg;

    public String getSid() {
        return sid;
    }

    public String getAid() {
        return aid;
    }

    public String getPt() {
        return pt;
    }

    public String getPv() {
        return pv;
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

    public String getCdn() {
        return cdn;
    }

    public String getCc() {
        return cc;
    }

    public String getIt() {
        return it;
    }

    public String getSt() {
        return st;
    }

    public String getCt() {
        return ct;
    }

    public String getNs() {
        return ns;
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

    public String getDu() {
        return du;
    }

    public List<PlayQualityRecord> getQl() {
        return ql;
    }

    public String getExtra() {
        return extra;
    }

    public String getStg() {
        return stg;
    }

    public static class Builder {
        /**
         * The log object exists from the moment the builder does, and setters write into it
         * without any checks.
         */
        private final PlayQualityLog log = new PlayQualityLog();

        /**
         * serviceId goes into sid and audioId into aid; both are Strings, so passing them in
         * swapped order still compiles.
         */
        public Builder(String serviceId, String audioId) {
            log.sid = serviceId;
            log.aid = audioId;
        }

        public Builder setPt(String pt) {
            log.pt = pt;
            return this;
        }

        public Builder setPv(String pv) {
            log.pv = pv;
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

        public Builder setCdn(String cdn) {
            log.cdn = cdn;
            return this;
        }

        public Builder setCc(String cc) {
            log.cc = cc;
            return this;
        }

        public Builder setIt(String it) {
            log.it = it;
            return this;
        }

        public Builder setSt(String st) {
            log.st = st;
            return this;
        }

        public Builder setCt(String ct) {
            log.ct = ct;
            return this;
        }

        public Builder setNs(String ns) {
            log.ns = ns;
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

        public Builder setDu(String du) {
            log.du = du;
            return this;
        }

        /**
         * Passing null leaves ql null, and an empty list is kept as an empty list.
         */
        public Builder setQl(List<PlayQualityRecord> ql) {
            log.ql = ql;
            return this;
        }

        public Builder setExtra(String extra) {
            log.extra = extra;
            return this;
        }

        public Builder setStg(String stg) {
            log.stg = stg;
            return this;
        }

        /**
         * build() returns the same instance on each call, so one builder should not be reused for
         * a second log: setters called after build() change the log already handed out.
         */
        public PlayQualityLog build() {
            return log;
        }
    }
}
