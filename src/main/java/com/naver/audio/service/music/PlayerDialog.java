/*
 * Maps a player dialog from XML: a display flag, a type, a message and a link. All elements are
 * optional, so the flag defaults to false and the strings stay null when missing.
 */
package com.naver.audio.service.music;

import org.simpleframework.xml.Element;

public class PlayerDialog {
    /**
     * A primitive, so an absent element and an explicit false cannot be told apart.
     */
    @Element(required = false)
    private boolean isDisplay;

    @Element(required = false)
    private String link;

    @Element(required = false)
    private String msg;

    @Element(required = false)
    private String type;

    public String getLink() {
        return this.link;
    }

    public String getMsg() {
        return this.msg;
    }

    public String getType() {
        return this.type;
    }

    public boolean isDisplay() {
        return this.isDisplay;
    }

    /**
     * Prints the flag unquoted and the three strings quoted, e.g. PlayerDialog{isDisplay=false,
     * type='null', msg='null', link='null'}.
     */
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("PlayerDialog{isDisplay=");
        stringBuilder.append(this.isDisplay);
        stringBuilder.append(", type='");
        stringBuilder.append(this.type);
        stringBuilder.append('\'');
        stringBuilder.append(", msg='");
        stringBuilder.append(this.msg);
        stringBuilder.append('\'');
        stringBuilder.append(", link='");
        stringBuilder.append(this.link);
        stringBuilder.append('\'');
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
