package playback.log;

/**
 * 외부에 제공해야 하는 정보 항목을 위한
 * 공통 interface
 */
public interface PlaybackInfo {
    /**
     * BufferedLogSink uses the name as the tag and this text as the message.
     */
    String getDetailMsg();
    String getName();
}
