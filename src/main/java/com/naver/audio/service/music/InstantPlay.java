/*
 * Maps two flags from XML; both elements are required, so a document missing either one fails to
 * deserialize rather than defaulting to false.
 */
package com.naver.audio.service.music;

import org.simpleframework.xml.Element;

public class InstantPlay {
    @Element
    private boolean isInstantPlay;

    @Element
    private boolean useNpayPoint;

    public boolean getIsInstantPlay() {
        return this.isInstantPlay;
    }

    public boolean getUseNpayPoint() {
        return this.useNpayPoint;
    }

    /**
     * Unlike most other toString methods in this package, the boolean values are wrapped in
     * quotes, e.g. InstantPlay{isInstantPlay='true', useNpayPoint='false'}.
     */
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("InstantPlay{isInstantPlay='");
        stringBuilder.append(this.isInstantPlay);
        stringBuilder.append('\'');
        stringBuilder.append(", useNpayPoint='");
        stringBuilder.append(this.useNpayPoint);
        stringBuilder.append('\'');
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
