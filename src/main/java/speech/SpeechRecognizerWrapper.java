/*
 * Implements SpeechEngine on top of SpeechRecognizer. start first launches a CountDownTimer sized
 * from timeoutSeconds; startRecognizer then registers a fresh RecordingRecognitionListener and
 * passes recognizer.c a config built from the current language. The timer reports progress to the
 * RecognitionTimerListener and cancels itself once recognizer.b() returns false; stop also cancels
 * it. Language and timeout are read only in start, so setLanguage and setTimeoutSeconds take
 * effect on the next start.
 */
package speech;

import android.content.Context;
import android.os.CountDownTimer;

import com.naver.speech.clientapi.SpeechRecognizer;

import playback.log.Logger2;

/***
 * SpeechRecognizer에서 제공하는 기능을 감싸기 위한 클래스. 녹음을 담당하는 리스너를 만든다.
 */
public class SpeechRecognizerWrapper implements SpeechEngine {

    private static final String TAG = "ApSpeechRecognizer";

    private final SpeechRecognizer recognizer;

    private CountDownTimer countDownTimer;

    private Language language = Language.KOREAN;

    /**
     * The 60-second default gives a 60500 ms countdown in start.
     */
    private int timeoutSeconds = 60;

    private RecordingRecognitionListener listener;

    /**
     * SpeechRecognizer를 생성한다.
     *
     * @param context  Context 객체
     * @param clientId 발급받은 Client ID
     *
     * @throws SpeechException SpeechRecognizer를 생성할 수 없을 때
     */
    public SpeechRecognizerWrapper(Context context, String clientId) throws SpeechException {
        try {
            recognizer = new SpeechRecognizer(context, clientId);
        } catch (com.naver.speech.clientapi.d e) {
            // The recognizer's creation exception becomes SpeechException code 0, and the original
            // exception is not attached.
            throw new SpeechException(0, "cannot use SpeechRecognizer");
        }
    }

    /**
     * 음성 인식에 설정될 수 있는 언어로 변경한다.
     * @param language 음성 인식용으로 설정할 언어 코드
     * @return 인식기에서 사용하는 언어 타입
     */
    private static com.naver.speech.clientapi.c.b_2 toRecognizerLanguage(Language language) {
        // Any constant not listed falls back to KOREAN; all four Language constants are listed.
        switch (language) {
            case KOREAN:
                return com.naver.speech.clientapi.c.b_2.KOREAN;
            case ENGLISH:
                return com.naver.speech.clientapi.c.b_2.ENGLISH;
            case JAPANESE:
                return com.naver.speech.clientapi.c.b_2.JAPANESE;
            case CHINESE:
                return com.naver.speech.clientapi.c.b_2.CHINESE;
            default:
                return com.naver.speech.clientapi.c.b_2.KOREAN;
        }
    }

    @Override
    public void cancel() {
        // Passes null to e, the same call startRecognizer uses to register the listener;
        // countDownTimer is not touched here.
        recognizer.e(null);
    }

    @Override
    public void start(String saveDirectory, SpeechResultListener resultListener, RecognitionTimerListener timerListener)
            throws SpeechException {
        // Adds 500 ms to the limit, so 60 seconds gives 60500 ms, with a tick every 250 ms.
        final int timeoutMillis = timeoutSeconds * 1000 + 500;
        countDownTimer = new CountDownTimer(timeoutMillis, 250) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Inside the anonymous timer, this.cancel() stops the CountDownTimer, not
                // SpeechEngine.cancel. Clearing the field keeps stop from cancelling it a second
                // time, and no onFinish follows.
                if (!recognizer.b()) {
                    this.cancel();
                    countDownTimer = null;
                    return;
                }
                if (timerListener != null) {
                    // Elapsed time is total minus remaining: 60250 ms remaining of 60500 reports
                    // curMs 250.
                    timerListener.onTick(timeoutMillis - (int) millisUntilFinished, timeoutMillis);
                }
            }

            @Override
            public void onFinish() {
                // onFinish only notifies the listener and does not stop the recognizer, so the
                // listener must call stop.
                Logger2.debug(TAG, "[countDownTimer] onFinish");
                if (timerListener != null) {
                    Logger2.debug(TAG, "[countDownTimer] call onFinish");
                    timerListener.onFinish();
                }
            }
        };
        countDownTimer.start();
        startRecognizer(saveDirectory, resultListener);
    }

    @Override
    public Language getLanguage() {
        return language;
    }

    @Override
    public void setLanguage(Language language) {
        this.language = language;
    }

    @Override
    public void setTimeoutSeconds(int seconds) {
        timeoutSeconds = seconds;
    }

    @Override
    public void init() {
        recognizer.a();
    }

    public void startRecognizer(String saveDirectory, SpeechResultListener resultListener) throws SpeechException {
        try {
            // Each start gets a new listener, so every session has its own WAV file and its own
            // result state.
            RecordingRecognitionListener listener = new RecordingRecognitionListener(resultListener, saveDirectory);
            this.listener = listener;
            recognizer.e(listener);
            // The language is converted here, using the value set at the time start is called.
            com.naver.speech.clientapi.c config = new com.naver.speech.clientapi.c(toRecognizerLanguage(language),
                    com.naver.speech.clientapi.c.a_2.MANUAL);
            config.f(com.naver.speech.clientapi.c.c_2.AUDIOCOMMENT);
            recognizer.c(config);
        } catch (com.naver.speech.clientapi.d e) {
            throw new SpeechException(1, "cannot start SpeechRecognizer");
        }

    }

    @Override
    public void release() {
        recognizer.d();
    }

    @Override
    public void stop() {
        // f is called only while b returns true; the countdown timer is cancelled afterwards in
        // either case.
        if (recognizer.b()) {
            boolean result = recognizer.f();
            Logger2.info(TAG, "Stop result >>> " + result);
            Logger2.info(TAG, "Stop result >>> " + result);
            Logger2.info(TAG, "Stop result >>> " + result);
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

}
