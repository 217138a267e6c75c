/*
 * Wraps a TrackResult under a message root element; the result child is required.
 */
package com.naver.audio.service.music;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "message")
public class TrackResultMessage {
    /**
     * Required: a message without a result element fails to deserialize, so getResult is non-null
     * after a successful read.
     */
    @Element
    private TrackResult result;

    public TrackResult getResult() {
        return this.result;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("TrackResultMessage{result=");
        stringBuilder.append(this.result);
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
