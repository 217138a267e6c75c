/*
 * Creates DisplayMessage instances of type 1, the only type DisplayMessageBuilder accepts.
 */
package playback.message;

import com.naver.playback.DisplayMessage;

public class DisplayMessageFactory {
    public static DisplayMessage create() {
        return new DisplayMessage(1);
    }
}
