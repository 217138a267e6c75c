/*
 * Singleton that runs audio work on the pool shared through BaseDataManager. It can apply a voice
 * filter to a recording and transcode the result, or reset and prepare a MediaPlayer away from the
 * calling thread. Each public method wraps its arguments in a task and passes it to execute, which
 * first cancels earlier tasks of the same callback. The filter task blocks its worker thread on a
 * latch while the filter engine and then the transcoder report back through callbacks, and it
 * returns the path of the m4a file.
 */
package app.upload;

import android.media.MediaPlayer;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import playback.log.Logger2;
import app.voicewriter.VoiceWriterConfig;

import com.naver.audioeditor.core.AudioEditorManager;
import com.naver.audioeditor.core.AudioTransCodeManager;
import com.naver.audioeditor.core.BitRateAac;
import com.naver.audioeditor.core.VoiceFilterType;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 파일 전처리 엔진인 AudioEditorManager 호출.
 */
public class MediaDataManager extends BaseDataManager {
    private static final String LOG_TAG = "MediaDataManager";
    private static MediaDataManager instance = new MediaDataManager();

    private MediaDataManager() {
    }

    public static MediaDataManager getInstance() {
        return instance;
    }

    /**
     * 녹음 파일 전처리.
     * 파일 이름은 녹음 파일명을 따라간다.
     *
     * @param srcFile 원본 음성파일 path
     * @param filterType 전처리 타입
     * @param listener 콜백
     */
    @RequiresApi(api = 19)
    public void applyVoiceFilter(@NonNull StringCallback listener,
                                  @NonNull String srcFile,
                                  @NonNull VoiceFilterType filterType) {
        this.execute(new VoiceFilterTask(listener, srcFile, filterType));
    }

    /**
     * MediaPlayer의 데이터 소스 재설정.
     *
     * @param player the {@link MediaPlayer}
     * @param dataSource MediaPlayer의 데이터 소스
     */
    public void prepareMediaPlayer(
            @NonNull VoidCallback listener,
            @NonNull MediaPlayer player,
            @NonNull String dataSource
    ) {
        this.execute(new PlayerPrepareTask(listener, player, dataSource));
    }

    /**
     * Keeps only the part of the file name before the first dot. For example, "/rec/voice.1.wav"
     * with a filter whose name() is F gives "/rec/voice_F.m4a".
     */
    public static String aacPathFor(String path, VoiceFilterType filterType) {
        File f = new File(path);
        String[] results = f.getName().split("\\.");
        return (f.getParent() + "/" + results[0] + "_" + filterType.name() + ".m4a");
    }

    /**
     * Uses the same naming as aacPathFor but ends in .wav. The filter engine writes this file and
     * the transcoder reads it.
     */
    public static String wavPathFor(String path, VoiceFilterType filterType) {
        File f = new File(path);
        String[] results = f.getName().split("\\.");
        return (f.getParent() + "/" + results[0] + "_" + filterType.name() + ".wav");
    }

    @RequiresApi(19)
    private static class VoiceFilterTask extends WeakCallbackTask<String> {
        private final File sourceFile;
        private final VoiceFilterType filterType;
        private final String wavPath;
        private final String aacPath;
        /**
         * Expects two countdowns per run, one when filtering ends and one when transcoding ends. A
         * filter failure counts down twice itself because no transcoding follows it.
         */
        private CountDownLatch doneLatch;
        private WavToAacListener wavToAacListener;
        /**
         * Only the transcoder's success callback sets this. After the wait, it alone decides
         * whether the run succeeded.
         */
        private boolean filterSucceeded;

        VoiceFilterTask(@NonNull StringCallback callback, @NonNull String sourcePath, @NonNull VoiceFilterType type) {
            super(callback);
            this.sourceFile = new File(sourcePath);
            this.filterType = type;
            this.wavPath = wavPathFor(sourcePath, type);
            this.aacPath = aacPathFor(sourcePath, type);
            // Deletes leftovers from an earlier run with the same source and filter. This runs on
            // the thread that builds the task, not on the pool.
            this.deleteOutputs();
        }

        private void deleteOutputs() {
            File f = new File(this.wavPath);
            if (f.exists()) {
                f.delete();
            }
            f = new File(this.aacPath);
            if (f.exists()) {
                f.delete();
            }
        }

        @Override
        protected String runInBackground() throws ServiceException {
            // The filter engine is given a mono, 16000 Hz source.
            int channel = 1;
            int samplingRate = 16000;
            // The latch, listener and flag are rebuilt at the start of every run so that nothing
            // from an earlier run can release the wait or mark it successful.
            this.doneLatch = new CountDownLatch(2);
            this.wavToAacListener = new WavToAacListener();
            this.filterSucceeded = false;

            AudioEditorManager.getInstance().applyVoiceFilter(
                    new AudioEditorManager.Result() {
                        @Override
                        public void onFail(int i) {
                            Logger2.debug(LOG_TAG, "[VoiceFiltering] filtering fail");
                            MediaDataManager.VoiceFilterTask.this.doneLatch.countDown();
                            MediaDataManager.VoiceFilterTask.this.doneLatch.countDown();
                        }

                        @Override
                        public void onSuccess() {
                            Logger2.debug(LOG_TAG, "[VoiceFiltering] filtering success");
                            MediaDataManager.VoiceFilterTask.this.doneLatch.countDown();
                            // The transcoder starts only from the filter's success callback, after
                            // the wav file has been written. Its completion supplies the latch's
                            // second countdown.
                            AudioTransCodeManager.getInstance().runWavToAac(
                                    MediaDataManager.VoiceFilterTask.this.wavToAacListener,
                                    16000,
                                    2,
                                    1,
                                    MediaDataManager.VoiceFilterTask.this.wavPath,
                                    MediaDataManager.VoiceFilterTask.this.aacPath,
                                    BitRateAac.VW_QUALITY
                            );
                        }
                    },
                    channel,
                    samplingRate,
                    this.sourceFile.getAbsolutePath(),
                    this.wavPath,
                    this.filterType
            );
            try {
                Logger2.debug(LOG_TAG, "[VoiceFiltering] waiting..");
                // The return value of await is ignored. On a 10 second timeout the code goes on,
                // and the outcome depends only on filterSucceeded.
                doneLatch.await(10, TimeUnit.SECONDS);
                Logger2.debug(LOG_TAG, "[VoiceFiltering] waiting release");
            } catch (InterruptedException e) {
                Logger2.debug(LOG_TAG, "[VoiceFiltering] InterruptedException Occurred");
                // cancel(true) interrupts the worker thread, so a cancelled run ends here with
                // code 0.
                throw new ServiceException(0);
            }
            // Any run that did not reach the transcoder's onSuccess removes both outputs and fails
            // with code 1. This covers a filter failure, a transcoder failure and a timeout.
            if (!this.filterSucceeded) {
                this.deleteOutputs();
                throw new ServiceException(1);
            }
            // On success only the intermediate wav file is removed. The m4a file is kept and its
            // path is returned.
            File wavFile = new File(this.wavPath);
            if (wavFile.exists()) {
                wavFile.delete();
            }
            return this.aacPath;
        }

        /**
         * The class is inner, not static, so its callbacks reach the latch and flag of the task
         * run that created it.
         */
        private class WavToAacListener extends AudioTransCodeManager.WavToAacListener {
            @Override
            public void onProgress(@NonNull Double aDouble) {
                Logger2.debug(LOG_TAG, "[VoiceFiltering] WavToAac onProgress : " + aDouble);
            }

            @Override
            public void onFail() {
                Logger2.debug(LOG_TAG, "[VoiceFiltering] WavToAac fail : onFail");
                MediaDataManager.VoiceFilterTask.this.doneLatch.countDown();
            }

            @Override
            public void onSuccess() {
                Logger2.debug(LOG_TAG, "[VoiceFiltering] WavToAac onSuccess");
                // The flag is set before countDown, so the thread waiting in await sees it once
                // the wait is released.
                MediaDataManager.VoiceFilterTask.this.filterSucceeded = true;
                MediaDataManager.VoiceFilterTask.this.doneLatch.countDown();
            }
        }
    }

    private static class PlayerPrepareTask extends WeakCallbackTask<Void> {
        private final MediaPlayer player;
        private final String dataSource;

        PlayerPrepareTask(@NonNull VoidCallback listener, @NonNull MediaPlayer reusablePlayer, @NonNull String dataSource) {
            super(listener);
            this.player = reusablePlayer;
            this.dataSource = dataSource;
        }

        @Override
        protected Void runInBackground() throws ServiceException {
            try {
                // reset returns the reused player to its idle state so setDataSource is allowed
                // again. prepare blocks until the source is ready, which is why this work runs on
                // the pool.
                this.player.reset();
                this.player.setDataSource(this.dataSource);
                this.player.prepare();
            } catch (IOException e) {
                // The stack trace is printed only when the config reports loaded. Either way, any
                // IOException becomes code 0.
                if (VoiceWriterConfig.getInstance().isLoaded()) {
                    e.printStackTrace();
                }
                throw new ServiceException(0);
            }
            return null;
        }
    }


    /**
     * Callback for async task results without a value
     */
    public static abstract class VoidCallback implements ResultCallback<Void> {
        public abstract void onSucceeded();

        public abstract void onFailed();

        /**
         * Both outcomes are final, so subclasses see only onSucceeded and onFailed, and the
         * exception and its code are dropped.
         */
        @Override
        public final void onSuccess(@NonNull Void result) {
            onSucceeded();
        }

        @Override
        public final void onFailure(@NonNull ServiceException e) {
            onFailed();
        }
    }

    /**
     * onSuccess is left to subclasses, which receive the m4a path. Every failure, whatever its
     * code, becomes onFailed.
     */
    public static abstract class StringCallback implements ResultCallback<String> {
        public abstract void onFailed();

        @Override
        public final void onFailure(@NonNull ServiceException e) {
            onFailed();
        }
    }
}
