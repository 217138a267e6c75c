package playback.log;

/**
 * 플레이어 에러 발생시 일정한 방법으로 정보 제공 위해
 * 형식이 정해진 형태로 정보 제공하기 위한 interface.
 */
public interface PlaybackError {
    /**
     * Logger2.error puts only this text into logcat, not the name.
     */
    String getDetailMsg();
    String getName();
}
