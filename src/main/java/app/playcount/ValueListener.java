package app.playcount;

public interface ValueListener {
    void onValueChanged(long value);
}
