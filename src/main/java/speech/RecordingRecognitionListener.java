/*
 * Writes the audio of one recognition session to a WAV file and reports the text and path to a
 * SpeechResultListener on the main thread. The recognizer callbacks drive it: h resets state and
 * opens a new writer, b appends samples, f keeps the first text, e marks an error and closes the
 * writer, and g closes it. The writer reports through WritingResultHandler, which posts the
 * outcome to the main looper. h must run before b, e or g, since wavWriter is null until then.
 */
package speech;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.naver.audioeditor.core.WavFileWriter;

import app.voicewriter.VoiceWriterConfig;
import playback.log.Logger2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/***
 * 녹음한 음성 데이터를 담는 그릇을 가지는 리스너.
 *
 */
class RecordingRecognitionListener implements com.naver.speech.clientapi.e_2 {

    private final String TAG = RecordingRecognitionListener.class.getSimpleName();

    private final String saveDirectory;

    private final SpeechResultListener callback;

    private WavFileWriter wavWriter;

    private String recordedPath;

    private WavFileWriter.Result writingResult;

    final private Handler mainHandler;

    private String recognizedText;

    private boolean hasError;

    private int errorCode;

    public RecordingRecognitionListener(@NonNull SpeechResultListener callback, @NonNull String saveDirectory) {
        super();
        this.callback = callback;
        this.saveDirectory = saveDirectory;
        // Bound to the main looper so results reach the @UiThread callbacks whatever thread the
        // recognizer calls from; the listener itself may be constructed on any thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * A new formatter is made on each call. The yyyyMMddHHmmss pattern gives 14 digits at
     * one-second resolution, so two recordings started in the same second get the same file name.
     */
    private static String currentTimestamp() {
        @SuppressLint("SimpleDateFormat")
        SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyyMMddHHmmss");
        return dateFormatter.format(Calendar.getInstance().getTime());
    }

    /**
     * Clearing recognizedText and the error flags means a session without a result does not report
     * the previous session's text or error.
     */
    private void resetState() {
        startNewRecording();
        recognizedText = null;
        hasError = false;
        errorCode = -1;
    }

    /**
     * The result of delete is ignored, so a missing file does not raise an error here.
     */
    private static void deleteFile(String path) {
        File file = new File(path);
        //noinspection ResultOfMethodCallIgnored
        file.delete();
    }

    private void startNewRecording() {
        String fileName = String.format("comment_%s.wav", currentTimestamp());
        recordedPath = saveDirectory + "/" + fileName;
        // Each recording gets its own handler, but the handler reads this listener's current
        // fields rather than a snapshot of them.
        writingResult = new WritingResultHandler();
        wavWriter = new WavFileWriter(recordedPath, writingResult, 1, 16, 16000);
    }

    @Override
    public final void a(String results) {
        Logger2.verbose(TAG, "[SpeechRecognitionListener] onPartialResult is called");
    }

    @Override
    public final void b(short[] data) {
        Logger2.verbose(TAG, "[SpeechRecognitionListener] onRecord is called");
        wavWriter.write(data);
    }

    @Override
    public final void c() {
        Logger2.verbose(TAG, "[SpeechRecognitionListener] onEndPointDetected is called");
    }

    @Override
    public void d(com.naver.speech.clientapi.c.a_2 epdType) {
        Logger2.verbose(TAG, "[SpeechRecognitionListener] onEndPointDetectTypeSelected is called");
    }

    @Override
    public final void e(int errorCode) {
        Logger2.verbose(TAG, "[SpeechRecognitionListener] onError >>> " + errorCode);
        wavWriter.close();
        hasError = true;
        this.errorCode = errorCode;
    }

    @Override
    public final void f(final com.naver.speech.clientapi.f result) {
        Logger2.verbose(TAG, "[SpeechRecognitionListener] onResult is called");
        if (VoiceWriterConfig.getInstance().isLoaded()) {
            for (String text : result.b()) {
                Logger2.debug(TAG, ">>> " + text);
            }
        }

        // Only the first candidate is kept; the loop above logs all candidates only when
        // VoiceWriterConfig reports that it is loaded.
        this.recognizedText = result.b().get(0);
    }

    @Override
    public final void g() {
        Logger2.verbose(TAG, "[SpeechRecognitionListener] onInactive is called");
        wavWriter.close();
    }

    @Override
    public final void h() {
        Logger2.verbose(TAG, "[SpeechRecognitionListener] onReady is called");
        resetState();
    }

    private class WritingResultHandler implements WavFileWriter.Result {
        @Override
        public void onFail() {
            Logger2.debug(TAG, "MyWritingResult onFail called!!");
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Logger2.debug(TAG, "MyWritingResult onFail <inner-1>");
                    // The partial file is deleted before notifying, so the caller gets no path
                    // when writing fails.
                    deleteFile(recordedPath);
                    callback.onWriteFailed();
                }
            });

        }

        @Override
        public void onSuccess(@NonNull String path) {
            Logger2.debug(TAG, "MyWritingResult onSuccess called!!");

            Logger2.debug(TAG, "result >>> " + recognizedText);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Logger2.debug(TAG, "MyWritingResult onSuccess <inner>");
                    // hasError and errorCode are read when this Runnable runs on the main thread,
                    // not when it is posted. On error the written file is deleted and only the
                    // code is passed on, so error 7 becomes onFail(7) with no path.
                    if (hasError) {
                        deleteFile(path);
                        callback.onFail(errorCode);
                    } else {
                        callback.onResult(recognizedText, path);
                    }
                }
            });
        }
    }
}
