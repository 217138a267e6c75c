/*
 * Receives the outcome of one recording on the UI thread: the recognized text with the WAV path, a
 * write failure, or a recognizer error code.
 */
package speech;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

public interface SpeechResultListener {
    @UiThread
    void onResult(@NonNull String text, @Nullable String recordedPath);

    @UiThread
    void onWriteFailed();

    @UiThread
    void onFail(int errorCode);
}
