package com.naver.audio.service.audioplatform;

/**
 * One content's play position on the audio platform's history server: the position in seconds
 * and whether it was played to its end.
 */
public class Content {

    private String contentId;
    private double position;
    private boolean complete;

    public String getContentId() {
        return contentId;
    }

    public double getPosition() {
        return position;
    }

    public boolean isComplete() {
        return complete;
    }
}
