/*
 * Maps a bottom-layer popup from XML: a message, a title, a style string and one Button. Every
 * element is optional, so each getter can return null.
 */
package com.naver.audio.service.music;

import org.simpleframework.xml.Element;

public class BottomLayer {
    @Element(required = false)
    private Button button;

    @Element(required = false)
    private String msg;

    @Element(required = false)
    private String style;

    @Element(required = false)
    private String title;

    public Button getButton() {
        return this.button;
    }

    public String getMsg() {
        return this.msg;
    }

    public String getStyle() {
        return this.style;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * Prints the fields in a different order from their declaration (msg, title, button, style),
     * and the button is expanded through Button.toString.
     */
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("BottomLayer{msg='");
        stringBuilder.append(this.msg);
        stringBuilder.append('\'');
        stringBuilder.append(", title='");
        stringBuilder.append(this.title);
        stringBuilder.append('\'');
        stringBuilder.append(", button=");
        stringBuilder.append(this.button);
        stringBuilder.append(", style='");
        stringBuilder.append(this.style);
        stringBuilder.append('\'');
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
