/*
 * A speech failure carrying a numeric code. SpeechRecognizerWrapper uses 0 when creation fails and
 * 1 when starting fails.
 */
package speech;

import androidx.annotation.NonNull;

import app.voicewriter.ApiException;

public class SpeechException extends ApiException {
    protected SpeechException(int errorCode, @NonNull String message) {
        super(errorCode, message);
    }
}
