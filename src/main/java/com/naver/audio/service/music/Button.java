/*
 * Maps a popup button from XML: an action string and a display text. Both are optional and null
 * when absent.
 */
package com.naver.audio.service.music;

import org.simpleframework.xml.Element;

public class Button {
    @Element(required = false)
    private String buttonAction;

    @Element(required = false)
    private String text;

    public String getButtonAction() {
        return this.buttonAction;
    }

    public String getText() {
        return this.text;
    }

    /**
     * Only buttonAction is printed; the text field does not appear in the output.
     */
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Button{buttonAction='");
        stringBuilder.append(this.buttonAction);
        stringBuilder.append('\'');
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
