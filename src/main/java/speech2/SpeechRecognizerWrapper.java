/*
 * Wraps a SpeechRecognizer so callers never see failures from its construction or start. The
 * constructor creates the recognizer and registers the listener; if that throws, the Throwable is
 * logged and recognizer stays null. The other methods forward to the recognizer's single-letter
 * methods and skip the call when it is null.
 */
package speech2;

import android.content.Context;

import com.naver.speech.clientapi.SpeechRecognizer;
import com.naver.speech.clientapi.c;
import com.naver.speech.clientapi.e_2;

import playback.log.Logger2;

public class SpeechRecognizerWrapper {
    private SpeechRecognizer recognizer;

    public SpeechRecognizerWrapper(Context context, e_2 listener) {
        try {
            recognizer = new SpeechRecognizer(context, "YOUR_CLIENT_ID");
            recognizer.e(listener);
        } catch (Throwable e) {
            Logger2.error(e);
        }

    }

    public void initialize() {
        SpeechRecognizer current = recognizer;
        if (current != null) {
            current.a();
        }

    }

    public boolean isRunning() {
        SpeechRecognizer current = recognizer;
        // Reports false when construction failed and no recognizer exists.
        return current != null ? current.b() : false;
    }

    public void startRecognition() {
        // This method has no null check; with no recognizer, the resulting exception is caught and
        // logged here like any other.
        try {
            c config = new c(c.c_2.TRANSTALK,
                c.b_2.KOREAN, false, c.a_2.AUTO);
            config.f(c.c_2.AUDIOCLIPSEARCH);
            recognizer.c(config);
        } catch (Throwable e) {
            Logger2.error(e);
        }

    }

    public void stopRecognition() {
        SpeechRecognizer current = recognizer;
        if (current != null) {
            current.d();
        }

    }

    public void abortRecognition() {
        SpeechRecognizer current = recognizer;
        if (current != null) {
            current.f();
        }

    }
}
