/*
 * Groups the popup data from XML: a display flag, a type string and four optional popup bodies
 * (Toast, Alert, Confirm, BottomLayer). Nothing in this class ties the type value to which body is
 * filled, so callers decide which one to use. All bodies can be null at once.
 */
package com.naver.audio.service.music;

import org.simpleframework.xml.Element;

public class Dialog {
    @Element(required = false)
    private Alert alert;

    @Element(required = false)
    private BottomLayer bottomLayer;

    @Element(required = false)
    private Confirm confirm;

    /**
     * Defaults to false when the element is absent, so a dialog without the flag reads as not to
     * be displayed.
     */
    @Element(required = false)
    private boolean isDisplay;

    @Element(required = false)
    private Toast toast;

    @Element(required = false)
    private String type;

    public Alert getAlert() {
        return this.alert;
    }

    public BottomLayer getBottomLayer() {
        return this.bottomLayer;
    }

    public Confirm getConfirm() {
        return this.confirm;
    }

    public Toast getToast() {
        return this.toast;
    }

    public String getType() {
        return this.type;
    }

    public boolean isDisplay() {
        return this.isDisplay;
    }

    /**
     * Prints every body through its own toString, so a missing one shows as null, e.g.
     * Dialog{isDisplay=false, type='null', toast=null, alert=null, confirm=null,
     * bottomLayer=null}.
     */
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Dialog{isDisplay=");
        stringBuilder.append(this.isDisplay);
        stringBuilder.append(", type='");
        stringBuilder.append(this.type);
        stringBuilder.append('\'');
        stringBuilder.append(", toast=");
        stringBuilder.append(this.toast);
        stringBuilder.append(", alert=");
        stringBuilder.append(this.alert);
        stringBuilder.append(", confirm=");
        stringBuilder.append(this.confirm);
        stringBuilder.append(", bottomLayer=");
        stringBuilder.append(this.bottomLayer);
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
