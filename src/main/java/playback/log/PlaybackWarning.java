package playback.log;

/**
 * 경고 상태 정보를
 * 형식이 정해진 형태로 정보 제공하기 위한 interface.
 */
public interface PlaybackWarning {
    /**
     * BufferedLogSink formats this as a W line tagged with getName.
     */
    String getDetailMsg();
    String getName();
}
