/*
 * Hosts a waveform audio editor screen: it opens or creates a project for a path, loads the
 * sound's wave data and media, and lets the user split the sound into marker sections, play, zoom,
 * insert, mix, cut, filter, fade and save. Project callbacks store the project and start a sound
 * load, and the load callback runs onWaveLoaded, which rebuilds the scale, the markers and the
 * scroll position. Each audio edit shows the progress dialog, releases media and runs an
 * EditorExecute job whose completion usually reloads the sound, closing the loop. Play position in
 * milliseconds, scroll width in pixels and the marker container are the shared state the
 * conversions keep in step.
 */
package com.naver.audioeditor.ui.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.naver.audioeditor.common.ConfigManager;
import com.naver.audioeditor.component.EditorController;
import com.naver.audioeditor.component.FileListActivity;
import com.naver.audioeditor.component.ResultCode;
import com.naver.audioeditor.core.AudioEditorManager;
import com.naver.audioeditor.core.MarkerContainer;
import com.naver.audioeditor.core.MarkerData;
import com.naver.audioeditor.core.ProjectManager;
import com.naver.audioeditor.core.ProjectReadWriter;
import com.naver.audioeditor.data.FadeData;
import com.naver.audioeditor.data.MarkerDrawData;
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
import com.naver.audioeditor.ui.UiTouchView;
import com.naver.audioeditor.ui.dialog.ConfirmDialog;
import com.naver.audioeditor.ui.dialog.ProgressDialog;
import com.naver.audioeditor.ui.dialog.VoiceChangeListener;
import com.naver.audioeditor.ui.dialog.VoiceChangeType1Dialog;
import com.naver.audioeditor.ui.dialog.VoiceChangeType2Dialog;
import com.naver.audioeditor.ui.dialog.VoiceChangeType3Dialog;
import com.naver.audioeditor.ui.dialog.VoiceChanger;
import com.naver.audioeditor.util.ApFileUtils;
import org.apache.commons.io.FileUtils;
import com.naver.audioeditor.util.DrawUtils;
import com.naver.audioeditor.util.LogUtils;
import com.naver.audioeditor.util.PermissionUtils;
import com.naver.audioeditor.util.ViewUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The fragment owns the scroll and time state and routes controller, dialog, touch and scroll
 * events through its inner callback classes, which all reach back into these fields.
 */
public class EditorFragment extends MediaFragment<EditorController> implements View.OnClickListener {
    private static final String TAG = EditorFragment.class.getSimpleName();

    /**
     * Either a project directory, which is opened, or another path from which a new project is
     * made; loadProject picks the case.
     */
    protected String initPath;
    protected String editorTitle;
    private MarkerContainer markerContainer;
    private MarkerAdapter markerAdapter;

    private EditorAlert editorAlert;
    private EditorExecute editorExecute;

    /**
     * Marker whose section is under a voice filter; kept until a reload commits its new length or
     * the filter result keeps the length unchanged.
     */
    private MarkerDrawData editingMarker;
    /**
     * Marker whose section is being cut; it is removed from the container only when the cut job
     * reports completion.
     */
    private MarkerDrawData deletingMarker;
    /**
     * New length in milliseconds of the filtered section, or -1 when no length change is waiting
     * to be applied on the next reload.
     */
    private int pendingDuration;

    private WaveData waveData;
    /**
     * Sound length in milliseconds; with scrollWidth it is the scale for every time-to-pixel
     * conversion.
     */
    private int durationMillis;
    /**
     * Full width in pixels of the wave at the current zoom, the right edge of the scroll range.
     */
    private float scrollWidth;
    /**
     * Current play head in milliseconds, updated by media ticks and by user scrolling.
     */
    private int playPosition;

    /**
     * Set after the first wave load has scrolled to the saved position, so later reloads only
     * clamp the scroll instead of restoring it.
     */
    private boolean scrollInitialized;

    private ProjectData projectData;

    // Inserting indicator. Only valid in sound loading process.
    private int insertStart;
    /**
     * Length in milliseconds of the inserted audio; -1 together with insertStart -1 means no
     * insert is waiting.
     */
    private int insertLength;
    /**
     * Marker whose end handle is being dragged; while set, scroll callbacks do not move the play
     * head.
     */
    private MarkerDrawData draggingMarker;
    private boolean fadeMode = false;
    /**
     * Fade-in curve at the start of the sound; fadeSecond is the fade-out at the end. Both are
     * null outside fade mode.
     */
    private FadeData fadeFirst;
    private FadeData fadeSecond;


    private ProgressDialog progressDialog;
    /**
     * Open voice filter dialog, kept so onPause can forward the pause to it.
     */
    private VoiceChanger voiceChanger;

    // Callbacks.
    private ExecuteCallback executeCallback;
    private AlertCallback alertCallback;
    private MarkerSelectCallback markerSelectCallback;
    private UserActionCallback userActionCallback;
    private MakeProjectCallback makeProjectCallback;
    private OpenProjectCallback openProjectCallback;
    private WavLoadCallback wavLoadCallback;
    private TouchListener touchCallback;
    private ScrollListener scrollCallback;


    /** Local views. */
    private UiEditControllerView controllerView;
    private UiEditorDrawView drawView;
    private UiScroller scroller;
    private UiCommonTextView emptyText;
    private UiCommonTextView durationText;
    private RecyclerView markerList;


    /**
     * Stores both values as arguments so readArguments can recover them in onCreate, also after
     * the system recreates the fragment.
     */
    public static EditorFragment newInstance(@NonNull String initPath, @NonNull String editorTitle) {
        EditorFragment editorFragment = new EditorFragment();
        Bundle bundle = new Bundle();
        bundle.putString("initPath", initPath);
        bundle.putString("editorTitle", editorTitle);
        editorFragment.setArguments(bundle);
        return editorFragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 19876 is the request code sent by startFileSelect for inserting a library file; 19877 is
        // sent by mix.
        if (requestCode == 19876) {
            if (ResultCode.RESULT_FILE_SELECT == resultCode) {

                progressDialog.show();
                resetMedia();
                // The insert goes at the play head; both values are kept so onWaveLoaded can mark
                // the inserted span after the sound reloads.
                insertStart = playPosition;
                insertLength = (int) AudioEditorManager.getInstance().getDuration(data.getDataString());
                editorExecute.insertSound(projectData.getSoundFilePath(), data.getDataString(), insertStart);
            }
        } else if (requestCode == 19877) {
            if (ResultCode.RESULT_FILE_SELECT == resultCode) {
                progressDialog.show();
                resetMedia();
                // Mixing does not set the insert indicators, so the reload after it adds no
                // markers.
                editorExecute.mixSound(projectData.getSoundFilePath(), data.getDataString());
            }
        }
    }


    @Override
    public void onBackPressed() {
        confirmExit();
    }

    @Override
    public void onClick(View v) {
        // Save and cancel both go through confirmation; register is refused in test mode with a
        // fixed message.
        if (v.getId() == R.id.audio_editor_save) {
            ClickEventSender.getInstance().sendEditorEvent("save");
            confirmSave();
        } else if (v.getId() == R.id.audio_editor_cancel) {
            confirmExit();
        } else if (v.getId() == R.id.audio_editor_register) {
            if (ConfigManager.getInstance().isTestMode()) {
                ViewUtils.showBottomMessage(controllerView, "테스트모드에서는 진입 불가입니다");
            } else {
                ClickEventSender.getInstance().sendEditorEvent("register");
                registerProject();
            }
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws right away when the fragment was built without newInstance, before any view work.
        readArguments(getArguments());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_editor, container, false);
    }

    /**
     * Releases the draw view and marker container and dismisses the progress dialog so it does not
     * outlive the window.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (drawView != null) {
            drawView.release();
        }

        if (markerContainer != null) {
            markerContainer.release();
        }

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onMediaCompleted(int completedPosition) {
        // Moves the head to the completion position and resets the play button.
        LogUtils.d(TAG, "[onMediaCompleted] completedPosition : " + completedPosition);
        updatePlayPosition(completedPosition);
        controllerView.setPlaySelected(false);
    }

    @Override
    protected void onMediaFailed() {
        ViewUtils.showBottomMessage(markerList, R.string.ap_common_message_load_fail);
    }

    @Override
    protected void onMediaLoaded(int totalDuration) {
        controllerView.setPlaySelected(false);
    }

    @Override
    protected void onMediaTick(int playPosition) {
        updatePlayPosition(playPosition);
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseMedia();
        if (voiceChanger != null) {
            voiceChanger.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // scrollInitialized is checked first, so projectData, null until a project loads, is only
        // read once a sound has loaded; if the sound file vanished while paused, the editor exits
        // after the error.
        if (scrollInitialized && !new File(projectData.getSoundFilePath()).exists()) {
            showErrorFromResource(R.string.ap_editor_message_none_project, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm(ConfirmDialog dialog) {
                    dialog.dismiss();
                    stepController.exit();
                }
            });
        }
        drawView.requestDrawing();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // createCallbacks must run first because initState hands them to EditorExecute and
        // EditorAlert, and findViews hands them to the adapter and views.
        super.onViewCreated(view, savedInstanceState);
        createCallbacks();
        initState();
        findViews();
    }

    @Override
    protected void pauseMedia() {
        if (isMediaPlaying()) {
            super.pauseMedia();
        }
        controllerView.setPlaySelected(false);
    }

    /**
     * True only when a background music path is configured and that file exists on disk.
     */
    private static boolean hasBgmFile() {
        return ConfigManager.getInstance().hasBgmFilePath() && new File(ConfigManager.getInstance().getBgmFilePath()).exists();
    }

    /**
     * Applies a voice filter's length change to the edited marker. changeData is the old section
     * length minus the new one: previous end 1000, marker end 3000 and pendingDuration 2500 give
     * 3000 - 1000 - 2500 = -500. It then clears the pending state so the next reload does not
     * apply it again.
     */
    private void commitPendingMarker() {
        int endData = markerContainer.getPreviousEndPosition(editingMarker.getIndex()) + pendingDuration;
        float endX = DrawUtils.toScrollX(scrollWidth, durationMillis, endData);

        int changeData = editingMarker.getEndPosition() - markerContainer.getPreviousEndPosition(editingMarker.getIndex()) - pendingDuration;
        float changeX = DrawUtils.toScrollX(scrollWidth, durationMillis, changeData);

        LogUtils.d("endData : " + endData + " X : " + endX);
        LogUtils.d("changeData : " + changeData + " X : " + changeX);


        markerContainer.changeMarkerPosition(editingMarker.getIndex(), changeData, changeX);
        editingMarker = null;
        pendingDuration = -1;
    }

    /**
     * Records the off state in the project, which is saved with it, and turns the music off in the
     * base class.
     */
    private void disableBgm() {
        projectData.setBgmOff();
        deactivateBgm();
    }

    /**
     * Resets the indicators to -1 and play position to 0 for a fresh load.
     */
    private void initState() {
        editorExecute = new EditorExecute(executeCallback);
        editorAlert = new EditorAlert(getActivity(), alertCallback);
        markerContainer = new MarkerContainer();
        playPosition = 0;
        insertStart = -1;
        insertLength = -1;
        pendingDuration = -1;
        scrollInitialized = false;
    }

    /**
     * The pre-draw listener defers loading until the views have a size, because the draw view's
     * width sets the left blank and the scroll scale.
     */
    private void findViews() {
        UiCommonTextView uiCommonTextView = (UiCommonTextView)getView().findViewById(R.id.audio_editor_sound_name);
        durationText = (UiCommonTextView)getView().findViewById(R.id.audio_editor_sound_duration);
        controllerView = (UiEditControllerView)getView().findViewById(R.id.audio_editor_controller);
        markerList = (RecyclerView)getView().findViewById(R.id.audio_editor_mark_list);
        markerList.setLayoutManager(new LinearLayoutManager(getContext()));
        markerAdapter = new MarkerAdapter(markerSelectCallback);
        markerList.setAdapter(markerAdapter);
        emptyText = (UiCommonTextView)getView().findViewById(R.id.audio_editor_no_item);
        // With no background music configured, the empty list shows a different hint.
        if (!ConfigManager.getInstance().hasBgmFilePath()) {
            emptyText.setText(R.string.ap_editor_message_no_list_no_bgm);
        }
        uiCommonTextView.setText(editorTitle);
        ((UiTouchView)getView().findViewById(R.id.audio_editor_draw_touch)).setTouchListener(touchCallback);
        scroller = (UiScroller)getView().findViewById(R.id.audio_editor_draw_scroller);
        scroller.setScrollingListener(scrollCallback);

        scroller.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Half the draw view's width as left blank lets time 0 sit under the centre of the
                // view.
                drawView.updateLeftBlankLimitSize(drawView.getWidth() / 2);
                // Removing itself makes the load run only once, not on every frame.
                scroller.getViewTreeObserver().removeOnPreDrawListener(this);
                scroller.setScrollPositionX(0);
                loadProject();
                return false; // 화면에 그리기를 중단함. draw로 다음번으로 넘어감.
            }
        });

        drawView = (UiEditorDrawView)getView().findViewById(R.id.audio_editor_draw_view);
        controllerView.setUserActionListener(userActionCallback);
        getView().findViewById(R.id.audio_editor_save).setOnClickListener(EditorFragment.this);
        getView().findViewById(R.id.audio_editor_cancel).setOnClickListener(EditorFragment.this);
        getView().findViewById(R.id.audio_editor_register).setOnClickListener(EditorFragment.this);
        progressDialog = new ProgressDialog(getContext());
    }

    private void createCallbacks() {
        executeCallback = new ExecuteCallback();
        alertCallback = new AlertCallback();
        markerSelectCallback = new MarkerSelectCallback();
        userActionCallback = new UserActionCallback();
        makeProjectCallback = new MakeProjectCallback();
        openProjectCallback = new OpenProjectCallback();
        wavLoadCallback = new WavLoadCallback();
        touchCallback = new TouchListener();
        scrollCallback = new ScrollListener();
    }

    /**
     * After an insert reload, shifts existing markers past the inserted span and adds markers at
     * its head and tail. With no markers yet, an end marker is added first; isFullLoad is true
     * when the span ends within 50 ms of the sound's end, for example duration 10000 and end 9980
     * give 9950 < 9980 < 10050. The indicators are cleared at the end so later reloads skip this
     * step.
     */
    private void applyInsertedSection() {
        // 마커 길이 변경
        float headX = DrawUtils.toScrollX(scrollWidth, durationMillis, insertStart);
        float tailX = DrawUtils.toScrollX(scrollWidth, durationMillis, insertStart + insertLength);

        markerContainer.changeMarkerPosition(insertStart, insertStart + insertLength, headX, tailX);

        if (markerContainer.getSize() == 0) {
            String str = getString(R.string.ap_editor_label_editor_last);
            int endData = insertStart + insertLength;
            boolean isFullLoad = durationMillis - 50 < endData && endData < durationMillis + 50;    // 50 정도 오차 허용
            markerContainer.add(str, durationMillis, scrollWidth, isFullLoad);
        }

        // 해당 하는 위치에 마커 추가
        String headLabel = getString(R.string.ap_editor_label_editor_sound2, markerContainer.getAutoCountValue());
        markerContainer.add(headLabel, insertStart, headX, false);

        String tailLabel = getString(R.string.ap_editor_label_editor_sound2, markerContainer.getAutoCountValue());
        markerContainer.add(tailLabel, insertStart + insertLength, tailX, true);

        insertStart = -1;
        insertLength = -1;
    }

    /**
     * Measures the sound file on disk, not durationMillis, and shows the limit message itself, so
     * callers only need to stop.
     */
    private boolean isOverEditingLimit() {
        long soundDuration = AudioEditorManager.getInstance().getDuration(projectData.getSoundFilePath());
        if (soundDuration > ConfigManager.getInstance().getEditingTimeLimitMilliseconds()) {
            ViewUtils.showBottomMessage(controllerView, R.string.ap_library_message_editor_duration_over);
            return true;
        }
        return false;
    }

    /**
     * Shows progress until the wave load, or a failure callback, dismisses it.
     */
    private void loadProject() {
        progressDialog.show();

        if (ProjectReadWriter.isProjectDirectory(initPath)) {
            ProjectManager.getInstance().runOpeningProject(openProjectCallback, initPath);
        } else {
            ProjectManager.getInstance().runMakingProject(makeProjectCallback, initPath);
        }
    }

    /**
     * The 10 matches the WaveData step and buildWaveDrawData, where each value stands for 10 ms of
     * sound.
     */
    private void loadSoundFile() {
        progressDialog.show();
        AudioEditorManager.getInstance().loadWavFileData(wavLoadCallback, projectData.getSoundFilePath(), 10);
    }

    /**
     * Pauses, then refuses sounds over the editing limit or shorter than 5000 ms, then saves and
     * leaves. Background music is passed on only when the project has it on and a path is
     * configured; otherwise null is passed.
     */
    private void registerProject() {
        pauseMedia();

        if (isOverEditingLimit()) {
            return;
        }

        if (durationMillis < 5000) {
            ViewUtils.showBottomMessage(controllerView, R.string.ap_common_message_5seconds_limit);
            return;
        }

        if (saveProjectFile()) {
            String bgmFilePath = null;
            if (projectData.isBgmOn() && ConfigManager.getInstance().hasBgmFilePath()) {
                bgmFilePath = ConfigManager.getInstance().getBgmFilePath();
            }
            stepController.saveAndExit(projectData.getSoundFilePath(), bgmFilePath);
        } else {
            ViewUtils.showBottomMessage(controllerView, R.string.ap_editor_message_save_project_fail);
        }
    }

    /**
     * Returns false over the limit, without write permission, with no project, or when writing
     * fails. The auto count is stored first so reopened projects continue marker numbering from
     * where they stopped.
     */
    private boolean saveProjectFile() {
        if (isOverEditingLimit()) {
            return false;
        }

        if (!PermissionUtils.checkPermission(getContext(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
            return false;
        }

        if (projectData != null) {
            projectData.setAutoCount(markerContainer.getAutoCountValue());
            if (ProjectReadWriter.writeData(projectData, markerContainer.getMarkerData())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unedited projects are deleted and the editor closes without asking. Edited ones get a
     * three-way choice: cancel keeps editing, remove deletes the project folder and exits, save
     * exits only if saving succeeds.
     */
    private void confirmExit() {
        pauseMedia();

        if (!editorExecute.isMarkEdited()) {
            ApFileUtils.deleteQuietly(projectData.getProjectFolderPath());
            stepController.exit();
            return;
        }

        // 편집 중인 내용을 저장하시겠습니까?
        new ConfirmDialog(getContext(), R.string.ap_editor_label_edit_exit, R.string.ap_editor_message_edit_exit)
                .setLeftButton(R.string.ap_common_label_cancel, null)
                .setCenterButton(R.string.ap_common_label_remove, new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(ConfirmDialog dialog) {
                        dialog.dismiss();
                        ApFileUtils.deleteQuietly(projectData.getProjectFolderPath());
                        stepController.exit();
                    }
                })
                .setRightButton(R.string.ap_editor_label_save2, new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(ConfirmDialog dialog) {
                        dialog.dismiss();
                        if (saveProjectFile()) {
                            getActivity().setResult(ResultCode.RESULT_EDIT_SAVE);
                            stepController.exit();
                        }
                    }
                }).show();
    }

    /**
     * Unedited projects are discarded and the result sends the caller to the library tab. A
     * confirmed save returns the sound path as the intent data; a failed save keeps the editor
     * open.
     */
    private void confirmSave() {
        pauseMedia();

        if (!editorExecute.isMarkEdited()) {
            ApFileUtils.deleteQuietly(projectData.getProjectFolderPath());
            getActivity().setResult(ResultCode.RESULT_TAB_LIBRARY);
            stepController.exit();
            return;
        }

        // 현재 프로젝트를 저장하시겠습니까?
        new ConfirmDialog(getContext(), R.string.ap_editor_label_save_project, R.string.ap_editor_message_save_project)
                .setCenterButton(R.string.ap_common_label_cancel, null)
                .setRightButton(R.string.ap_common_label_confirm, new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(ConfirmDialog dialog) {
                        dialog.dismiss();
                        if (saveProjectFile()) {
                            Intent intent = new Intent().setData(Uri.parse(projectData.getSoundFilePath()));
                            getActivity().setResult(ResultCode.RESULT_EDIT_SAVE_TO_MOVE_LIBRARY, intent);
                            stepController.exit();
                        }
                    }
                }).show();
    }

    /**
     * Hands the current marker list to the draw view before redrawing so it never draws stale
     * markers.
     */
    private void updateDrawView() {
        drawView.setMarkerData(markerContainer.getMarkerDrawData());
        drawView.requestDrawing();
    }

    /**
     * The adapter is null until findViews runs, so calls made earlier are ignored.
     */
    private void updateMarkerList() {
        if (markerAdapter != null) {
            if (markerContainer.getSize() == 0) {
                emptyText.setVisibility(View.VISIBLE);
            } else {
                emptyText.setVisibility(View.GONE);
            }
            markerAdapter.setItems(markerContainer.getMarkerDrawData());
        }
    }

    /**
     * After a zoom change, recomputes each marker's end pixel from its end time under the new
     * scroll width.
     */
    private void updateMarkerEnds() {
        // 모든 마커의 끝 좌표(positionX) 갱신
        for (MarkerDrawData data : markerContainer.getMarkerDrawData()) {
            float endPositionX = DrawUtils.toScrollX(scrollWidth, durationMillis, data.getEndPosition());
            markerContainer.updateEndData(data.getIndex(), data.getEndPosition(), endPositionX);
        }
    }

    /**
     * Also writes the position into the project so a saved project reopens at this time.
     */
    private void syncPlayTime() {
        controllerView.setPlayTime(playPosition);
        projectData.setToPosition(playPosition);
    }


    private void enableBgm() {
        projectData.setBgmOn();
        activateBgm();
    }

    static boolean stopMedia() {
        return hasBgmFile();
    }

    /**
     * Rescales everything for a zoom level. The old width is kept so fade points can be mapped
     * from the old scale to the new one. The scroll limit is first set to the full width, and
     * applyMarkerLimits at the end narrows it again to a selected marker; that must come after
     * updateMarkerEnds because the limits read the marker end pixels.
     */
    private void applyZoom(DrawUtils.ZoomLevel zoomLevel) {
        scroller.scrollStop();
        int interval = DrawUtils.getTimeInterval(zoomLevel);
        float exScrollWidth = scrollWidth;
        scrollWidth = setCurrentPosition(interval);
        float positionX = DrawUtils.toScrollX(scrollWidth, durationMillis, playPosition);
        scroller.setScrollPositionX(positionX);
        scroller.setLimitPositionX(0, scrollWidth);
        drawView.setWaveData(buildWaveDrawData(zoomLevel));
        drawView.updatePositionX(scroller.getScrollPositionX());
        drawView.updateRightLimitPositionX(scrollWidth);
        drawView.setTimeInterval(interval);

        updateMarkerEnds();
        updateFadeCurves(exScrollWidth, scrollWidth);

        applyMarkerLimits(false);
    }

    /**
     * Both keys are required; a missing bundle or missing value means the fragment was not built
     * by newInstance.
     */
    private void readArguments(Bundle bundle) {
        if (bundle == null || bundle.isEmpty()) {
            throw new UnsupportedOperationException("Call newInstance() instead of default constructor.");
        }

        initPath = bundle.getString("initPath");
        editorTitle = bundle.getString("editorTitle");
        if (initPath == null || editorTitle == null) {
            throw new UnsupportedOperationException("Call newInstance() instead of default constructor.");
        }
    }

    /**
     * Runs after each sound load or reload. A zoom level of -1 marks a project that has never been
     * shown, so defaults are stored and music is switched on when configured. Pending voice filter
     * lengths and inserted spans are applied before rescaling, so their markers get pixel
     * positions under the new width. Finally the scroll is placed at the saved time on the first
     * load, or clamped to the end when the sound became shorter.
     */
    private void onWaveLoaded(WaveData wave, SoundFileData soundData) {
        waveData = wave;
        durationMillis = (int) soundData.durationMilliSeconds;

        String playTimeStr = DrawUtils.toTimeMilliSeconds(soundData.durationMilliSeconds);
        durationText.setText(playTimeStr);
        markerContainer.setTotalDuration(durationMillis);

        DrawUtils.ZoomLevel defZoomLevel = DrawUtils.getDefaultZoomLevel(soundData.durationMilliSeconds);

        if (projectData.getZoomLevel() == -1) {
            projectData.setZoomLevel(defZoomLevel.ordinal());
            projectData.setToPosition(0);
            projectData.setAutoCount(0);

            if (ConfigManager.getInstance().hasBgmFilePath()) {
                projectData.setBgmOn();
                activateBgm();
            }
        }

        // The default zoom comes from the length while the current one is read back from the
        // project's stored ordinal.
        controllerView.initUi(defZoomLevel, DrawUtils.ZoomLevel.values()[projectData.getZoomLevel()], soundData.fileSize);
        controllerView.setPlayTime(playPosition);

        if (editingMarker != null && pendingDuration > -1) {
            commitPendingMarker();
            drawView.updateRightLimitPositionX(scrollWidth);
        }

        if (insertLength > -1 && insertStart > -1) {
            applyInsertedSection();
        }

        applyZoom(controllerView.getCurrentZoomLevel());
        updateMarkerList();
        updateDrawView();

        if (!scrollInitialized) {
            float stopPosition = DrawUtils.toScrollX(scrollWidth, durationMillis, projectData.getToPosition());

            // A saved time past the end, possible after the sound became shorter, clamps the
            // scroll to the right edge.
            if (projectData.getToPosition() > durationMillis) {
                stopPosition = scrollWidth;
            }
            scroller.setScrollPositionX(stopPosition);
            scroller.smoothScrollX(stopPosition);
            scrollInitialized = true;
        } else if (scroller.getScrollPositionX() > scrollWidth) {
            scroller.setScrollPositionX(scrollWidth);
            scroller.smoothScrollX(scrollWidth);
            projectData.setToPosition(durationMillis);
        }
    }

    /**
     * The position is always stored, but the scroller and time label follow it only while the user
     * is not scrolling, so ticks do not fight a drag.
     */
    private void updatePlayPosition(int playPosition) {
        // 스크롤러가 드래그 중이면 위치를 갱신하지 않음.
        this.playPosition = playPosition;
        if (!scroller.isScrolling()) {
            syncPlayTime();
            float positionX = DrawUtils.toScrollX(scrollWidth, durationMillis, playPosition);
            LogUtils.d(TAG, "positionX : " + positionX);
            scroller.setScrollPositionX(positionX);
            drawView.updatePositionX(scroller.getScrollPositionX());
            drawView.requestDrawing();
        }
    }

    /**
     * Returns the total wave width in pixels, not a position: each interval of seconds is one
     * ap_draw_wave_time_width, plus a share for the remainder. With width 100, interval 5 and
     * 12500 ms, 12500 / 5000 = 2 gives 200 and the 2500 ms remainder adds 100 * 2500 / 5000 = 50,
     * so 250.
     */
    private float setCurrentPosition(int interval) {
        int width = ViewUtils.getDimensionPixel(getContext(), R.dimen.ap_draw_wave_time_width);
        int interval2 = interval * 1000;
        int currentPosition = durationMillis / interval2;
        float offset = width * (durationMillis % (float) interval2) / interval2;
        return ((float) (currentPosition * width)) + offset;
    }

    /**
     * Each wave value stands for 10 ms, so index 25 is 250 ms; the zoom level decides which of
     * these times are kept and each is mapped to its pixel.
     */
    private ArrayList<WaveDrawData> buildWaveDrawData(DrawUtils.ZoomLevel zoomLevel) {
        ArrayList<WaveDrawData> desList = new ArrayList<>();
        int size = waveData.values.length;

        for (int index = 0; index < size; index++) {
            int msec = index * 10;
            // 줌 레벨에 맞는 간격의 데이터만 추가
            if (DrawUtils.shouldAddWaveData(msec, zoomLevel)) {
                float positionX = DrawUtils.toScrollX(scrollWidth, durationMillis, msec);
                desList.add(new WaveDrawData(positionX, (float) waveData.values[index]));
            }
        }
        return desList;
    }

    /**
     * Only in fade mode: each curve point's X is turned back into a time under the old width and
     * into a pixel under the new one, while Y values stay.
     */
    private void updateFadeCurves(float exScrollWidth, float scrollWidth) {
        if (fadeMode) {
            float leftFirstX = DrawUtils.toScrollX(scrollWidth, durationMillis,
                    DrawUtils.toPosition(exScrollWidth, durationMillis, fadeFirst.getLeftX()));
            float centerFirstX = DrawUtils.toScrollX(scrollWidth, durationMillis,
                    DrawUtils.toPosition(exScrollWidth, durationMillis, fadeFirst.getCenterX()));
            float rightFirstX = DrawUtils.toScrollX(scrollWidth, durationMillis,
                    DrawUtils.toPosition(exScrollWidth, durationMillis, fadeFirst.getRightX()));

            fadeFirst.setLeftPoint(leftFirstX, fadeFirst.getLeftY());
            fadeFirst.setRightPoint(rightFirstX, fadeFirst.getRightY());
            fadeFirst.setCenterPoint(centerFirstX, fadeFirst.getCenterY());

            float leftSecondX = DrawUtils.toScrollX(scrollWidth, durationMillis,
                    DrawUtils.toPosition(exScrollWidth, durationMillis, fadeSecond.getLeftX()));
            float centerSecondX = DrawUtils.toScrollX(scrollWidth, durationMillis,
                    DrawUtils.toPosition(exScrollWidth, durationMillis, fadeSecond.getCenterX()));
            float rightSecondX = DrawUtils.toScrollX(scrollWidth, durationMillis,
                    DrawUtils.toPosition(exScrollWidth, durationMillis, fadeSecond.getRightX()));

            fadeSecond.setLeftPoint(leftSecondX, fadeSecond.getLeftY());
            fadeSecond.setRightPoint(rightSecondX, fadeSecond.getRightY());
            fadeSecond.setCenterPoint(centerSecondX, fadeSecond.getCenterY());
            drawView.setFadeData(fadeFirst, fadeSecond);
        }
    }

    /**
     * With a selected marker, scrolling is clamped between the previous marker's end and the
     * selected marker's end. The head jumps to the section start when isAutoScroll is set or when
     * it lies outside the open range; a head exactly on a bound counts as outside. With no
     * selection the whole width is allowed.
     */
    private void applyMarkerLimits(boolean isAutoScroll) {
        LogUtils.d(TAG, "[applyChangeMarkerData] Call");
        final MarkerDrawData selectedMarker = markerContainer.getSelectedMarker();
        if (selectedMarker != null && selectedMarker.isSelected()) {
            scroller.setLimitPositionX(markerContainer.getPreviousEndPositionX(selectedMarker.getIndex()), selectedMarker.getEndPositionX());

            float leftLimitX = markerContainer.getPreviousEndPositionX(selectedMarker.getIndex());
            float rightLimitX = selectedMarker.getEndPositionX();
            float currentX = scroller.getScrollPositionX();

            // 자동 스크롤이거나 현재 위치가 좌표 사이에 없을 때 마커 시작 위치로 이동
            final boolean dragged = currentX < rightLimitX && leftLimitX < currentX;

            if (isAutoScroll || !dragged) {
                scroller.smoothScrollX(leftLimitX);
            }
        } else {
            scroller.setLimitPositionX(0, scrollWidth);
        }
    }

    /**
     * Does nothing when the fragment is detached, because resources and a dialog need a context.
     */
    private void showErrorFromResource(@StringRes int resId, ConfirmDialog.ConfirmListener listener) {
        if (getContext() == null) {
            return;
        }
        showErrorDialog(getResources().getString(resId), listener);
    }

    private void showErrorDialog(String message, ConfirmDialog.ConfirmListener listener) {
        new ConfirmDialog(getContext(), R.string.ap_common_label_error, message)
                .setRightButton(R.string.ap_common_label_confirm, listener)
                .show();
    }

    /**
     * Pauses first so playback does not run while the picker is open; the result comes back in
     * onActivityResult.
     */
    private void startFileSelect(String path) {
        pauseMedia();
        startActivityForResult(FileListActivity.getLocalIntent(getActivity(), path), 19876);
    }

    /**
     * Carries out the choices made in the editor's menus and dialogs. Audio edits work on the span
     * from the previous marker's end to the given marker's end, with both bounds cut down to a
     * multiple of 10 ms, so 1234 becomes 1230.
     */
    private class AlertCallback implements EditorAlertListener {

        /**
         * The export does not reset media, as it leaves the project sound unchanged.
         */
        void exportSection(String savePath, MarkerDrawData data) {
            progressDialog.show();
            int start = markerContainer.getPreviousEndPosition(data.getIndex()) / 10 * 10;
            int end = data.getEndPosition() / 10 * 10;
            editorExecute.saveSection(projectData.getSoundFilePath(), savePath, start, end);
        }

        @Override
        public void bgmOnOff() {
            // Toggles music and marks the project edited so exit and save ask before discarding.
            if (projectData.isBgmOn()) {
                ClickEventSender.getInstance().sendEditorEvent("bgm off");
                disableBgm();
                ViewUtils.showBottomMessage(markerList, getString(R.string.ap_editor_message_bgm, "OFF"));
            } else {
                ClickEventSender.getInstance().sendEditorEvent("bgm on");
                enableBgm();
                ViewUtils.showBottomMessage(markerList, getString(R.string.ap_editor_message_bgm, "ON"));
            }
            editorExecute.markEdited();
        }

        @Override
        public void changeName(ConfirmDialog confirmDialog, MarkerDrawData selectedMarker, String newName) {
            pauseMedia();

            if (newName.trim().length() == 0) {
                confirmDialog.showErrorMessage(R.string.ap_common_message_not_name);
                return;
            }

            if (newName.length() > 30) {
                confirmDialog.showErrorMessage(getString(R.string.ap_input_string_max_message_error, newName.length()));
                return;
            }

            if (newName.equals(selectedMarker.getMarkerName())) {
                confirmDialog.dismiss();
                return;
            }

            if (markerContainer.hasSameName(newName)) {
                confirmDialog.showErrorMessage(R.string.ap_common_message_name_change_error);
                return;
            }

            selectedMarker.setNameModified(true);
            selectedMarker.setMarkerName(newName);
            selectedMarker.setAction(MarkerDrawData.Action.NAME_CHANGE);
            updateMarkerList();
            updateDrawView();
            confirmDialog.dismiss();
            editorExecute.markEdited();
        }

        @Override
        public void changeVolume(MarkerDrawData selectedMarker, float volumeRate) {
            progressDialog.show();
            resetMedia();
            int start = markerContainer.getPreviousEndPosition(selectedMarker.getIndex()) / 10 * 10;
            int end = selectedMarker.getEndPosition() / 10 * 10;
            editorExecute.changeVolume(projectData.getSoundFilePath(), start, end, volumeRate);
        }

        @Override
        public void fade() {
            // Fades need at least 3000 ms, enough room for the two one-second default curves.
            if (durationMillis < 3000) {
                ViewUtils.showBottomMessage(markerList, "3초 이상의 음원만 Fade 적용가능합니다.");
                return;
            }

            fadeMode = true;
            // Selecting the already selected marker again and reapplying limits happens before the
            // curves are built.
            if (markerContainer.getSelectedMarker() != null) {
                markerContainer.selectMarker(markerContainer.getSelectedMarker().getIndex());
                updateMarkerList();
                applyMarkerLimits(false);
            }
            // Default curves: a fade-in over the first 1000 ms and a fade-out over the last 1000
            // ms, with the draggable points at the middle and the other ends at the bottom.
            float durationX = DrawUtils.toScrollX(scrollWidth, durationMillis, 1000);
            float fadeSecondStartX = DrawUtils.toScrollX(scrollWidth, durationMillis, durationMillis - 1000);
            fadeFirst = new FadeData(ViewUtils.getDimension(getContext(), R.dimen.ap_draw_marker_circle_radius));
            fadeFirst.setLimitY(drawView.getStartPointMiddle(), drawView.getStartPointBottom());
            fadeFirst.setLeftPoint(0, drawView.getStartPointBottom());
            fadeFirst.setRightPoint(durationX, drawView.getStartPointMiddle());
            fadeFirst.setCenterPoint(durationX, drawView.getStartPointBottom());

            fadeSecond = new FadeData(ViewUtils.getDimension(getContext(), R.dimen.ap_draw_marker_circle_radius));
            fadeSecond.setLimitY(drawView.getStartPointMiddle(), drawView.getStartPointBottom());
            fadeSecond.setLeftPoint(fadeSecondStartX, drawView.getStartPointMiddle());
            fadeSecond.setRightPoint(scrollWidth, drawView.getStartPointBottom());
            fadeSecond.setCenterPoint(fadeSecondStartX, drawView.getStartPointBottom());

            drawView.setFadeData(fadeFirst, fadeSecond);
            drawView.requestDrawing();

            controllerView.visibleFadeContoller(true);
        }

        @Override
        public void insertEmpty(int duration) {
            progressDialog.show();
            resetMedia();
            // insertStart keeps the exact play head for marker placement while the job gets it cut
            // down to a multiple of 10 ms.
            insertStart = playPosition;
            insertLength = duration;

            editorExecute.insertEmptySound(projectData.getSoundFilePath(), insertStart / 10 * 10, insertLength);
        }

        @Override
        public void insertEmptyDialog() {
            // A selected marker is reselected with auto scroll before the dialog appears.
            if (markerContainer.getSelectedMarker() != null) {
                markerContainer.selectMarker(markerContainer.getSelectedMarker().getIndex());
                updateMarkerList();
                applyMarkerLimits(true);
                updateDrawView();
            }
            editorAlert.showInsertEmptyDialog();
        }

        @Override
        public void insertLibrary() {
            if (markerContainer.getSelectedMarker() != null) {
                markerContainer.selectMarker(markerContainer.getSelectedMarker().getIndex());
                updateMarkerList();
                applyMarkerLimits(true);
                updateDrawView();
            }
            startFileSelect(projectData.getSoundFilePath());
        }

        @Override
        public void mergeMarker(MarkerDrawData selectedMarker) {
            pauseMedia();
            int index = selectedMarker.getIndex();
            // The message shows the index plus one, so the first marker reads as 1.
            ViewUtils.showBottomMessage(controllerView, getString(R.string.ap_editor_message_marker_remove, index + 1));
            markerContainer.merge(selectedMarker);
            updateMarkerList();
            applyMarkerLimits(false);
            updateDrawView();
            editorExecute.markEdited();
        }

        @Override
        public void mix() {
            pauseMedia();
            Intent intent = FileListActivity.getLocalIntent(getActivity(), projectData.getSoundFilePath());
            startActivityForResult(intent, 19877);
        }

        @Override
        public void normalize() {
            pauseMedia();
            progressDialog.show();
            resetMedia();
            editorExecute.normalizeSound(projectData.getSoundFilePath());
        }

        @Override
        public void removeSound(MarkerDrawData selectedMarker) {
            progressDialog.show();
            resetMedia();
            // Kept so onExecuteComplete can remove this marker once the cut finishes.
            deletingMarker = selectedMarker;
            int start = markerContainer.getPreviousEndPosition(deletingMarker.getIndex()) / 10 * 10;
            int end = deletingMarker.getEndPosition() / 10 * 10;
            editorExecute.removeSound(projectData.getSoundFilePath(), start, end);
        }

        @Override
        public void saveSection(final MarkerDrawData data) {
            // The file is named after the marker in the default folder; an existing file is
            // overwritten only after confirmation.
            final String savePath = ApFileUtils.getDefaultPath() + File.separator + data.getMarkerName() + ".wav";

            if (new File(savePath).exists()) {
                new ConfirmDialog(getContext(), R.string.ap_editor_label_override, R.string.ap_editor_message_file_override)
                        .setCenterButton(R.string.ap_common_label_cancel, null)
                        .setRightButton(R.string.ap_editor_label_override2, new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm(ConfirmDialog dialog) {
                                exportSection(savePath, data);
                                dialog.dismiss();
                            }
                        }).show();
            } else {
                exportSection(savePath, data);
            }
        }

        @Override
        public void voiceFilter(MarkerDrawData selectedMarker, int selectedType) {
            pauseMedia();
            progressDialog.show();
            // Remembered because the filter dialog and the later reload both need the marker's
            // section.
            editingMarker = selectedMarker;

            try {
                // Makes sure the filter output folder exists; a failure is only printed and the
                // filter still runs.
                FileUtils.forceMkdir(new File(ApFileUtils.getDefaultPrePositioning()));
            } catch (IOException e) {
                e.printStackTrace();
            }

            int start = markerContainer.getPreviousEndPosition(selectedMarker.getIndex()) / 10 * 10;
            int end = selectedMarker.getEndPosition() / 10 * 10;
            editorExecute.voiceFilter(selectedType, projectData.getSoundFilePath(), VoiceChangeType1Dialog.DEF_SOUND, start, end);
        }
    }

    /**
     * Receives edit job results and the voice filter dialog's apply. Completion of most jobs
     * reloads the sound, which in turn updates markers and scale; voice filter and export results
     * stop before that.
     */
    private class ExecuteCallback implements EditorExecuteListener, VoiceChangeListener {

        /**
         * The three dialog methods differ only in the dialog class; each gets the marker's section
         * and is kept as voiceChanger.
         */
        private void showVoiceType1Dialog() {
            progressDialog.dismiss();
            int itemPosition = markerContainer.getPreviousEndPosition(editingMarker.getIndex()) / 10 * 10;
            int endPosition = editingMarker.getEndPosition() / 10 * 10;

            VoiceChangeType1Dialog dialog = new VoiceChangeType1Dialog(getContext(), this);
            dialog.setVoiceFilterData(itemPosition, endPosition);
            dialog.show();

            voiceChanger = dialog;
        }

        private void showVoiceType2Dialog() {
            progressDialog.dismiss();
            int itemPosition = markerContainer.getPreviousEndPosition(editingMarker.getIndex()) / 10 * 10;
            int endPosition = editingMarker.getEndPosition() / 10 * 10;

            VoiceChangeType2Dialog dialog = new VoiceChangeType2Dialog(getContext(), this);
            dialog.setVoiceFilterData(itemPosition, endPosition);
            dialog.show();

            voiceChanger = dialog;
        }

        private void showVoiceType3Dialog() {
            progressDialog.dismiss();

            int itemPosition = markerContainer.getPreviousEndPosition(editingMarker.getIndex()) / 10 * 10;
            int endPosition = editingMarker.getEndPosition() / 10 * 10;

            VoiceChangeType3Dialog dialog = new VoiceChangeType3Dialog(getContext(), this);
            dialog.setVoiceFilterData(itemPosition, endPosition);
            dialog.show();

            voiceChanger = dialog;
        }

        @Override
        public void applyVoiceFilter(String filePath, int startPosition, int endPosition) {
            LogUtils.d(TAG, "[showChangingVoiceDialog] [onApply] filePath : " + filePath + "" +
                    "  startPosition : " + startPosition + "  endPosition : " + endPosition);

            int duration = (int) AudioEditorManager.getInstance().getDuration(filePath);

            if (duration != (endPosition - startPosition)) {
                pendingDuration = duration;
            } else {
                editingMarker = null;
            }

            voiceChanger = null;
            progressDialog.show();
            resetMedia();
            editorExecute.replaceSound(projectData.getSoundFilePath(), filePath, startPosition, endPosition);
        }

        @Override
        public void onError(int resId) {
            progressDialog.dismiss();
            insertStart = -1;
            insertLength = -1;
            showErrorFromResource(resId, null);
        }

        @Override
        public void onErrorBottomMessage(int resId) {
            progressDialog.dismiss();
            insertStart = -1;
            insertLength = -1;
            ViewUtils.showBottomMessage(markerList, resId);
        }

        @Override
        public void onExecuteComplete(String type) {
            if ("fade".equals(type)) {
                // After a fade job, the curves are cleared through cancelFade, which also hides
                // the fade controls.
                if (fadeFirst != null && fadeSecond != null) {
                    userActionCallback.cancelFade();
                }
                fadeMode = false;
            } else if ("insert_empty".equals(type)) {
                ViewUtils.showBottomMessage(markerList, R.string.ap_editor_message_insert_empty_success);
            } else if ("insert_sound".equals(type)) {
                ViewUtils.showBottomMessage(markerList, R.string.ap_editor_message_insert_success);
            } else if ("remove_sound".equals(type)) {
                ViewUtils.showBottomMessage(controllerView, R.string.ap_editor_message_section_delete_success);
                // The marker is removed only after the cut completes. Every other type, except
                // the voice filters and section export, falls through to a sound reload.
                markerContainer.remove(deletingMarker);
            } else if ("voice_filter1".equals(type)) {
                showVoiceType1Dialog();
                return;
            } else if ("voice_filter2".equals(type)) {
                showVoiceType2Dialog();
                return;
            } else if ("voice_filter3".equals(type)) {
                showVoiceType3Dialog();
                return;
            } else if ("save_section".equals(type)) {
                progressDialog.dismiss();
                ViewUtils.showBottomMessage(markerList, R.string.ap_editor_message_section_save);
                return;
            }
            loadSoundFile();
        }
    }

    /**
     * Handles controller buttons: markers, playback, zoom, fades and the insert and effect menus.
     */
    private class UserActionCallback extends UiEditControllerView.SimpleUserActionListener {

        @Override
        public void addMarker() {
            ClickEventSender.getInstance().sendEditorEvent("add marker");
            // The first marker also adds an end marker at the sound's end, so every section has an
            // end.
            if (markerContainer.getSize() == 0) {
                String str = getString(R.string.ap_editor_label_editor_last);
                markerContainer.add(str, durationMillis, scrollWidth, false);
            }

            float markerX = DrawUtils.toScrollX(scrollWidth, durationMillis, playPosition);
            String markerName = getString(R.string.ap_editor_label_editor_sound2, markerContainer.getAutoCountValue());
            // A failed add at position 0 and one elsewhere get different messages.
            if (!markerContainer.add(markerName, playPosition, markerX, true)) {
                ViewUtils.showBottomMessage(markerList, playPosition == 0 ?
                        R.string.ap_editor_message_fail_add_marker_first : R.string.ap_editor_message_fail_add_marker_split);
                return;
            }
            updateMarkerList();
            applyMarkerLimits(false);
            updateDrawView();
            editorExecute.markEdited();
        }

        @Override
        public void applyFade() {
            progressDialog.show();
            resetMedia();
            // The fade-in covers 0 to the first curve's right point and the fade-out starts at the
            // second curve's left point; type is the fade-out length, so duration 10000 and end
            // 9000 give 1000.
            int startPosition = DrawUtils.toPosition(scrollWidth, durationMillis, fadeFirst.getRightX());
            int endPosition = DrawUtils.toPosition(scrollWidth, durationMillis, fadeSecond.getLeftX());
            int type = durationMillis - endPosition;
            editorExecute.fadeSound(projectData.getSoundFilePath(), startPosition, endPosition, type);
        }

        @Override
        public void cancelFade() {
            fadeMode = false;
            fadeFirst = null;
            fadeSecond = null;
            drawView.setFadeData(null, null);
            drawView.requestDrawing();
            controllerView.visibleFadeContoller(false);
        }

        @Override
        public void insert() {
            pauseMedia();
            editorAlert.showInsertMenu(projectData.isBgmOn());
        }

        @Override
        public void pause() {
            ClickEventSender.getInstance().sendEditorEvent("pause");
            pauseMedia();
        }

        @Override
        public void play() {
            ClickEventSender.getInstance().sendEditorEvent("play");
            controllerView.setPlaySelected(true);
            if (markerContainer.getSelectedMarker() != null) {
                MarkerData marker = markerContainer.getSelectedMarker();
                autoSeekAndStartMediaPosition(playPosition, markerContainer.getPreviousEndPosition(marker.getIndex()),
                        markerContainer.getSelectedMarker().getEndPosition());
            } else {
                autoSeekAndStartMediaPosition(playPosition, 0, durationMillis);
            }
        }

        @Override
        public void prototype() {
            pauseMedia();
            editorAlert.showEffectMenu();
        }

        @Override
        public void zoomIn() {
            ClickEventSender.getInstance().sendEditorEvent("enlargement");
            controllerView.zoomIn();
            DrawUtils.ZoomLevel targetZoom = controllerView.getCurrentZoomLevel();
            applyZoom(targetZoom);
            updateDrawView();
            projectData.setZoomLevel(targetZoom.ordinal());
        }

        @Override
        public void zoomOut() {
            ClickEventSender.getInstance().sendEditorEvent("reduction");
            // Same order as zoomIn for the same reason.
            controllerView.zoomOut();   // 먼저 호출
            DrawUtils.ZoomLevel targetZoom = controllerView.getCurrentZoomLevel();
            applyZoom(targetZoom);
            updateDrawView();
            projectData.setZoomLevel(targetZoom.ordinal());
        }
    }

    private class WavLoadCallback implements AudioEditorManager.WavFileDataResult {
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
        public void onSuccess(SoundFileData soundData, double[] soundValues) {
            if (ConfigManager.getInstance().hasBgmFilePath()) {
                loadMediaFile(projectData.getSoundFilePath(), ConfigManager.getInstance().getBgmFilePath());
            } else {
                loadMediaFile(projectData.getSoundFilePath());
            }
            onWaveLoaded(new WaveData(soundValues, 10), soundData);
            syncPlayTime();
            progressDialog.dismiss();
        }
    }

    private class OpenProjectCallback extends ProjectManager.OpeningProjectListener {
        @Override
        public void onFail() {
            progressDialog.dismiss();
            showErrorFromResource(R.string.ap_editor_message_error_project, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm(ConfirmDialog dialog) {
                    dialog.dismiss();
                    getActivity().finish();
                }
            });
        }

        @Override
        public void onSuccess(ProjectData projectData, ArrayList<MarkerData> markerList) {
            EditorFragment.this.projectData = projectData;
            editorExecute.setProjectFolderPath(EditorFragment.this.projectData.getProjectFolderPath());

            if (hasBgmFile()) {
                if (projectData.isBgmOn()) {
                    enableBgm();
                } else {
                    disableBgm();
                }
            } else {
                disableBgm();
            }

            loadSoundFile();
            markerContainer.synchronizeData(markerList, projectData.getAutoCount());
        }
    }

    private class MakeProjectCallback extends ProjectManager.MakingProjectListener {

        @Override
        public void onFail() {
            progressDialog.dismiss();
            showErrorFromResource(R.string.ap_editor_message_error_project, new ConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm(ConfirmDialog dialog) {
                    dialog.dismiss();
                    getActivity().finish();
                }
            });
        }

        @Override
        public void onSuccess(@NonNull ProjectData projectData) {
            EditorFragment.this.projectData = projectData;
            editorExecute.setProjectFolderPath(EditorFragment.this.projectData.getProjectFolderPath());

            if (hasBgmFile()) {
                if (projectData.isBgmOn()) {
                    enableBgm();
                } else {
                    disableBgm();
                }
            } else {
                disableBgm();
            }

            loadSoundFile();
        }
    }

    /**
     * Handles taps in the marker list; both actions are blocked while fade mode is on.
     */
    private class MarkerSelectCallback implements MarkerSelectListener {
        @Override
        public void onMoreMarker(MarkerDrawData markerData) {
            if (fadeMode) {
                ViewUtils.showBottomMessage(markerList, R.string.ap_editor_message_use_action_fade);
                return;
            }
            ClickEventSender.getInstance().sendEditorEvent("more marker");
            editorAlert.showMarkerMenu(markerContainer.getSize(), markerData);
        }


        @Override
        public void onMarkerSelected(MarkerDrawData markerData) {
            if (fadeMode) {
                ViewUtils.showBottomMessage(markerList, R.string.ap_editor_message_use_action_fade);
                return;
            }

            // A null marker is ignored.
            if (markerData == null) {
                return;
            }

            pauseMedia();
            ClickEventSender.getInstance().sendEditorEvent("marker selection");
            markerContainer.selectMarker(markerData.getIndex());
            updateMarkerList();
            applyMarkerLimits(true);
            updateDrawView();
        }
    }

    private class ScrollListener implements UiScroller.ScrollingListener {
        /**
         * Scrolling is ignored while a marker is dragged so the drag does not move the play head.
         * Otherwise the scroll pixel becomes the play time, media seeks there, and label and
         * project follow.
         */
        @Override
        public void onScrolling(float positionX) {
            if (draggingMarker != null) {
                return;
            }

            playPosition = DrawUtils.toPosition(scrollWidth, durationMillis, positionX);
            seekMediaPosition(playPosition);
            drawView.updatePositionX(positionX);
            drawView.requestDrawing();
            syncPlayTime();
        }

        /**
         * Ends a marker drag when the scroll stops.
         */
        @Override
        public void onStopped() {
            ClickEventSender.getInstance().sendEditorEvent("swipe");
            if (draggingMarker != null) {
                draggingMarker.setMoving(false);
                draggingMarker = null;
                drawView.requestDrawing();
            }
        }
    }

    private class TouchListener implements UiTouchView.TouchListener {

        @Override
        public void onMoved(float moveX, float moveY) {
            LogUtils.d(TAG, "[MyTouchViewListener] onMoved moveX : " + moveX);
            LogUtils.d(TAG, "[MyTouchViewListener] onMoved moveY : " + moveY);

            if (draggingMarker != null) {
                float targetPositionX = draggingMarker.getEndPositionX() + moveX;
                int targetEndPosition = DrawUtils.toPosition(scrollWidth, durationMillis, targetPositionX);
                int leftLimit = markerContainer.getPreviousEndPosition(draggingMarker.getIndex()) + 50;
                int rightLimit = markerContainer.getNextEndPosition(draggingMarker.getIndex()) - 50;

                if (leftLimit < targetEndPosition && targetEndPosition < rightLimit) {
                    markerContainer.updateEndData(draggingMarker.getIndex(), targetEndPosition, targetPositionX);
                    updateMarkerList();
                    applyMarkerLimits(false);
                    updateDrawView();
                }
            } else if (fadeMode) {
                if (fadeFirst.hasRightTouchType()) {
                    float targetRightX = Math.max(0, Math.min(fadeFirst.getRightX() + moveX, fadeSecond.getLeftX()));
                    fadeFirst.setRightPoint(targetRightX, fadeFirst.getRightY());
                } else if (fadeSecond.hasLeftTouchType()) {
                    float targetLeftX = Math.min(Math.max(fadeFirst.getRightX(), fadeSecond.getLeftX() + moveX), scrollWidth);
                    fadeSecond.setLeftPoint(targetLeftX, fadeSecond.getLeftY());
                }
                drawView.setFadeData(fadeFirst, fadeSecond);
                drawView.requestDrawing();
            }
        }

        @Override
        public void onStopped() {
            LogUtils.d(TAG, "[MyTouchViewListener] onStopped");
            if (draggingMarker != null) {
                markerContainer.setMoving(draggingMarker.getIndex(), false);
                draggingMarker = null;
            }

            if (fadeMode) {
                fadeFirst.releaseTouchType();
                fadeSecond.releaseTouchType();
            }
            drawView.requestDrawing();
        }

        @Override
        public boolean shouldHandleTouch(MotionEvent motionEvent) {
            float touchX = motionEvent.getX();
            float touchY = motionEvent.getY();
            draggingMarker = markerContainer.getTouchedMarkerData(touchX, touchY);

            if (fadeMode) {
                float x = touchX - drawView.getLeftBlankSize() + scroller.getScrollPositionX();
                LogUtils.d(TAG, "[MyTouchViewListener] : x : " + x + " scrollX :  " + scroller.getScrollPositionX() + "    width : " + scroller.getWidth() + "   leftBlankSize : "  + drawView.getLeftBlankSize());
                if (fadeSecond.inLeftPointArea(x, touchY) || fadeFirst.inRightPointArea(x, touchY)) {
                    LogUtils.d(TAG, "[MyTouchViewListener] shouldHandleTouch >>> true");
                    return true;
                }

            } else {
                if (draggingMarker != null) {
                    markerContainer.setMoving(draggingMarker.getIndex(), true);
                    LogUtils.d(TAG, "[MyTouchViewListener] shouldHandleTouch >>> true");
                    return true;
                }
            }

            // Unclaimed touches return false.
            LogUtils.d(TAG, "[MyTouchViewListener] shouldHandleTouch >>> false");
            return false;
        }
    }
}
