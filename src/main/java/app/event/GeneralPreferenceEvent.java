/*
 * Immutable event carrying the key of a changed setting; the key is exposed only through toString.
 */
package app.event;

/**
 * 설정 변경 이벤트.
 */
public class GeneralPreferenceEvent {

    private final String key;

    public GeneralPreferenceEvent(String key) {
        this.key = key;
    }

    @Override
    public String toString() {
        return "GeneralPreferenceEvent{" +
                "key='" + key + '\'' +
                '}';
    }
}
