package com.naver.audioeditor.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.media.AudioFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.audioeditor.common.ConfigManager;
import com.naver.audioeditor.component.AudioToolController;
import com.naver.audioeditor.component.TabChanger;
import com.naver.audioeditor.core.MonoRecorder;
import com.naver.audioeditor.core.RecordingResult;
import com.naver.audioeditor.core.WavFileWriter;
import com.naver.audioeditor.ui.AbsRecordingUi;
import com.naver.audioeditor.ui.TabType;
import com.naver.audioeditor.ui.UiRecMenuTop;
import com.naver.audioeditor.ui.dialog.ConfirmDialog;
import com.naver.audioeditor.util.ApFileUtils;
import com.naver.audioeditor.util.LogUtils;
import com.naver.audioeditor.util.NotificationUtils;
import com.naver.audioeditor.util.PermissionUtils;
import com.naver.naveraudio.R;

import java.io.File;

/**
 * The recording screens' common part: a top bar (close, next) over the recording view that the
 * subclass builds, the microphone recorder writing a mono 16-bit WAV file, playback of what was
 * recorded, and the dialogs for closing, starting over and leaving the tab.
 * A recording can be resumed from any position: the file is cut there and the new take appended.
 */
public abstract class BaseRecordingFragment extends MediaFragment<AudioToolController> {

    private static final String TAG = BaseRecordingFragment.class.getSimpleName();
    private static final int SAMPLE_RATE = 44100;
    private static final int CHANNELS = 1;
    private static final int BITS = 16;

    /** Length of the recording in the file, in ms. */
    protected int totalDuration;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AbsRecordingUi recordingUi;
    private UiRecMenuTop menuTop;
    @Nullable
    private MonoRecorder recorder;
    @Nullable
    private WavFileWriter writer;
    @Nullable
    private File recordingFile;
    private int recordingStart;
    private long recordedSamples;
    private final RecordingResult recordingResult = new RecorderListener();
    private final WavFileWriter.Result writerResult = new WriterListener();

    /** Builds the recording view; the argument is the recording time limit in ms. */
    protected abstract AbsRecordingUi onNewRecordingUi(int recordingLimitTime);

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = requireContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        menuTop = new UiRecMenuTop(context);
        menuTop.setListener(new MenuListener());
        root.addView(menuTop, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        recordingUi = onNewRecordingUi(getRecordingLimitTime());
        root.addView(recordingUi, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        deActiveNext();
        return root;
    }

    @Override
    public void onDestroyView() {
        onStopRecording();
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onBackPressed() {
        showCloseRecordingDialog();
    }

    private int getRecordingLimitTime() {
        return (int) ConfigManager.getInstance().getRecordingTimeLimitMilliseconds();
    }

    protected void activeNext() {
        if (menuTop != null && totalDuration > 0) {
            menuTop.activeNext();
        }
    }

    protected void deActiveNext() {
        if (menuTop != null) {
            menuTop.deActiveNext();
        }
    }

    /** True while recording, or while a recording is kept that has not gone to the editor. */
    public boolean isProcessing() {
        return isRecording() || totalDuration > 0;
    }

    private boolean isRecording() {
        return recorder != null && recorder.isRecording();
    }

    /**
     * Asks before leaving for another tab, since the recording would be lost; on confirm the
     * recording is dropped and the tab changed.
     */
    public void closePopupInProcessing(final TabType tabType, final TabChanger tabChanger) {
        stopAll();
        new ConfirmDialog(requireContext(), R.string.ap_editor_label_edit_exit, R.string.ap_editor_message_edit_exit_without_library)
                .setLeftButton(R.string.ap_common_label_cancel, null)
                .setRightButton(R.string.ap_common_label_confirm, dialog -> {
                    discardRecording();
                    tabChanger.changeTab(tabType);
                })
                .show();
    }

    /** The dialog that ends the recorder without going to the library; null when detached. */
    @Nullable
    protected ConfirmDialog createCloseRecordingDialogWithoutLibrary() {
        Context context = getContext();
        if (context == null) {
            return null;
        }
        return new ConfirmDialog(context, R.string.ap_editor_label_edit_exit, R.string.ap_editor_message_edit_exit_without_library)
                .setLeftButton(R.string.ap_common_label_cancel, null)
                .setRightButton(R.string.ap_common_label_confirm, dialog -> {
                    discardRecording();
                    stepController.goFinishStep();
                });
    }

    /** Nothing recorded closes at once; otherwise the user confirms first. */
    protected void showCloseRecordingDialog() {
        stopAll();
        if (totalDuration <= 0) {
            stepController.goFinishStep();
            return;
        }
        ConfirmDialog dialog = createCloseRecordingDialogWithoutLibrary();
        if (dialog != null) {
            dialog.show();
        }
    }

    /** Asks before dropping the recording and starting again from zero. */
    protected void showNewRecording() {
        if (totalDuration <= 0) {
            return;
        }
        stopAll();
        new ConfirmDialog(requireContext(), R.string.ap_record_label_new_recording, R.string.ap_record_message_new_recording)
                .setLeftButton(R.string.ap_common_label_cancel, null)
                .setRightButton(R.string.ap_common_label_confirm, dialog -> discardRecording())
                .show();
    }

    /**
     * Starts recording at the current position once the microphone may be used and time is left;
     * otherwise asks for the permission or tells that the limit is reached.
     */
    protected void onCheckAndStartRecording() {
        if (!PermissionUtils.checkPermission(requireContext(), Manifest.permission.RECORD_AUDIO)) {
            PermissionUtils.executePermissionFragment(this, Manifest.permission.RECORD_AUDIO);
            activeNext();
            return;
        }
        if (getCurrentPosition() >= getRecordingLimitTime()) {
            recordingUi.showBottomMessage(R.string.ap_record_message_max_time);
            activeNext();
            return;
        }
        onStartRecording(getCurrentPosition());
    }

    /** Records from startPosition (ms): the file keeps what lies before it. */
    protected void onStartRecording(int startPosition) {
        if (isRecording()) {
            return;
        }
        if (isMediaPlaying()) {
            pauseMedia();
        }
        if (recordingFile == null) {
            ApFileUtils.makeFolderIfNecessary();
            recordingFile = new File(ApFileUtils.getDefaultRecordingPath(), "recording_" + System.currentTimeMillis() + ".wav");
        }
        int start = Math.min(startPosition, totalDuration);
        long filePosition = start > 0 ? WavFileWriter.toFilePosition(SAMPLE_RATE, CHANNELS, BITS, start) : 0;
        writer = new WavFileWriter(recordingFile.getAbsolutePath(), filePosition, writerResult, CHANNELS, BITS, SAMPLE_RATE);
        recordingStart = start;
        recordedSamples = 0;
        if (recorder == null) {
            recorder = new MonoRecorder(SAMPLE_RATE, AudioFormat.ENCODING_PCM_16BIT);
        }
        recorder.addListener(recordingResult);
        recorder.startRecording();
        recordingUi.updateRecording();
        LogUtils.d(TAG, "[onStartRecording] " + recordingFile + " from " + start + " ms");
    }

    /** Stops recording; the file then holds everything up to the last recorded sample. */
    protected void onStopRecording() {
        if (!isRecording()) {
            return;
        }
        recorder.stopRecording();
        recorder.removeListener(recordingResult);
        if (writer != null) {
            writer.close();
            writer = null;
        }
        totalDuration = currentRecordingPosition();
        if (recordingUi != null) {
            recordingUi.flushWaveData(totalDuration);
            recordingUi.updateStopped(totalDuration);
        }
        seekMediaPosition(totalDuration);
        activeNext();
    }

    protected void onStartPlaying() {
        autoSeekAndStartMediaPosition(totalDuration);
    }

    protected void onStopPlaying() {
        pauseMedia();
    }

    /** Takes a file made elsewhere (the filter step) as the recording. */
    public boolean setRecordingFile(@NonNull File file) {
        if (!file.exists()) {
            return false;
        }
        recordingFile = file;
        loadMediaFile(file.getAbsolutePath());
        return true;
    }

    /** While recording in the background, a notification leads back to the recorder. */
    public void showNotification() {
        Context context = getContext();
        if (context != null && isRecording() && getActivity() != null) {
            NotificationUtils.showNotification(context.getPackageName(), context, getActivity().getClass(), R.string.ap_record_message_recording_notification);
        }
    }

    @Override
    protected void onMediaCompleted(int duration) {
        recordingUi.updateCurrentPosition(duration);
        recordingUi.updatePaused();
    }

    @Override
    protected void onMediaFailed() {
        recordingUi.updatePaused();
    }

    @Override
    protected void onMediaLoaded(int duration) {
        totalDuration = duration;
        recordingUi.updateStopped(duration);
        activeNext();
    }

    @Override
    protected void onMediaTick(int realPosition) {
        recordingUi.updateCurrentPosition(realPosition);
    }

    private int currentRecordingPosition() {
        return recordingStart + (int) (recordedSamples * 1000L / SAMPLE_RATE);
    }

    private void stopAll() {
        onStopRecording();
        if (isMediaPlaying()) {
            pauseMedia();
            recordingUi.updatePaused();
        }
    }

    private void discardRecording() {
        if (recordingFile != null) {
            ApFileUtils.deleteQuietly(recordingFile.getAbsolutePath());
            recordingFile = null;
        }
        totalDuration = 0;
        resetMedia();
        seekMediaPosition(0);
        recordingUi.reset();
        deActiveNext();
    }

    private void goEditor() {
        stopAll();
        if (recordingFile == null || totalDuration <= 0) {
            return;
        }
        String title = ConfigManager.getInstance().hasDefaultFileName()
                ? ConfigManager.getInstance().getDefaultFileName()
                : recordingFile.getName().replace(".wav", "");
        stepController.goEditorStep(recordingFile.getAbsolutePath(), title);
    }

    private class MenuListener implements UiRecMenuTop.UserActionListener {
        @Override
        public void close() {
            showCloseRecordingDialog();
        }

        @Override
        public void next() {
            goEditor();
        }
    }

    /** Runs on the recorder's thread: writes each chunk and shows its level on the main thread. */
    private class RecorderListener implements RecordingResult {
        @Override
        public void onRecorded(short[] shorts) {
            WavFileWriter target = writer;
            if (target == null) {
                return;
            }
            // The engine reuses its buffer, and the writer writes later on its own thread.
            target.write(shorts.clone());
            int peak = 1;
            for (short s : shorts) {
                peak = Math.max(peak, Math.abs((int) s));
            }
            recordedSamples += shorts.length;
            final int position = currentRecordingPosition();
            final double db = 20 * Math.log10(peak);
            mainHandler.post(() -> {
                if (recordingUi == null || !isRecording()) {
                    return;
                }
                recordingUi.dispatchData(position, db);
                if (position >= getRecordingLimitTime()) {
                    onStopRecording();
                    recordingUi.showBottomMessage(R.string.ap_record_message_max_time);
                }
            });
        }

        @Override
        public void onError() {
            mainHandler.post(BaseRecordingFragment.this::onStopRecording);
        }
    }

    /** Runs on the writer's thread: a closed file is loaded for playback. */
    private class WriterListener implements WavFileWriter.Result {
        @Override
        public void onSuccess(@NonNull String filePath) {
            mainHandler.post(() -> {
                if (isAdded()) {
                    loadMediaFile(filePath);
                }
            });
        }

        @Override
        public void onFail() {
            LogUtils.d(TAG, "[WriterListener] writing the recording failed");
        }
    }
}
