/*
 * Maps a toast's message and style from XML. Both elements are optional and null when absent.
 */
package com.naver.audio.service.music;

import org.simpleframework.xml.Element;

public class Toast {
    @Element(required = false)
    private String msg;

    @Element(required = false)
    private String style;

    public String getMsg() {
        return this.msg;
    }

    public String getStyle() {
        return this.style;
    }

    /**
     * Both values are single-quoted, so a missing one prints as 'null'.
     */
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Toast{msg='");
        stringBuilder.append(this.msg);
        stringBuilder.append('\'');
        stringBuilder.append(", style='");
        stringBuilder.append(this.style);
        stringBuilder.append('\'');
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
