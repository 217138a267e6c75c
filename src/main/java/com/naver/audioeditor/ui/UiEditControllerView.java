/*
 * Builds the audio editor's control bar from the edit_controller layout and turns taps on its
 * buttons into calls on a UserActionListener. Zoom state is kept here as a current level and a
 * maximum level. initUi must run before any zoom call, because both levels are read from there.
 * zoomIn and zoomOut step the level and enable or disable the two zoom buttons at the ends of the
 * range. Play, BGM and voice-filter selection drive both the button look and the choice of
 * callback. A fade mode swaps the main bar for the apply/cancel bar.
 */
package com.naver.audioeditor.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.naver.naveraudio.R;
import com.naver.audioeditor.util.DrawUtils;

public class UiEditControllerView extends RelativeLayout implements View.OnClickListener {
    private RelativeLayout controllerLayout;

    private ImageButton zoomOutButton;
    private ImageButton zoomInButton;
    private UiCommonTextView playTimeText;
    private UiCommonTextView fileVolumeText;
    private ImageButton playButton;
    private UiCommonTextView waveCutText;
    private UiCommonTextView insertText;
    private UiCommonTextView bgmText;
    private UiCommonTextView voiceFilterText;

    private RelativeLayout fadeLayout;
    private UiCommonTextView fadeApplyText;
    private UiCommonTextView fadeCancelText;

    private UiCommonTextView prototypeText;

    /**
     * Callbacks for each control. The view only reports taps; play/pause selection and zoom state
     * change only when the owner calls back into this view.
     */
    public interface UserActionListener {
        void zoomIn();
        void zoomOut();
        void play();
        void pause();
        void addMarker();
        void applyFade();
        void cancelFade();
        void insert();
        void prototype();
        void bgm();
        void voiceFilter();
    }

    /**
     * No-op adapter, so a caller can override just the callbacks it needs.
     */
    public static class SimpleUserActionListener implements UserActionListener {

        @Override public void zoomIn() {

        }

        @Override public void zoomOut() {

        }

        @Override public void play() {

        }

        @Override public void pause() {

        }

        @Override public void addMarker() {

        }

        @Override public void applyFade() {

        }

        @Override public void cancelFade() {

        }

        @Override public void insert() {

        }

        @Override public void prototype() {

        }

        @Override public void bgm() {

        }

        @Override public void voiceFilter() {

        }
    }
    /**
     * May stay null; onClick then ignores every tap.
     */
    private UserActionListener listener;


    /**
     * Set only by initUi. Together with currentZoomLevel, it bounds changeZoom and decides which
     * zoom buttons are enabled.
     */
    private DrawUtils.ZoomLevel maxZoomLevel;
    private DrawUtils.ZoomLevel currentZoomLevel;

    public UiEditControllerView(Context context) {
        super(context);
        initViews();
    }

    public UiEditControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public UiEditControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        // Inflated without attaching and then added with addView, so the inflated root gets its
        // layout params from this RelativeLayout.
        View view = mInflater.inflate(R.layout.edit_controller, this, false);
        addView(view);
        this.controllerLayout = view.findViewById(R.id.edit_controller);
        this.zoomOutButton = view.findViewById(R.id.edit_controller_wave_zoom_out);
        this.zoomInButton = view.findViewById(R.id.edit_controller_wave_zoom_in);
        this.playTimeText = view.findViewById(R.id.edit_controller_play_time);
        this.fileVolumeText = view.findViewById(R.id.edit_controller_file_volume);
        this.playButton = view.findViewById(R.id.edit_controller_audio_play);
        this.waveCutText = view.findViewById(R.id.edit_controller_wave_cut);
        this.insertText = view.findViewById(R.id.edit_controller_insert);
        this.bgmText = view.findViewById(R.id.edit_controller_bgm);
        this.voiceFilterText = view.findViewById(R.id.edit_controller_wave_voice_filter);

        this.fadeLayout = view.findViewById(R.id.edit_controller_fade);
        this.fadeApplyText = view.findViewById(R.id.edit_controller_fade_apply);
        this.fadeCancelText = view.findViewById(R.id.edit_controller_fade_cancel);

        // Looked up on this view rather than on the inflated root. It is found either way, because
        // the root is already a child. It starts hidden, like after hidePrototypeButton.
        this.prototypeText = findViewById(R.id.edit_controller_prototype);
        this.prototypeText.setVisibility(View.GONE);


        setClickListeners();
    }

    public void hidePrototypeButton() {
        prototypeText.setVisibility(View.GONE);
    }

    /**
     * Switches the bar to a BGM/voice-filter layout: those two become visible while insert and cut
     * are removed from layout.
     */
    public void showVoiceFilterButton() {
        voiceFilterText.setVisibility(View.VISIBLE);
        bgmText.setVisibility(View.VISIBLE);
        insertText.setVisibility(View.GONE);
        waveCutText.setVisibility(View.GONE);
    }

    private void setClickListeners() {
        this.zoomOutButton.setOnClickListener(this);
        this.zoomInButton.setOnClickListener(this);
        this.playButton.setOnClickListener(this);
        this.waveCutText.setOnClickListener(this);
        this.insertText.setOnClickListener(this);
        this.bgmText.setOnClickListener(this);
        this.voiceFilterText.setOnClickListener(this);
        this.fadeApplyText.setOnClickListener(this);
        this.fadeCancelText.setOnClickListener(this);

        this.prototypeText.setOnClickListener(this);
    }

    private void setZoomButtonsEnabled(boolean enableZoomOutButton, boolean enableZoomInButton) {
        zoomOutButton.setEnabled(enableZoomOutButton);
        zoomInButton.setEnabled(enableZoomInButton);
    }

    public void setUserActionListener(UserActionListener listener) {
        this.listener = listener;
    }

    /**
     * Must run before zoomIn, zoomOut or getCurrentZoomLevel is useful. maxZoomLevel is stored
     * first because applyZoomLevel compares against it when setting the buttons.
     */
    public void initUi(DrawUtils.ZoomLevel maxZoomLevel, DrawUtils.ZoomLevel initialZoomLevel, long fileVolume) {
        this.maxZoomLevel = maxZoomLevel;
        this.applyZoomLevel(initialZoomLevel);
        fileVolumeText.setText(getResources().getString(
                R.string.ap_editor_label_volume, DrawUtils.toMemory(getResources(),fileVolume)));
    }

    public DrawUtils.ZoomLevel getCurrentZoomLevel() {
        return currentZoomLevel;
    }

    public void setPlaySelected(boolean selected) {
        playButton.setSelected(selected);
    }

    public void setBgmSelected(boolean selected) {
        bgmText.setSelected(selected);
    }

    public void setPlayTime(long millis) {
        playTimeText.setText(DrawUtils.toTimeMilliSeconds(millis));
    }

    @Override
    public void onClick(View view) {
        // Without a listener, taps do nothing at all, including the selection toggles below.
        if (listener == null) {
            return;
        }

        if (view.equals(zoomOutButton)) {
            listener.zoomOut();
        } else if (view.equals(zoomInButton)) {
            listener.zoomIn();
        }
        else if (view.equals(playButton)) {
            // The button's selected state says playback is running. The tap only asks for play or
            // pause; the owner must call setPlaySelected to flip the icon.
            if (playButton.isSelected() == false) {
                listener.play();
            } else {
                listener.pause();
            }
        } else if (view.equals(waveCutText)) {
            listener.addMarker();
        }
        else if (view.getId() == R.id.edit_controller_prototype) {
            listener.prototype();
        }
        else if (view.getId() == R.id.edit_controller_fade_apply) {
            listener.applyFade();
        }
        else if (view.getId() == R.id.edit_controller_fade_cancel) {
            listener.cancelFade();
        }
        else if (view.getId() == R.id.edit_controller_insert) {
            listener.insert();
        }
        else if (view.getId() == R.id.edit_controller_bgm) {
            // BGM and voice filter flip their own selection before notifying, so the listener
            // already sees the new state, for example through isVoiceFilterSelected.
            this.bgmText.setSelected(! this.bgmText.isSelected());

            listener.bgm();
        }
        else if (view.getId() == R.id.edit_controller_wave_voice_filter) {
            this.voiceFilterText.setSelected(! this.voiceFilterText.isSelected());
            listener.voiceFilter();
        }
    }

    public boolean isVoiceFilterSelected() {
        return this.voiceFilterText.isSelected();
    }

    /**
     * Undoes the toggle made in onClick when the filter could not be applied. The error code is
     * not used.
     */
    public void onVoiceFilterFailed(int errCode) {
        this.voiceFilterText.setSelected(false);
    }

    /**
     * zoomOut passes +1 (a higher ordinal, toward maxZoomLevel) and zoomIn passes -1 (toward
     * ZOOM_x01).
     */
    private static final int CHANGE = -1;

    public void zoomOut() {
        changeZoom(CHANGE * -1);
    }

    public void zoomIn() {
        changeZoom(CHANGE);
    }

    /**
     * zoom out 1 & zoom in -1를 인자로 받아 줌 아웃 인을 한다.
     * @param direction 1 zoomout 변경, -1 zoomin 변경
     */
    private void changeZoom(int direction) {
        // Works on enum ordinals, so ZoomLevel must be declared from ZOOM_x01 upward with
        // maxZoomLevel among them.
        int current = currentZoomLevel.ordinal();
        int zoomOutMax = maxZoomLevel.ordinal();
        int zoomInMax = DrawUtils.ZoomLevel.ZOOM_x01.ordinal();

        // A step below ZOOM_x01 is dropped with no state change. A step above the maximum is
        // clamped to the maximum. For example, current ordinal 2 and max 3: zoomOut gives 3, which
        // is applied, and a second zoomOut gives 4, which is clamped back to 3.
        if ( (current + direction) < zoomInMax ) {
            return;
        }
        else if ((current + direction) > zoomOutMax) {
            applyZoomLevel(DrawUtils.ZoomLevel.values()[zoomOutMax]);
        }
        else {
            applyZoomLevel(DrawUtils.ZoomLevel.values()[current + direction]);
        }
    }

    private void applyZoomLevel(DrawUtils.ZoomLevel newZoomLevel) {
        currentZoomLevel = newZoomLevel;
        // The max == ZOOM_x01 case is tested first, so a single-level range disables both buttons
        // even though newZoomLevel also equals ZOOM_x01. At ZOOM_x01 only zoom-out stays enabled;
        // at the maximum only zoom-in stays enabled.
        if (maxZoomLevel == DrawUtils.ZoomLevel.ZOOM_x01) {
            setZoomButtonsEnabled(false, false);
        } else if(newZoomLevel == DrawUtils.ZoomLevel.ZOOM_x01) {
            setZoomButtonsEnabled(true, false);
        } else if (newZoomLevel == maxZoomLevel) {
            setZoomButtonsEnabled(false, true);
        } else {
            setZoomButtonsEnabled(true, true);
        }
    }

    /**
     * The two layouts are exclusive: the fade bar replaces the main controller rather than
     * overlaying it.
     */
    public void visibleFadeContoller(boolean visible) {
        if (visible) {
            controllerLayout.setVisibility(View.GONE);
            fadeLayout.setVisibility(View.VISIBLE);
        }
        else {
            controllerLayout.setVisibility(View.VISIBLE);
            fadeLayout.setVisibility(View.GONE);
        }
    }
}
