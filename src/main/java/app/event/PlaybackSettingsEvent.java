/*
 * Immutable event telling listeners which playback setting changed, as a ChangeType value.
 */
package app.event;

/**
 * 재생속도나 슬립타이머 설정 변경 이벤트.
 */
public class PlaybackSettingsEvent {

    private final ChangeType type;

    public PlaybackSettingsEvent(ChangeType type) {
        this.type = type;
    }

    public ChangeType getType() {
        return type;
    }

    @Override
    public String toString() {
        return "PlaybackSettingsEvent{" +
                "type=" + type +
                '}';
    }

    public enum ChangeType {
        SPEED_CHANGED,
        SLEEP_TIMER_CHANGED,
        ;
    }
}
