package com.naver.audio.service.music;

import org.simpleframework.xml.Element;

/**
 * Maps a confirm popup from XML: a title, a message and separate OK and cancel Buttons. Every
 * element is optional, so either button may be null and must be checked before its action is read.
 */
public class Confirm {
    @Element(required = false)
    private Button cancelButton;

    @Element(required = false)
    private String msg;

    @Element(required = false)
    private Button okButton;

    @Element(required = false)
    private String title;

    public Button getCancelButton() {
        return this.cancelButton;
    }

    public String getMsg() {
        return this.msg;
    }

    public Button getOkButton() {
        return this.okButton;
    }

    public String getTitle() {
        return this.title;
    }

    /**
     * Both buttons are expanded through Button.toString, so each one shows only its buttonAction.
     */
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Confirm{title='");
        stringBuilder.append(this.title);
        stringBuilder.append('\'');
        stringBuilder.append(", msg='");
        stringBuilder.append(this.msg);
        stringBuilder.append('\'');
        stringBuilder.append(", okButton=");
        stringBuilder.append(this.okButton);
        stringBuilder.append(", cancelButton=");
        stringBuilder.append(this.cancelButton);
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
