/*
 * Holds one long value and at most one listener; registering a listener pushes the current value
 * to it at once, while changing the value alone notifies nobody.
 */
package app.playcount;

public class ValueNotifier {
    private ValueListener listener;
    private long value;

    public ValueNotifier() {}

    public ValueNotifier(long value) {
        this.value = value;
    }

    /**
     * Each registration replaces the previous listener rather than adding another; a null listener
     * simply silences notifications.
     */
    public void setListener(ValueListener listener) {
        this.listener = listener;
        notifyListener();
    }

    /** Same as {@link #setListener(ValueListener)}. */
    public void into(ValueListener listener) {
        setListener(listener);
    }

    /** Same as {@link #setListener(ValueListener)}. */
    public void observe(ValueListener listener) {
        setListener(listener);
    }

    /** Same as {@link #setListener(ValueListener)}. */
    public void addListener(ValueListener listener) {
        setListener(listener);
    }

    public void notifyListener() {
        if (listener != null) {
            listener.onValueChanged(value);
        }
    }

    /**
     * Only stores the value; call notifyListener afterwards for the listener to receive it.
     */
    public void setValue(long value) {
        this.value = value;
    }
}
