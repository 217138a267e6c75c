/*
 * A message with a fixed int type and text that can change, plus string extras added one at a
 * time. toString prints the type, the extras and the text.
 */
package com.naver.playback;

import java.util.HashMap;

public class DisplayMessage extends InterProcessParamElement {

    private final int type;
    private String message;
    private final HashMap<String, String> extras;

    public DisplayMessage(int type) {
        this.type = type;
        // The map is created empty, so putExtra never meets a null map. Putting a key a second
        // time overwrites its earlier value.
        extras = new HashMap<>();
    }

    public String getMessage() {
        return message;
    }

    public int getType() {
        return type;
    }

    public void putExtra(String key, String extra) {
        extras.put(key, extra);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "DisplayMessage{" +
                "type=" + type +
                ", extras=" + extras +
                ", message='" + message + '\'' +
                '}';
    }
}
