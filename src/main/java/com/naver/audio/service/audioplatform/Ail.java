package com.naver.audio.service.audioplatform;

/**
 * The audio infra log block of an audio platform token: quality (q), CDN, cc and the duration
 * (du) that the play logs report.
 */
public class Ail {

    private String q;
    private String cdn;
    private String cc;
    private long du;

    public String getQ() {
        return q;
    }

    public String getCdn() {
        return cdn;
    }

    public String getCc() {
        return cc;
    }

    public long getDu() {
        return du;
    }
}
