/*
 * Maps an alert popup from XML: a title, a message and a single Button. All three elements are
 * optional, so any getter may return null when the server leaves that element out.
 */
package com.naver.audio.service.music;

import org.simpleframework.xml.Element;

public class Alert {
    @Element(required = false)
    private Button button;

    @Element(required = false)
    private String msg;

    @Element(required = false)
    private String title;

    public Button getButton() {
        return this.button;
    }

    public String getMsg() {
        return this.msg;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * The button is printed through Button.toString, so only its buttonAction appears here.
     */
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Alert{title='");
        stringBuilder.append(this.title);
        stringBuilder.append('\'');
        stringBuilder.append(", msg='");
        stringBuilder.append(this.msg);
        stringBuilder.append('\'');
        stringBuilder.append(", button=");
        stringBuilder.append(this.button);
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
