/*
 * Receives SpeechRecognizerWrapper's countdown: elapsed and total milliseconds on each tick, then
 * onFinish.
 */
package speech;

import androidx.annotation.UiThread;

public interface RecognitionTimerListener {
    @UiThread
    void onTick(int curMs, int totalMs);

    @UiThread
    void onFinish();
}
