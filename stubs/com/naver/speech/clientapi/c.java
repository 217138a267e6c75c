// Stand-in: recognition settings of the speech SDK (com.naver.speech, served by no registry):
// language, end-point detection type and service type.
package com.naver.speech.clientapi;

public class c {
    public enum a_2 { AUTO, MANUAL }

    public enum b_2 { KOREAN, ENGLISH, JAPANESE, CHINESE }

    public enum c_2 { TRANSTALK, AUDIOCOMMENT, AUDIOCLIPSEARCH }

    private final b_2 language;
    private final a_2 epdType;
    private c_2 serviceType;

    public c(b_2 language, a_2 epdType) {
        this(c_2.TRANSTALK, language, false, epdType);
    }

    public c(c_2 serviceType, b_2 language, boolean quiet, a_2 epdType) {
        this.serviceType = serviceType;
        this.language = language;
        this.epdType = epdType;
    }

    public void f(c_2 serviceType) {
        this.serviceType = serviceType;
    }

    public a_2 getEpdType() {
        return epdType;
    }
}
