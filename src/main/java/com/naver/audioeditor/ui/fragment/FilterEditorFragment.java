/*
 * Hosts an audio editing screen that wraps a single WAV file in a project, draws its waveform on a
 * scrollable timeline, plays it through the MediaFragment base, and can swap in a helium
 * voice-filtered copy before registering. Control runs in a fixed chain: the first pre-draw pass
 * starts project creation, ProjectMakingCallback stores projectData and loads the WAV amplitudes,
 * and WavDataLoadCallback loads the media and lays out the waveform through applyWaveData and
 * updateZoom. playPosition (milliseconds), waveWidth (pixels) and durationMillis are shared by the
 * scroller, player and drawing code, and are converted through DrawUtils. Exiting either hands the
 * chosen sound and BGM paths to stepController or deletes the project folder.
 */
package com.naver.audioeditor.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.FragmentActivity;

import com.naver.audioeditor.common.ConfigManager;
import com.naver.audioeditor.component.EditorController;
import com.naver.audioeditor.component.ResultCode;
import com.naver.audioeditor.core.AudioEditorManager;
import com.naver.audioeditor.core.ProjectManager;
import com.naver.audioeditor.core.ProjectReadWriter;
import com.naver.audioeditor.core.VoiceFilterType;
import com.naver.audioeditor.data.ProjectData;
import com.naver.audioeditor.data.SoundFileData;
import com.naver.audioeditor.data.WaveData;
import com.naver.audioeditor.data.WaveDrawData;
import com.naver.audioeditor.nclick.ClickEventSender;
import com.naver.naveraudio.R;
import com.naver.audioeditor.ui.UiCommonTextView;
import com.naver.audioeditor.ui.UiEditControllerView;
import com.naver.audioeditor.ui.UiEditorDrawView;
import com.naver.audioeditor.ui.UiScroller;
import com.naver.audioeditor.ui.dialog.ConfirmDialog;
import com.naver.audioeditor.ui.dialog.ProgressDialog;
import com.naver.audioeditor.util.ApFileUtils;
import com.naver.audioeditor.util.DrawUtils;
import com.naver.audioeditor.util.LogUtils;
import com.naver.audioeditor.util.PermissionUtils;
import com.naver.audioeditor.util.ViewUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * Controller views, playback callbacks and the project are all reached through fields of this
 * fragment, so the inner listener classes read and write its state directly.
 */
public class FilterEditorFragment extends MediaFragment<EditorController> implements View.OnClickListener {
    @NonNull
    private static final String TAG = FilterEditorFragment.class.getSimpleName();
    /**
     * Source WAV path from the arguments; it is used for project creation, the unfiltered reload,
     * the filter input and the back result.
     */
    @NonNull
    protected String wavPath;
    @NonNull
    protected String editorTitle;
    private UiCommonTextView durationText;
    private UiEditorDrawView drawView;
    private UiScroller scrollerView;
    private UiEditControllerView controllerView;
    private WavDataLoadCallback wavFileCallback;
    private FilterScrollListener scrollCallback;
    /**
     * Length of the loaded sound in milliseconds, truncated to int in applyWaveData.
     */
    private int durationMillis;
    /**
     * Current playhead in milliseconds, written by playback ticks, scrolling and resetState.
     */
    private int playPosition;
    private WaveData waveData;
    /**
     * Full timeline width in pixels at the current zoom, recomputed by updateZoom through
     * setCurrentPosition.
     */
    private float waveWidth;
    /**
     * Becomes true after the first waveform layout, so later loads keep the user's scroll instead
     * of restoring the saved position.
     */
    private boolean loaded;
    private UserActionHandler userActionCallback;
    private EditorExecute editorExecute;
    private ProjectMakingCallback projectCallback;
    private ProgressDialog progressDialog;
    /**
     * Null until ProjectMakingCallback.onSuccess assigns it.
     */
    private ProjectData projectData;

    @NonNull
    public static FilterEditorFragment newInstance(@NonNull String path, @NonNull String title) {
        FilterEditorFragment fragment = new FilterEditorFragment();

        Bundle args = new Bundle();
        args.putString("initPath", path);
        args.putString("editorTitle", title);
        fragment.setArguments(args);

        return fragment;
    }

    private static boolean isBgmFileExists() {
        if (ConfigManager.getInstance().hasBgmFilePath()) {
            File file = new File(ConfigManager.getInstance().getBgmFilePath());
            return file.exists();
        } else {
            return false;
        }
    }

    /**
     * Returns the same value as isBgmFileExists: true only when a BGM path is configured and that
     * file is on disk.
     */
    static boolean stopMedia() {
        return isBgmFileExists();
    }

    @NonNull
    private String getVoiceFilterPath() {
        // The filter output always lives in the project folder as the helium type name plus
        // ".wav", so applyVoiceFilter writes to it and later loads read from it.
        return projectData.getProjectFolderPath() + "/" + VoiceFilterType.HELIUM.name() + ".wav";
    }

    private void resetState() {
        // The editor starts with no project folder; ProjectMakingCallback sets it once the project
        // exists.
        editorExecute = new EditorExecute(null);
        playPosition = 0;
        loaded = false;
    }

    /**
     * Must run before initViews, which hands scrollCallback and userActionCallback to the views.
     */
    private void createListeners() {
        wavFileCallback = new WavDataLoadCallback();
        scrollCallback = new FilterScrollListener();
        userActionCallback = new UserActionHandler();
        projectCallback = new ProjectMakingCallback();
    }

    private void startMakingProject() {
        // The dialog stays up across project creation and the following WAV load, and is dismissed
        // by whichever callback ends that chain.
        progressDialog.show();
        ProjectManager.getInstance().runMakingProject(projectCallback, wavPath);
    }

    private boolean isDurationOverLimit() {
        long duration = AudioEditorManager.getInstance().getDuration(projectData.getSoundFilePath());
        long maxDuration = ConfigManager.getInstance().getEditingTimeLimitMilliseconds();

        // Shows its own message when over the limit, so callers only need to stop.
        if (duration > maxDuration) {
            ViewUtils.showBottomMessage(controllerView, R.string.ap_library_message_editor_duration_over);
            return true;
        }
        return false;
    }

    /**
     * Playback is paused first so the saved state does not change while the files are handed over.
     */
    private void saveAndExit() {
        pauseMedia();
        // Sounds shorter than five seconds are refused; for example, 4999 ms shows the limit
        // message and nothing is saved.
        if (durationMillis < 5000) {
            ViewUtils.showBottomMessage(controllerView, R.string.ap_common_message_5seconds_limit);
            return;
        }

        boolean result = saveProjectData();
        if (result) {
            String bgm = null;
            // BGM is passed only when both the project has it switched on and a BGM path is
            // configured; otherwise null is passed.
            if (projectData.isBgmOn() && ConfigManager.getInstance().hasBgmFilePath()) {
                bgm = ConfigManager.getInstance().getBgmFilePath();
            }
            String sound;
            // The saved sound follows the controller's filter toggle, so a selected filter
            // registers the helium file instead of the project sound.
            if (controllerView.isVoiceFilterSelected()) {
                sound = getVoiceFilterPath();
            } else {
                sound = projectData.getSoundFilePath();
            }
            stepController.saveAndExit(sound, bgm);
        } else {
            ViewUtils.showBottomMessage(controllerView, R.string.ap_editor_message_save_project_fail);
        }
    }

    /**
     * Returns false for an over-limit duration, a missing storage write permission, or no project;
     * only the duration case shows its own message, and the caller shows the generic save failure
     * for the rest.
     */
    private boolean saveProjectData() {
        if (isDurationOverLimit()) {
            return false;
        }
        if (!PermissionUtils.checkPermission(getContext(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
            return false;
        }
        if (projectData != null) {
            return ProjectReadWriter.writeData(projectData);
        }
        return false;
    }

    private void exitEditor() {
        pauseMedia();

        // With no activity or one already finishing, the project folder is removed and the editor
        // exits without setting a result or asking.
        final FragmentActivity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            ApFileUtils.deleteQuietly(projectData.getProjectFolderPath());
            stepController.exit();
            return;
        }

        // When nothing was marked edited, the project folder is removed and the original path goes
        // back as RESULT_BACK without a prompt.
        if (!editorExecute.isMarkEdited()) {
            ApFileUtils.deleteQuietly(projectData.getProjectFolderPath());
            setResultWithPath(activity);
            stepController.exit();
        } else {
            // With edits, removal happens only after the right button is confirmed; the left
            // button is given no listener.
            new ConfirmDialog(activity,
                    R.string.ap_editor_label_edit_exit,
                    R.string.ap_editor_message_edit_exit_without_library)
                    .setLeftButton(
                            R.string.ap_common_label_cancel,
                            null
                    )
                    .setRightButton(
                            R.string.ap_common_label_remove,
                            new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onConfirm(ConfirmDialog dialog) {
                                    dialog.dismiss();
                                    ApFileUtils.deleteQuietly(projectData.getProjectFolderPath());
                                    setResultWithPath(activity);
                                    stepController.exit();
                                }
                            })
                    .show();
        }
    }

    /**
     * Keeps the time label and the project's saved position in step with playPosition.
     */
    private void syncPlayPosition() {
        controllerView.setPlayTime(playPosition);
        projectData.setToPosition(playPosition);
    }

    private void updateZoom(DrawUtils.ZoomLevel level) {
        // Any fling is stopped first so its scroll callbacks cannot move the playhead while the
        // timeline is resized.
        scrollerView.scrollStop();

        final int interval = DrawUtils.getTimeInterval(level);
        // The width must be recomputed before the playhead is mapped to x, because toScrollX
        // scales by waveWidth.
        waveWidth = setCurrentPosition(interval);
        float x = DrawUtils.toScrollX(waveWidth, durationMillis, playPosition);
        scrollerView.setScrollPositionX(x);
        scrollerView.setLimitPositionX(0, waveWidth);
        drawView.setWaveData(buildWaveDrawData(level));
        drawView.updatePositionX(scrollerView.getScrollPositionX());
        drawView.updateRightLimitPositionX(waveWidth);
        drawView.setTimeInterval(interval);
        drawView.requestDrawing();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        readArguments(getArguments());
    }

    private void readArguments(@Nullable Bundle arguments) {
        if (arguments == null || arguments.isEmpty()) {
            throw new UnsupportedOperationException("Call newInstance() instead of default constructor.");
        }

        final String path = arguments.getString("initPath");
        final String title = arguments.getString("editorTitle");

        if (path == null || title == null) {
            throw new UnsupportedOperationException("Call newInstance() instead of default constructor.");
        }

        wavPath = path;
        editorTitle = title;
    }

    private void updatePosition(int position) {
        playPosition = position;

        // While the user drags the scroller, ticks only record the position; the scroller and draw
        // view are moved only when no scroll is in progress.
        if (!scrollerView.isScrolling()) {
            syncPlayPosition();
            float x = DrawUtils.toScrollX(waveWidth, durationMillis, position);
            LogUtils.d(TAG, "positionX : " + x);
            scrollerView.setScrollPositionX(x);
            drawView.updatePositionX(scrollerView.getScrollPositionX());
            drawView.requestDrawing();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_editor_filter, container, false);
    }

    private void initViews(@NonNull View view) {
        UiCommonTextView soundName = view.findViewById(R.id.audio_editor_sound_name);
        soundName.setText(editorTitle);

        durationText = view.findViewById(R.id.audio_editor_sound_duration);
        drawView = view.findViewById(R.id.audio_editor_draw_view);
        scrollerView = view.findViewById(R.id.audio_editor_draw_scroller);
        scrollerView.setScrollingListener(scrollCallback);
        // Runs once, on the first pre-draw after layout, when the draw view has a real width.
        scrollerView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Half the view width is left blank on the left, so that scroll position 0 puts
                // time 0 at the view's centre.
                drawView.updateLeftBlankLimitSize(drawView.getWidth() / 2);
                scrollerView.getViewTreeObserver().removeOnPreDrawListener(this);
                scrollerView.setScrollPositionX(0);
                // Project creation starts only here, so nothing loads before the views are
                // measured.
                startMakingProject();
                // Returning false cancels this frame's draw.
                return false;
            }
        });
        controllerView = view.findViewById(R.id.audio_editor_controller);
        controllerView.hidePrototypeButton();
        controllerView.showVoiceFilterButton();
        controllerView.setUserActionListener(userActionCallback);

        view.findViewById(R.id.audio_editor_cancel).setOnClickListener(this);
        view.findViewById(R.id.audio_editor_register).setOnClickListener(this);

        progressDialog = new ProgressDialog(view.getContext());
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        createListeners();
        resetState();
        initViews(view);
    }

    /**
     * The 10 ms step passed here must match the 10 ms per sample used by WaveData and
     * buildWaveDrawData.
     */
    private void loadWavFile(@NonNull String path) {
        progressDialog.show();
        AudioEditorManager.getInstance().loadWavFileData(wavFileCallback, path, 10L);
    }

    private void applyWaveData(WaveData data, final SoundFileData fileData) {
        waveData = data;
        // Durations longer than Integer.MAX_VALUE milliseconds would wrap in this cast.
        durationMillis = (int) fileData.durationMilliSeconds;
        String duration = DrawUtils.toTimeMilliSeconds(fileData.durationMilliSeconds);
        durationText.setText(duration);
        DrawUtils.ZoomLevel defaultLevel = DrawUtils.getDefaultZoomLevel(fileData.durationMilliSeconds);
        // A zoom level of -1 marks a new project: it gets the default zoom for this duration,
        // position 0 and an auto count of 0.
        if (projectData.getZoomLevel() == -1) {
            projectData.setZoomLevel(defaultLevel.ordinal());
            projectData.setToPosition(0);
            projectData.setAutoCount(0);
        }

        // The stored ordinal indexes ZoomLevel.values(), so it must be a valid ordinal of that
        // enum.
        controllerView.initUi(defaultLevel, DrawUtils.ZoomLevel.values()[projectData.getZoomLevel()], fileData.fileSize);
        controllerView.setPlayTime(playPosition);
        // This uses the width from the previous layout; updateZoom on the next line recomputes
        // waveWidth for this sound.
        drawView.updateRightLimitPositionX(waveWidth);
        updateZoom(controllerView.getCurrentZoomLevel());

        if (!loaded) {
            float scrollPositionX = DrawUtils.toScrollX(waveWidth, durationMillis, projectData.getToPosition());
            // A saved position past the end of this sound pins the scroll to the right edge, so a
            // 9000 ms position on a 6000 ms sound lands at waveWidth.
            if (projectData.getToPosition() > durationMillis) {
                scrollPositionX = waveWidth;
            }
            scrollerView.setScrollPositionX(scrollPositionX);
            scrollerView.smoothScrollX(scrollPositionX);
            loaded = true;
        } else {
            // Later loads, such as a filter toggle, keep the current scroll, and pull it back to
            // the end only when the new sound is shorter.
            float scrollPositionX = scrollerView.getScrollPositionX();
            if (scrollPositionX > waveWidth) {
                scrollerView.setScrollPositionX(waveWidth);
                scrollerView.smoothScrollX(waveWidth);
                projectData.setToPosition(durationMillis);
            }
        }
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.audio_editor_cancel) {
            exitEditor();
        } else if (id == R.id.audio_editor_register) {
            // Registration is blocked in test mode with a fixed message, and nothing is sent or
            // saved.
            if (ConfigManager.getInstance().isTestMode()) {
                ViewUtils.showBottomMessage(controllerView, "테스트 모드에서는 등록할 수 없습니다.");
                return;
            }

            ClickEventSender.getInstance().sendEditorEvent("register");
            saveAndExit();
        }
    }

    @Override
    public void onBackPressed() {
        exitEditor();
    }

    /**
     * Returns the timeline width in pixels: one timeWidth per whole interval plus a proportional
     * piece for the remainder; with no context it keeps the current width.
     */
    private float setCurrentPosition(int interval) {
        Context context = getContext();
        if (context == null) {
            return waveWidth;
        }
        final int timeWidth = ViewUtils.getDimensionPixel(context, R.dimen.ap_draw_wave_time_width);
        // The interval arrives in seconds; for example, an interval of 2 with durationMillis 5500
        // gives maxCount 2 and rest 1500, so with a timeWidth of 100 px the result is 200 + 75 =
        // 275 px.
        interval = interval * 1000; // milli seconds
        int maxCount = durationMillis / interval;
        float rest = durationMillis % interval;
        final float lastDraw = (timeWidth * rest) / (float) interval;

        return (timeWidth * maxCount) + lastDraw;
    }

    /**
     * Each amplitude index is 10 ms of audio, so index 250 is at 2500 ms; DrawUtils decides per
     * zoom level which times are kept, and each kept sample is placed at the x of its time.
     */
    private ArrayList<WaveDrawData> buildWaveDrawData(DrawUtils.ZoomLevel level) {
        ArrayList<WaveDrawData> drawData = new ArrayList<>();
        int length = waveData.values.length;
        for (int i = 0; i < length; i++) {
            final int time = i * 10;
            if (DrawUtils.shouldAddWaveData(time, level)) {
                float positionX = DrawUtils.toScrollX(waveWidth, durationMillis, time);
                WaveDrawData data = new WaveDrawData(positionX, (float) waveData.values[i]);
                drawData.add(data);
            }
        }

        return drawData;
    }

    private void setResultWithPath(Activity activity) {
        final Intent intent = new Intent();
        intent.putExtra("file_path", wavPath);
        // Returns the source path under RESULT_BACK so the caller can tell which file the editor
        // was leaving.
        activity.setResult(ResultCode.RESULT_BACK, intent);
    }

    /**
     * Does nothing once the fragment has no context, so late callbacks after detach show no
     * dialog.
     */
    private void showErrorDialog(@NonNull String message, @Nullable ConfirmDialog.ConfirmListener listener) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        new ConfirmDialog(context,
                R.string.ap_common_label_error,
                message)
                .setRightButton(R.string.ap_common_label_confirm, listener)
                .show();
    }

    private void showErrorDialogRes(@StringRes int message, @Nullable ConfirmDialog.ConfirmListener listener) {
        Context context = getContext();
        if (context == null) {
            return;
        }
        Resources resources = context.getResources();
        showErrorDialog(resources.getString(message), listener);
    }

    @Override
    protected void onMediaTick(int position) {
        updatePosition(position);
    }

    @Override
    protected void onMediaCompleted(int position) {
        LogUtils.d(TAG, "[onMediaCompleted] completedPosition : " + position);

        // The final position is applied before the play button is cleared so the playhead rests
        // where playback ended.
        updatePosition(position);
        controllerView.setPlaySelected(false);
    }

    @Override
    protected void onMediaFailed() {
        ViewUtils.showBottomMessage(getView(), R.string.ap_common_message_load_fail);
    }

    @Override
    protected void onMediaLoaded(int duration) {
        controllerView.setPlaySelected(false);
    }

    @Override
    protected void activateBgm() {
        super.activateBgm();
        if (projectData != null) {
            projectData.setBgmOn();
        }
    }

    @Override
    protected void deactivateBgm() {
        super.deactivateBgm();
        if (projectData != null) {
            projectData.setBgmOff();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseMedia();
    }

    @Override
    public void onResume() {
        super.onResume();
        // After the first load, the project sound is checked on every resume; if it has been
        // removed, the user is told and the editor exits on confirm.
        if (loaded) {
            String soundPath = projectData.getSoundFilePath();
            File file = new File(soundPath);

            if (!file.exists()) {
                showErrorDialogRes(R.string.ap_editor_message_none_project, new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(ConfirmDialog dialog) {
                        dialog.dismiss();
                        stepController.exit();
                    }
                });
            }
        }
        drawView.requestDrawing();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // These may still be null if the fragment is destroyed before its view was created.
        if (drawView != null) {
            drawView.release();
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Maps controller buttons to playback, zoom, BGM and voice filter actions, and sends a click
     * event for most of them.
     */
    class UserActionHandler extends UiEditControllerView.SimpleUserActionListener {
        private String voiceFilterPath;
        /**
         * Created once on first filter use and reused for later runs.
         */
        private AudioEditorManager.Result resultCallback;

        private void createVoiceFilterResult() {
            if (resultCallback != null) {
                return;
            }
            resultCallback = new AudioEditorManager.Result() {
                @Override
                public void onFail(int errorCode) {
                    controllerView.onVoiceFilterFailed(errorCode);
                    progressDialog.dismiss();
                    ViewUtils.showBottomMessage(getView(), getString(R.string.ap_editor_message_voice_filter_fail, errorCode));
                }

                @Override
                public void onSuccess() {
                    ensureVoiceFilterPath();
                    // A successful filter run reloads the waveform and media from the filter
                    // output.
                    loadWavFile(voiceFilterPath);
                }
            };
        }

        private void ensureVoiceFilterPath() {
            if (voiceFilterPath == null || voiceFilterPath.isEmpty()) {
                voiceFilterPath = getVoiceFilterPath();
            }
        }

        @Override
        public void bgm() {
            if (projectData.isBgmOn()) {
                ClickEventSender.getInstance().sendEditorEvent("bgm off");
                deactivateBgm();
                ViewUtils.showBottomMessage(getView(), getString(R.string.ap_editor_message_bgm, "OFF"));
            } else {
                ClickEventSender.getInstance().sendEditorEvent("bgm on");
                activateBgm();
                ViewUtils.showBottomMessage(getView(), getString(R.string.ap_editor_message_bgm, "ON"));
            }
            // Any BGM toggle counts as an edit, so exitEditor will ask before discarding.
            editorExecute.markEdited();
        }

        @Override
        public void pause() {
            ClickEventSender.getInstance().sendEditorEvent("pause");
            pausePlayback();
        }

        @Override
        public void play() {
            ClickEventSender.getInstance().sendEditorEvent("play");
            startPlayback();
        }

        @Override
        public void voiceFilter() {
            progressDialog.show();
            final int channel = 2;
            final int rate = 44100;
            pausePlayback();
            // The controller's toggle state is read after the tap: unselected means go back to the
            // original WAV, selected means run the helium filter into the project folder.
            if (!controllerView.isVoiceFilterSelected()) {
                loadWavFile(wavPath);
            } else {
                ensureVoiceFilterPath();
                createVoiceFilterResult();

                // The source WAV is filtered, not the project copy; the progress dialog shown
                // above is dismissed by the load callback or by onFail.
                AudioEditorManager.getInstance().applyVoiceFilter(
                        resultCallback,
                        channel,
                        rate,
                        wavPath,
                        voiceFilterPath,
                        VoiceFilterType.HELIUM
                );
            }
        }

        @Override
        public void zoomIn() {
            ClickEventSender.getInstance().sendEditorEvent("enlargement");
            controllerView.zoomIn();
            DrawUtils.ZoomLevel level = controllerView.getCurrentZoomLevel();
            updateZoom(level);
            drawView.requestDrawing();
            // The zoom ordinal is stored in the project so a later load restores it.
            projectData.setZoomLevel(level.ordinal());
        }

        @Override
        public void zoomOut() {
            ClickEventSender.getInstance().sendEditorEvent("reduction");
            controllerView.zoomOut();
            DrawUtils.ZoomLevel level = controllerView.getCurrentZoomLevel();
            updateZoom(level);
            drawView.requestDrawing();
            projectData.setZoomLevel(level.ordinal());
        }

        private void pausePlayback() {
            controllerView.setPlaySelected(false);
            pauseMedia();
        }

        private void startPlayback() {
            controllerView.setPlaySelected(true);
            // Playback starts from the current playhead and runs to the end of the sound.
            autoSeekAndStartMediaPosition(playPosition, 0, durationMillis);
        }
    }

    private class FilterScrollListener implements UiScroller.ScrollingListener {

        /**
         * Dragging drives playback: the x position is turned into milliseconds, the player seeks
         * there and the time label follows.
         */
        @Override
        public void onScrolling(float positionX) {
            playPosition = DrawUtils.toPosition(waveWidth, durationMillis, positionX);
            seekMediaPosition(playPosition);
            drawView.updatePositionX(positionX);
            drawView.requestDrawing();
            syncPlayPosition();
        }

        @Override
        public void onStopped() {
            ClickEventSender.getInstance().sendEditorEvent("swipe");
        }
    }

    private class WavDataLoadCallback implements AudioEditorManager.WavFileDataResult {
        /**
         * False until the first successful load, so only later loads, which come from filter
         * toggles, announce the filter state.
         */
        private boolean hasLoaded;

        WavDataLoadCallback() {
            hasLoaded = false;
        }

        @Override
        public void onFail(int errorCode) {
            progressDialog.dismiss();
            if (getContext() == null) {
                return;
            }
            showErrorDialog(getString(R.string.ap_editor_message_load_sound_fail, errorCode), new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm(ConfirmDialog dialog) {
                    dialog.dismiss();
                    stepController.exit();
                }
            });
        }

        @Override
        public void onSuccess(SoundFileData data, double[] amplitude) {
            final String path;
            final String message;
            // The media player gets the file that matches the filter toggle, and a configured BGM
            // path is passed along whether or not BGM is on.
            if (controllerView.isVoiceFilterSelected()) {
                path = getVoiceFilterPath();
                message = "ON";
            } else {
                path = projectData.getSoundFilePath();
                message = "OFF";
            }
            if (ConfigManager.getInstance().hasBgmFilePath()) {
                loadMediaFile(path, ConfigManager.getInstance().getBgmFilePath());
            } else {
                loadMediaFile(path);
            }
            // The media is loaded before the waveform is laid out and the position synced; the
            // dialog is dismissed only after both.
            applyWaveData(new WaveData(amplitude, 10L), data);
            syncPlayPosition();
            progressDialog.dismiss();
            if (hasLoaded) {
                ViewUtils.showBottomMessage(getView(), getString(R.string.ap_editor_message_voice_filter, message));
            }

            hasLoaded = true;
        }
    }

    private class ProjectMakingCallback extends ProjectManager.MakingProjectListener {

        @Override
        public void onSuccess(@NonNull ProjectData project) {
            // BGM is switched off on the new project and its button cleared before the project is
            // stored.
            project.setBgmOff();
            controllerView.setBgmSelected(false);

            projectData = project;
            // Gives the edit tracker the folder of the new project.
            editorExecute.setProjectFolderPath(projectData.getProjectFolderPath());

            // activateBgm runs only when a BGM file exists and the project reports BGM on;
            // otherwise deactivateBgm updates the player and the project.
            if (stopMedia() && projectData.isBgmOn()) {
                activateBgm();
            } else {
                deactivateBgm();
            }

            // Loading the WAV continues the chain started by the pre-draw listener, and the
            // progress dialog stays up until the load finishes.
            loadWavFile(wavPath);
        }

        @Override
        public void onFail() {
            progressDialog.dismiss();

            // On confirm the whole activity finishes, unless it is already gone or finishing.
            showErrorDialogRes(R.string.ap_editor_message_error_project, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm(ConfirmDialog dialog) {
                    dialog.dismiss();
                    Activity activity = getActivity();
                    if (activity == null || activity.isFinishing()) {
                        return;
                    }
                    activity.finish();
                }
            });
        }
    }
}
