/*
 * Wraps a single optional encodedMetaData string from XML, which is null when absent and is stored
 * as received with no decoding here.
 */
package com.naver.audio.service.music;

import org.simpleframework.xml.Element;

public class AudioplatformEqualizer {
    @Element(required = false)
    private String encodedMetaData;

    public String getEncodedMetaData() {
        return this.encodedMetaData;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("AudioplatformEqualizer{encodedMetaData='");
        stringBuilder.append(this.encodedMetaData);
        stringBuilder.append('\'');
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
