/*
 * Maps a notification from XML: a display flag, a title, a message, a group code, an icon URL and
 * an action string. Only isDisplay is required; the string elements stay null when absent.
 */
package com.naver.audio.service.music;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Sets the element name to notification when this class is read as the document root; when it is
 * nested, the element name comes from the field that holds it.
 */
@Root(name = "notification")
public class Notification {
    @Element(required = false)
    private String action;

    /**
     * Required: a notification element without isDisplay makes the read throw.
     */
    @Element
    private boolean isDisplay;

    @Element(required = false)
    private String title;

    @Element(required = false)
    private String msg;

    @Element(required = false)
    private String groupCode;

    @Element(required = false)
    private String iconUrl;

    public String getAction() {
        return this.action;
    }

    public String getGroupCode() {
        return this.groupCode;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public String getMsg() {
        return this.msg;
    }

    public String getTitle() {
        return this.title;
    }

    public boolean isDisplay() {
        return this.isDisplay;
    }

    /**
     * groupCode is printed without quotes while the other strings are quoted.
     */
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Notification{isDisplay=");
        stringBuilder.append(this.isDisplay);
        stringBuilder.append(", title='");
        stringBuilder.append(this.title);
        stringBuilder.append('\'');
        stringBuilder.append(", msg='");
        stringBuilder.append(this.msg);
        stringBuilder.append('\'');
        stringBuilder.append(", groupCode=");
        stringBuilder.append(this.groupCode);
        stringBuilder.append(", iconUrl='");
        stringBuilder.append(this.iconUrl);
        stringBuilder.append('\'');
        stringBuilder.append(", action='");
        stringBuilder.append(this.action);
        stringBuilder.append('\'');
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
