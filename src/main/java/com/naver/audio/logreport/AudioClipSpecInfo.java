package com.naver.audio.logreport;

/**
 * The values a clip's log report spec hands to the log agents.
 */
public interface AudioClipSpecInfo {

    String getDeviceId();

    String getGender();

    String getExtra();

    String getAge();

    long getDurationMs();

    String getCdn();

    String getUid();

    String getAudioQuality();

    String getAudioId();

    String getStg();

    String getCc();
}
