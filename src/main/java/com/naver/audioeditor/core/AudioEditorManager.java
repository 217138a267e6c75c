package com.naver.audioeditor.core;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.naver.audioeditor.data.SoundFileData;
import com.naver.audioeditor.util.LogUtils;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Audio Editor Manager 클래스<br />
 * to import library
 */
public class AudioEditorManager {

    private static final String TAG = "AudioEditorManager";

    // singleton instance
    public static synchronized AudioEditorManager getInstance() {
        return AudioEditorManager.InstanceHolder.INSTANCE;
    }

    /**
     * The holder class is initialized only on the first getInstance() call, so the native library
     * loads then and not when AudioEditorManager itself is loaded. JVM class initialization runs
     * the constructor exactly once.
     */
    private static class InstanceHolder {
        private static final AudioEditorManager INSTANCE = new AudioEditorManager();
    }

    // process state
    private static volatile boolean processing;

    // result listener
    private static volatile Handler handler;

    /**
     * There is one listener slot for all edit methods. Each edit stores its listener here, and
     * onResult() clears it when delivering. The processing flag is what stops a second edit from
     * replacing a listener that is still waiting.
     */
    private static volatile Result resultListener;

    /**
     * This slot is separate from resultListener, but loadWavFileData() shares the same processing
     * flag with the edit methods.
     */
    private static volatile WavFileDataResult wavFileDataListener;

    /**
     * 편집 기능 메서드의 결과를 전달 받을 listener callback
     */
    public interface Result {
        void onSuccess();

        /**
         * Receives every nonzero code reported by native code. A code of 0 always goes to
         * onSuccess() instead.
         */
        void onFail(int resultCode);
    }

    /**
     * LoadWavFileData() 메서드의 결과를 전달 받을 listener callback
     */
    public interface WavFileDataResult {
        /**
         * fileData is handed over exactly as native code reported it and may be null.
         * onWavFileDataResult() only checks it for logging.
         */
        void onSuccess(@NonNull SoundFileData sourceFile, double[] fileData);

        void onFail(int resultCode);
    }


    /**
     * 생성자 : native library 로드
     */
    private AudioEditorManager() {
        LogUtils.d(TAG, "[AudioEditorManager] Try Library Load");
        // This runs inside InstanceHolder initialization. If loading fails, the error surfaces
        // from the first getInstance() call, and the JVM refuses later uses of the holder class.
        System.loadLibrary("audio-editor");
        processing = false;
    }

    /**************************************************************************************
     *
     * callback method from jni
     *
     *   각 기능의 수행 결과는 아래 메서드로 callback 되며,
     *   listener 에는 main thread 에서 전달된다.
     *
     **************************************************************************************/
    private static void onResult(final int resultCode) {
        LogUtils.d(TAG, "[onResult] called : " + resultCode);

        // The flag is cleared before the handler check, so a new edit can start even when there is
        // no handler (before initialize() or after release()). In that case the result is dropped.
        processing = false;

        if (handler == null) {
            return;
        }

        // Delivery happens later on the main thread. The listener is read there rather than here,
        // so if release() runs in between, the callback is skipped.
        handler.post(new Runnable() {
            @Override
            public void run() {
                final Result listener = resultListener;
                if (listener == null) {
                    return;
                }

                // Cleared before delivery so a listener is notified at most once, and a listener
                // stored by an edit started from the callback is kept.
                resultListener = null;

                if (resultCode == 0) {
                    listener.onSuccess();
                } else {
                    listener.onFail(resultCode);
                }
            }
        });
    }

    /**
     * Native callback for loadWavFileData(). It follows the same rules as onResult(), but uses
     * wavFileDataListener.
     */
    private static void onWavFileDataResult(final int resultCode, final long fileSize, final long durationMilliSeconds, final double[] values) {
        LogUtils.d(TAG, "[onWavFileDataResult] called : " + resultCode);
        LogUtils.d(TAG, "[onWavFileDataResult] fileSize : " + fileSize);
        LogUtils.d(TAG, "[onWavFileDataResult] durationMilliSeconds : " + durationMilliSeconds);

        if (values != null) {
            LogUtils.d(TAG, "[onWavFileDataResult] values.length : " + values.length);
        }

        // Cleared before the handler check, as in onResult(), so the next call is allowed even if
        // the result cannot be delivered.
        processing = false;

        if (handler == null) {
            return;
        }

        handler.post(new Runnable() {
            @Override
            public void run() {
                final WavFileDataResult listener = wavFileDataListener;
                if (listener == null) {
                    return;
                }

                wavFileDataListener = null;

                if (resultCode == 0) {
                    // The file size and duration from native code are wrapped into a SoundFileData
                    // only on success. On failure, only the code is passed on.
                    listener.onSuccess(new SoundFileData(fileSize, durationMilliSeconds), values);
                } else {
                    listener.onFail(resultCode);
                }
            }
        });
    }

    /**************************************************************************************
     *
     * 일반 기능 수행 메서드
     *
     **************************************************************************************/
    /**
     * initialize() 메서드를 수행하고 나면 AudioEditorManger의 기능을 호출할 수 있다.
     */
    public void initialize() {
        LogUtils.d(TAG, "[AudioEditorManager] initialize called");

        nativeInitialize();

        // Results are posted to the main looper. Until this line has run, every result from native
        // code is dropped, because handler is null.
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * filter를 적용하기 위해 호출
     * @param resultListener audio edit 결과를 전달받을 listener callback
     * @param inputPath filter를 적용할 원본 audio file의 절대 경로
     * @param outputPath filter를 적용한 결과 audio file을 저장할 절대 경로
     * @param audioFilter 적용할 filter
     */
    public void applyVoiceFilter(@NonNull Result resultListener, int inputFd, int outputFd, @NonNull String inputPath, @NonNull String outputPath, @NonNull String audioFilter, @NonNull String shieldMicInput) {
        // All asynchronous methods reject overlapping calls by throwing instead of queuing.
        // Callers must wait for the listener, or check isProcessing(), before starting the next
        // one.
        if (processing) {
            throw new IllegalStateException("in process, cannot call other edit method");
        }

        // Set before the native call. Only onResult() or onWavFileDataResult() clears it, when
        // native code reports back.
        processing = true;

        // Stored before the native call, so a result reported while that call is still running
        // already finds its listener.
        AudioEditorManager.resultListener = resultListener;

        nativeApplyVoiceFilter(inputFd, outputFd, inputPath, outputPath, audioFilter, shieldMicInput);
    }

    /**
     * 녹음 전 filter의 종류를 설정하기 위해 호출
     * @param resultListener audio edit 결과를 전달받을 listener callback
     * @param inputPath filter를 적용할 원본 audio file의 절대 경로
     * @param outputPath filter를 적용한 결과 audio file을 저장할 절대 경로
     * @param audioFilter 적용할 filter의 종류, VoiceFilterType.values() 참조
     */
    public void applyVoiceFilter(@NonNull Result resultListener, int inputFd, int outputFd, @NonNull String inputPath, @NonNull String outputPath, @NonNull VoiceFilterType audioFilter) {
        if (processing) {
            throw new IllegalStateException("in process, cannot call other edit method");
        }

        processing = true;

        AudioEditorManager.resultListener = resultListener;

        // Each VoiceFilterType has its own native entry point. The String overload above uses
        // nativeApplyVoiceFilter() instead.
        switch (audioFilter) {
            case HEAVY:
                nativeApplyHeavyFilter(inputFd, outputFd, inputPath, outputPath);
                break;

            case LIGHT:
                nativeApplyLightFilter(inputFd, outputFd, inputPath, outputPath);
                break;

            case HELIUM:
                nativeApplyHeliumFilter(inputFd, outputFd, inputPath, outputPath);
                break;

            case DEVIL:
                nativeApplyDevilFilter(inputFd, outputFd, inputPath, outputPath);
                break;

            case ROBOT:
                nativeApplyRobotFilter(inputFd, outputFd, inputPath, outputPath);
                break;

            default:
                throw new IllegalArgumentException("VoiceFilterType is not valid");
        }
    }

    /**
     * 해당 포지션을 기준으로 샘플링 버퍼의 데이터를 가져오는 메서드
     * @param samples 입력 short type 버퍼
     * @param position 데이터를 가져올 position
     * @return double type의 값
     */
    public double getWaveValue(@NonNull short[] samples, long position) {
        // Synchronous. It does not check or change the processing flag, so an edit in progress
        // does not block it.
        return nativeGetWaveValue(samples, position);
    }

    /**
     * 해당 position을 기준으로 데시벨 값을 가져오는 메서드
     * @param samples 입력 short type 버퍼
     * @param position 데이터를 가져올 position
     * @return 해당 position의 데시벨 double type
     */
    public double getDecibel(@NonNull short[] samples, long position) {
        return nativeGetDecibel(samples, position);
    }

    /**
     * 파일의 duration을 알기 위해 사용하는 메서드.
     * @param filePath 요청할 audio file의 절대 경로
     * @return 밀리 초 단위의 duration
     */
    public long getDuration(String filePath) {
        // Synchronous and not blocked by the processing flag. The value comes straight from native
        // code, in milliseconds.
        return nativeGetDuration(filePath);
    }

    /**
     * wav로의 transcode가 필요한 파일인지 판별하는 메서드
     * @param filePath 요청할 audio file의 절대 경로
     * @return transCodeWAV() 수행 필요 유무 (true 이면 수행 필요)
     * @throws IOException 파일을 읽을 수 없는 경우
     */
    public boolean shouldTransCodeWav(String filePath) throws IOException {
        // The native result is three-valued. 0 means unreadable and throws; a positive value such
        // as 1 returns true; a negative value such as -1 returns false.
        int returnValue =  nativeShouldTransCodeWav(filePath);
        if (returnValue == 0) {
            throw new IOException("cannot read this file : " + filePath);
        } else {
            return returnValue >= 0;
        }
    }

    /**
     * 녹음, filter 적용, play 등 각 진행이 끝난 후 application process가 종료되기 전에
     * 반드시 호출해 주어야 하는 메서드
     */
    public void release() {
        LogUtils.d(TAG, "[AudioEditorManager] release called");

        // The handler and both listeners are cleared after the native release. A result that was
        // already posted then finds a null listener and is skipped.
        nativeRelease();

        // With handler null, results are dropped until initialize() is called again.
        handler = null;
        resultListener = null;
        wavFileDataListener = null;
    }

    public void showFileInfo(String filePath) {
        LogUtils.d(TAG, "[showFileInfo] filepath : " + filePath);

        nativeScan(filePath);
    }

    public boolean isProcessing() {
        // Reads the volatile flag. It is true from the start of an asynchronous call until native
        // code reports its result.
        return processing;
    }

    /**************************************************************************************
     *
     * Media Transcoding 기능 메서드
     *
     **************************************************************************************/
    /**
     * wav 형식으로 transcode 하는 메서드.
     * @param resultListener library 내부의 작업 결과를 전달 받을 listener callback
     * @param inputPath transcode 대상 audio file의 절대 경로
     * @param outputPath transcode 결과 wav 형식 audio file의 절대 경로
     */
    public void transCodeWAV(@NonNull Result resultListener, @NonNull String inputPath, @NonNull String outputPath) {
        if (processing) {
            throw new IllegalStateException("in process, cannot call other edit method");
        }

        processing = true;

        AudioEditorManager.resultListener = resultListener;

        // Unlike the edit methods, this passes paths only, not file descriptors.
        nativeTransCodeWAV(inputPath, outputPath);
    }

    /**
     * AAC 형식으로 transcode 하는 메서드.
     * @param resultListener library 내부의 작업 결과를 전달 받을 listener callback
     * @param inputPath transcode 대상 audio file의 절대 경로
     * @param outputPath transcode 결과 m4a 형식 audio file의 절대 경로
     * @param bitRateAacType 출력 bitrate
     */
    public void transCodeAAC(@NonNull Result resultListener, @NonNull String inputPath, @NonNull String outputPath, @NonNull BitRateAac bitRateAacType) {
        if (processing) {
            throw new IllegalStateException("in process, cannot call other edit method");
        }

        processing = true;

        AudioEditorManager.resultListener = resultListener;

        // Native code receives the enum's number (192, 128, 96 or 16), not the enum itself.
        nativeTransCodeAAC(inputPath, outputPath, bitRateAacType.getBitRate());
    }

    /**************************************************************************************
     *
     * Edit 기능 메서드
     *
     **************************************************************************************/
    /**
     * 두 파일을 합쳐서 한개의 파일로 만드는 기능
     * @param resultListener audio edit 결과를 전달받을 listener callback
     * @param firstInputPath 작업을 수행할 첫번째 audio file의 절대 경로
     * @param secondInputPath 작업을 수행할 두번째 audio file의 절대 경로
     * @param outputPath 작업 결과를 출력할 audio file의 절대 경로
     */
    public void mixSimply(@NonNull Result resultListener, @NonNull String firstInputPath, @NonNull String secondInputPath, @NonNull String outputPath) {
        if (processing) {
            throw new IllegalStateException("in process, cannot call other edit method");
        }

        processing = true;

        AudioEditorManager.resultListener = resultListener;

        nativeMixSimply(firstInputPath, secondInputPath, outputPath);
    }

    /**
     * 음성을 mixing 하기 위해 사용하는 메서드.
     * @param resultListener audio edit 결과를 전달받을 listener callback
     * @param voicePath 작업을 수행할 음성 audio file의 절대 경로
     * @param bgmPath 작업을 수행할 배경 audio file의 절대 경로
     * @param outputPath 작업 결과를 출력할 audio file의 절대 경로
     */
    public void mixBgm(@NonNull Result resultListener, @NonNull String voicePath, @NonNull String bgmPath, @NonNull String outputPath) {
        if (processing) {
            throw new IllegalStateException("in process, cannot call other edit method");
        }

        processing = true;

        AudioEditorManager.resultListener = resultListener;

        nativeMixBgm(voicePath, bgmPath, outputPath);
    }

    /**
     * 파일에 다른 audio file을 삽입하기 위해 사용하는 메서드.
     * @param resultListener audio edit 결과를 전달받을 listener callback
     * @param inputPath 작업을 수행할 audio file의 절대 경로
     * @param outputPath 작업 결과를 출력할 audio file의 절대 경로
     * @param position 파일을 삽입 할 position (millisecond)
     * @param insPath 삽입할 audio file의 절대 경로
     */
    public void insert(@NonNull Result resultListener, @NonNull String inputPath, @NonNull String outputPath, long position, @NonNull String insPath) {
        if (processing) {
            throw new IllegalStateException("in process, cannot call other edit method");
        }

        processing = true;

        AudioEditorManager.resultListener = resultListener;

        nativeInsertAudioFile(inputPath, outputPath, position, insPath);
    }

    /**
     * 파일에 빈 구간을 삽입하기 위해 사용하는 메서드.
     * @param resultListener audio edit 결과를 전달받을 listener callback
     * @param inputPath 작업을 수행할 audio file의 절대 경로
     * @param outputPath 작업 결과를 출력할 audio file의 절대 경로
     * @param position 파일을 삽입 할 시작 position (millisecond)
     * @param duration 삽입할 길이 (millisecond)
     */
    public void insert(@NonNull Result resultListener, @NonNull String inputPath, @NonNull String outputPath, long position, long duration) {
        if (processing) {
            throw new IllegalStateException("in process, cannot call other edit method");
        }

        processing = true;

        AudioEditorManager.resultListener = resultListener;

        nativeInsertEmpty(inputPath, outputPath, position, duration);
    }

    /**
     * 파일의 일부 구간을 잘라내기 위해 사용하는 메서드.
     * @param resultListener audio edit 결과를 전달받을 listener callback
     * @param inputPath 작업을 수행할 audio file의 절대 경로
     * @param outputPath 작업 결과를 출력할 audio file의 절대 경로
     * @param startPosition 시작 position (millisecond)
     * @param endPosition 종료 position (millisecond)
     */
    public void capture(@NonNull Result resultListener, @NonNull String inputPath, @NonNull String outputPath, long startPosition, long endPosition) {
        if (processing) {
            throw new IllegalStateException("in process, cannot call other edit method");
        }

        processing = true;

        AudioEditorManager.resultListener = resultListener;

        nativeCapture(inputPath, outputPath, startPosition, endPosition);
    }

    /**
     * 파일의 삭제를 위해 사용하는 메서드.
     * @param resultListener audio edit 결과를 전달받을 listener callback
     * @param inputPath 작업을 수행할 audio file의 절대 경로
     * @param outputPath 작업 결과를 출력할 audio file의 절대 경로
     * @param startPosition 삭제할 audio file의 시작 position (millisecond)
     * @param endPosition  삭제할 audio file의 종료 position (millisecond)
     */
    public void remove(@NonNull Result resultListener, @NonNull String inputPath, @NonNull String outputPath, long startPosition, long endPosition) {
        if (processing) {
            throw new IllegalStateException("in process, cannot call other edit method");
        }

        processing = true;

        AudioEditorManager.resultListener = resultListener;

        nativeRemove(inputPath, outputPath, startPosition, endPosition);
    }

    /**
     * 음원의 볼륨을 변환하기 위해 사용하는 메서드.
     * @param resultListener audio edit 결과를 전달받을 listener callback
     * @param inputPath 작업을 수행할 audio file의 절대 경로
     * @param outputPath 작업 결과를 출력할 audio file의 절대 경로
     * @param startPosition 변환할 audio file의 시작 position (millisecond)
     * @param endPosition 변환할 audio file의 종료 position (millisecond)
     * @param ratio 변환할 볼륨의 값 (ratio)
     */
    public void changeVolume(@NonNull Result resultListener, @NonNull String inputPath, @NonNull String outputPath, long startPosition, long endPosition, float ratio) {
        if (processing) {
            throw new IllegalStateException("in process, cannot call other edit method");
        }

        processing = true;

        AudioEditorManager.resultListener = resultListener;

        nativeChangeVolume(inputPath, outputPath, startPosition, endPosition, ratio);
    }

    /**
     * 음원의 교체을 위해 사용하는 메서드.
     * @param resultListener audio edit 결과를 전달받을 listener callback
     * @param inputPath 작업을 수행할 audio file의 절대 경로
     * @param outputPath 작업 결과를 출력할 audio file의 절대 경로
     * @param insPath 작업을 수행할 교체용 audio file의 절대 경로
     * @param startPosition 교체할 파일의 시작 position (millisecond)
     * @param endPosition  교체할 파일의 종료 position (millisecond)
     */
    public void replace(@NonNull Result resultListener, @NonNull String inputPath, @NonNull String outputPath, @NonNull String insPath, long startPosition, long endPosition) {
        if (processing) {
            throw new IllegalStateException("in process, cannot call other edit method");
        }

        processing = true;

        AudioEditorManager.resultListener = resultListener;

        nativeReplaceAudioFile(inputPath, outputPath, insPath, startPosition, endPosition);
    }

    /**
     * 음원의 normalize를 위해 사용하는 메서드.
     * @param resultListener audio edit 결과를 전달받을 listener callback
     * @param inputPath 작업을 수행할 audio file의 절대 경로
     * @param outputPath 작업 결과를 출력할 audio file의 절대 경로
     */
    public void normalize(@NonNull Result resultListener, @NonNull String inputPath, @NonNull String outputPath) {
        if (processing) {
            throw new IllegalStateException("in process, cannot call other edit method");
        }

        processing = true;

        AudioEditorManager.resultListener = resultListener;

        nativeNormalize(inputPath, outputPath);
    }

    /**
     * 파일의 fade in / fade out 기능을 위해 사용하는 메서드.
     * @param resultListener audio edit 결과를 전달받을 listener callback
     * @param inputPath 작업을 수행할 audio file의 절대 경로
     * @param outputPath 작업 결과를 출력할 audio file의 절대 경로
     */
    public void fade(@NonNull Result resultListener, @NonNull String inputPath, @NonNull String outputPath, long startInPosition, long endInPosition, long startOutPosition, long endOutPosition) {
        if (processing) {
            throw new IllegalStateException("in process, cannot call other edit method");
        }

        processing = true;

        AudioEditorManager.resultListener = resultListener;

        nativeFadeInOutFilter(inputPath, outputPath, startInPosition, endInPosition, startOutPosition, endOutPosition);
    }

    /**
     * 파일의 fade in 기능을 위해 사용하는 메서드.
     * @param resultListener audio edit 결과를 전달받을 listener callback
     * @param inputPath 작업을 수행할 audio file의 절대 경로
     * @param outputPath 작업 결과를 출력할 audio file의 절대 경로
     * @param startPosition 시작 position (millisecond)
     * @param endPosition 종료 position (millisecond)
     */
    public void fadein(@NonNull Result resultListener, @NonNull String inputPath, @NonNull String outputPath, long startPosition, long endPosition) {
        if (processing) {
            throw new IllegalStateException("in process, cannot call other edit method");
        }

        processing = true;

        AudioEditorManager.resultListener = resultListener;

        // fadein() and fadeout() share one native entry point. The Direction value alone selects
        // which fade is applied.
        nativeFadeFilter(inputPath, outputPath, startPosition, endPosition, Direction.IN.getValue());
    }

    /**
     * 파일의 fade out 기능을 위해 사용하는 메서드.
     * @param resultListener audio edit 결과를 전달받을 listener callback
     * @param inputPath 작업을 수행할 audio file의 절대 경로
     * @param outputPath 작업 결과를 출력할 audio file의 절대 경로
     * @param startPosition 시작 position (millisecond)
     * @param endPosition 종료 position (millisecond)
     */
    public void fadeout(@NonNull Result resultListener, @NonNull String inputPath, @NonNull String outputPath, long startPosition, long endPosition) {
        if (processing) {
            throw new IllegalStateException("in process, cannot call other edit method");
        }

        processing = true;

        AudioEditorManager.resultListener = resultListener;

        // Same native call as fadein(), with only the direction value changed.
        nativeFadeFilter(inputPath, outputPath, startPosition, endPosition, Direction.OUT.getValue());
    }




    /**************************************************************************************
     *
     * native 기능 메서드
     *
     **************************************************************************************/
    /**
     * jni library를 load 한 후 초기화를 위해 호출하는 메서드
     */
    private native void nativeInitialize();

    /**
     * applyVoiceFilter() 호출에 대한 jni 단의 의 진입점 메서드
     */
    private native void nativeApplyHeavyFilter(int inputFd, int outputFd, String inputPath, String outputPath);

    /**
     * applyVoiceFilter() 호출에 대한 jni 단의 의 진입점 메서드
     */
    private native void nativeApplyLightFilter(int inputFd, int outputFd, String inputPath, String outputPath);

    /**
     * applyVoiceFilter() 호출에 대한 jni 단의 의 진입점 메서드
     */
    private native void nativeApplyHeliumFilter(int inputFd, int outputFd, String inputPath, String outputPath);

    /**
     * applyVoiceFilter() 호출에 대한 jni 단의 의 진입점 메서드
     */
    private native void nativeApplyDevilFilter(int inputFd, int outputFd, String inputPath, String outputPath);

    /**
     * applyVoiceFilter() 호출에 대한 jni 단의 의 진입점 메서드
     */
    private native void nativeApplyRobotFilter(int inputFd, int outputFd, String inputPath, String outputPath);

    /**
     * applyVoiceFilter() 호출에 대한 jni 단의 의 진입점 메서드
     */
    private native void nativeApplyVoiceFilter(int inputFd, int outputFd, String inputPath, String outputPath, String audioFilter, String shieldMicInput);

    /**
     * getWaveValue() 호출에 대한 jni 단의 의 진입점 메서드
     */
    private native double nativeGetWaveValue(short[] samples, long position);

    /**
     * getDecibel() 호출에 대한 jni 단의 의 진입점 메서드
     */
    private native double nativeGetDecibel(short[] samples, long position);

    /**
     * getDuration() 호출에 대한 jni 단의 의 진입점 메서드
     */
    private native long nativeGetDuration(String filePath);

    /**
     * shouldTransCodeWav() 호출에 대한 jni 단의 의 진입점 메서드
     */
    private native int nativeShouldTransCodeWav(String filePath);

    /**
     * release() 호출에 대한 jni 단의 의 진입점 메서드
     */
    private native void nativeRelease();

    /**
     * transCodeWAV() 호출에 대한 jni 단의 의 진입점 메서드
     */
    private native void nativeTransCodeWAV(String inputPath, String outputPath);

    /**
     * transCodeAAC() 호출에 대한 jni 단의 의 진입점 메서드
     */
    private native void nativeTransCodeAAC(String inputPath, String outputPath, int bitRate);

    /**
     * mixSimply() 호출에 대한 jni 단의 의 진입점 메서드
     */
    private native void nativeMixSimply(String firstInputPath, String secondInputPath, String outputPath);

    /**
     * mixBgm() 호출에 대한 jni 단의 의 진입점 메서드
     */
    private native void nativeMixBgm(String voicePath, String bgmPath, String outputPath);

    /**
     * insert() 호출에 대한 jni 단의 의 진입점 메서드
     */
    private native void nativeInsertAudioFile(String inputPath, String outputPath, long position, String insPath);

    /**
     * showFileInfo() 호출에 대한 jni 단의 의 진입점 메서드
     */
    private native int nativeScan(String filePath);

    /**
     * loadWavFileData() 호출에 대한 jni 단의 의 진입점 메서드
     */
    private native void nativeLoadWavFileData(String inputPath, long position);

    /**
     * 볼륨체인져
     */
    /**
     * initVolumeChanger() 호출에 대한 jni 단의 의 진입점 메서드
     */
    private native int nativeInitVolumeChanger(long fileSize, int sampleRate, int channel, float skew);

    /**
     * initWavFileChanger() 호출에 대한 jni 단의 의 진입점 메서드
     */
    private native int nativeInitWavFileChanger(String outputPath);

    /**
     * processWavFile() 호출에 대한 jni 단의 의 진입점 메서드
     */
    private native int nativeProcessWavFile(ByteBuffer inputBuffer, long offset, long position, long writeSize, ByteBuffer outputBuffer, long outInputOffset, long ouputposition, long outWriteSize);

    /**
     * processVolume() 호출에 대한 jni 단의 의 진입점 메서드
     */
    private native int nativeProcessVolume(ByteBuffer inputBuffer, long offset, long position, long writeSize, ByteBuffer outputBuffer, long outInputOffset, long ouputposition, long outWriteSize);

    /**
     * releaseVolumeChanger() 호출에 대한 jni 단의 의 진입점 메서드
     */
    private native void nativeReleaseVolumeChanger();

    /**
     * releaseWavFileChanger() 호출에 대한 jni 단의 의 진입점 메서드
     */
    private native void nativeReleaseWavFileChanger();


    /**
     * insert() 호출에 대한 jni 단의 의 진입점 메서드
     */
    private native void nativeInsertEmpty(String inputPath, String outputPath, long position, long duration);

    /**
     * capture() 호출에 대한 jni 단의 의 진입점 메서드
     */
    private native void nativeCapture(String inputPath, String outputPath, long startPosition, long endPosition);

    /**
     * remove() 호출에 대한 jni 단의 의 진입점 메서드
     */
    private native void nativeRemove(String inputPath, String outputPath, long startPosition, long endPosition);

    /**
     * changeVolume() 호출에 대한 jni 단의 의 진입점 메서드
     */
    private native void nativeChangeVolume(String inputPath, String outputPath, long startPosition, long endPosition, float ratio);


    /**
     * replace() 호출에 대한 jni 단의 의 진입점 메서드
     */
    private native void nativeReplaceAudioFile(String inputPath, String outputPath, String insPath, long startPosition, long endPosition);

    /**
     * normalize() 호출에 대한 jni 단의 의 진입점 메서드
     */
    private native void nativeNormalize(String inputPath, String outputPath);

    /**
     * fadein(), fadeout() 호출에 대한 jni 단의 의 진입점 메서드
     */
    private native void nativeFadeFilter(String inputPath, String outputPath, long startPosition, long endPosition, int direction);

    /**
     * fade() 호출에 대한 jni 단의 의 진입점 메서드
     */
    private native void nativeFadeInOutFilter(String inputPath, String outputPath, long startInPosition, long endInPosition, long startOutPosition, long endOutPosition);

    /**************************************************************************************
     *
     * Extra 기능 메서드
     *
     **************************************************************************************/
    /**
     * wav 파일의 waveData를 생성
     * @param inputPath 작업을 수행할 audio file의 절대 경로
     * @param position position (millisecond)
     */
    public void loadWavFileData(@NonNull WavFileDataResult wavFileDataResult, @NonNull String inputPath, long position) {
        // This shares the processing flag with the edit methods, so it cannot overlap any of them.
        // Its result goes to wavFileDataListener, not resultListener.
        if (processing) {
            throw new IllegalStateException("in process, cannot call other edit method");
        }

        processing = true;

        AudioEditorManager.wavFileDataListener = wavFileDataResult;

        // Completion arrives through onWavFileDataResult(), which clears the processing flag.
        nativeLoadWavFileData(inputPath, position);
    }

    /**
     * 볼륨을 조정
     * @param duration 볼륨을 조정하려는 파일의 millisecond
     * @param frameCount 프레임 개수
     * @param sampleRate 샘플율
     * @param ratio 볼륨 비율
     */
    public boolean initVolumeChanger(long duration, int frameCount, int sampleRate, float ratio) {
        // Synchronous. Any negative native return counts as failure; 0 and positive values return
        // true.
        int returnValue = nativeInitVolumeChanger(duration, frameCount, sampleRate, ratio);
        return returnValue >= 0;
    }

    /**
     * 입력 데이터를 볼륨 조절 output에 넣는다.
     * @param inputBuffer 입력버퍼
     * @param inputPosition input buffer position
     * @param inputSize  input buffer size
     * @param outputBuffer 출력버퍼
     * @param outputPosition  out buffer position
     * @param outputSize  out buffer size
     */
    public boolean processVolume(ByteBuffer inputBuffer, long inputPosition, long inputSize, ByteBuffer outputBuffer, long outputPosition, long outputSize) {

        // Convenience overload that uses offset 0 for both buffers.
        return processVolume(inputBuffer,0L , inputPosition, inputSize,outputBuffer,0L ,outputPosition, outputSize);

    }

    public boolean processVolume(ByteBuffer inputBuffer,  long inputOffset, long inputPosition, long inputSize, ByteBuffer outputBuffer, long outInputOffset, long outputPosition, long outputSize) {

        // Synchronous and outside the processing flag. A negative native return is reported as
        // false; 0 and above as true.
        int returnValue = nativeProcessVolume(inputBuffer,inputOffset, inputPosition, inputSize , outputBuffer, outInputOffset, outputPosition,outputSize);

        return returnValue >= 0;
    }

    /**
     * 볼륨 changer 해제
     */
    public void releaseVolumeChanger() {
        nativeReleaseVolumeChanger();
    }

    /**
     * 웨이브 파일과 동시에 볼륨을 조정
     * @param outputPath 파일 경로
     */
    public boolean initWavFileChanger(String outputPath) {
        // A negative native return means the changer could not be set up; 0 and above return true.
        int returnValue = nativeInitWavFileChanger(outputPath);
        return returnValue >= 0;
    }

    /**
     * 입력 데이터를 볼륨 조절 output에 넣는다.
     * @param inputBuffer 입력버퍼
     * @param inputPosition input buffer position
     * @param inputSize  input buffer size
     * @param outputBuffer 출력버퍼
     * @param outputPosition  out buffer position
     * @param outputSize  out buffer size
     */
    public boolean processWavFile(ByteBuffer inputBuffer, long inputPosition, long inputSize, ByteBuffer outputBuffer, long outputPosition, long outputSize) {

        // Convenience overload that uses offset 0 for both buffers.
        return processWavFile(inputBuffer,0L , inputPosition, inputSize,outputBuffer,0L ,outputPosition, outputSize);


    }

    public boolean processWavFile(ByteBuffer inputBuffer, long inputOffset, long inputPosition, long inputSize, ByteBuffer outputBuffer, long outInputOffset, long outputPosition, long outputSize) {

        // Synchronous. A negative native return gives false; 0 and above give true.
        int returnValue = nativeProcessWavFile(inputBuffer, inputOffset, inputPosition, inputSize , outputBuffer, outInputOffset, outputPosition,  outputSize);

        return returnValue >= 0;
    }

    /**
     * wav file changer 해제
     */
    public void releaseWavFileChanger() {
        nativeReleaseWavFileChanger();
    }


}
