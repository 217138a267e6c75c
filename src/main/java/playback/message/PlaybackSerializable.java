package playback.message;

import java.io.Serializable;

/**
 * {@link java.io.Serializable} 을 구현하는 마커 클래스.
 */
public class PlaybackSerializable implements Serializable {

}
