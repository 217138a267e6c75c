package playback.log;

import androidx.annotation.NonNull;

/**
 * ## LogSink
 * 외부로 로그 출력 위치를 변경할 수 있게 하기 위한 interface
 * 외부의 LogSink 구현체가 세팅되면 기존 LogCat으로 추가 로그 출력하며, 다른 특정 파일로도 로그 출력할 수 있음.
 */
public interface LogSink {
    /**
     * Priority is 0 for debug, 1 for info, 2 for warning and 3 for error, as Logger2 sends it.
     */
    void write(int priority, String tag, @NonNull String message);

    void flush();

    void writeError(@NonNull PlaybackError error);

    void writeInfo(@NonNull PlaybackInfo info);

    void writeWarning(@NonNull PlaybackWarning warning);
}
