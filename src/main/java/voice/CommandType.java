/*
 * Command kinds, each paired with a lowercase label that getLabel returns.
 */
package voice;

public enum CommandType {
    PLAY("play"),
    UNKNOWN("unknown");

    private final String label;

    CommandType(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
