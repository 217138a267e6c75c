/*
 * Forms the view layer of the voice command screen, implementing VoiceView by forwarding each call
 * to the one bound VoiceCommandView. The VoiceCommandPresenter model is reached through
 * getModel(). Several calls are deferred through post before touching the view, while others act
 * at once. The view field is filled by the generated binding class.
 */
package com.naver.naveraudio.nspeech.voice;

import android.content.Context;

import androidx.annotation.NonNull;

import butterknife.BindView;

import com.naver.naveraudio.R;
import com.naver.naveraudio.legacy.customview.IntensityView;
import com.naver.naveraudio.legacy.customview.VoiceCommandView;

import voice.VoiceView;

import app.ui.base.ModelPresenter;

import app.util2.EventTracker;

import app.util3.StringUtils;

import app.monitor.NeloLogger;

import app.audio.ui.EdgeToEdgeActivity;

import voicecommand.VoiceCommandPresenter;

public class VoiceCommandViews extends ModelPresenter<VoiceCommandPresenter>
        implements VoiceView {

    /**
     * Filled by VoiceCommandViews_ViewBinding through an optional lookup, so it is null when the
     * layout lacks the id. isViewShowing checks for that case.
     */
    @BindView(R.id.voice_command_view)
    VoiceCommandView voiceCommandView;

    @Override
    public void bindActivity(@NonNull EdgeToEdgeActivity activityWrapper) {
        // When the view finishes collapsing, control goes back to the presenter's showListening.
        voiceCommandView.setOnVoiceCommandViewShowListener(new VoiceCommandView.OnVoiceCommandViewShowListener() {
            @Override
            public void onCollapsed() {
                getModel().showListening();
            }

            @Override
            public void onDismissed() {

            }
        });
    }

    public void init(@NonNull Context activity) {
        // The Context is cast to EdgeToEdgeActivity, so any other kind of Context throws
        // ClassCastException.
        this.bindActivity((EdgeToEdgeActivity) activity);
    }

    private void hide() {
        voiceCommandView.logFinishCommand();
    }

    public void enableVoice() {
        voiceCommandView.enableVoice();
    }

    @Override
    public void clearIntensity() {
        // Posts hide, which only logs the finished command on the view.
        post(this::hide);
    }

    @Override
    public void setCommandListener(VoiceCommandView.OnVoiceCommandMenuListener listener) {
        voiceCommandView.setOnClickVoiceCommandMenuListener(listener);
    }

    @Override
    public void showListening() {
        voiceCommandView.startListening();
    }


    private void showNoSearchResult(IntensityView.ResultListener listener) {
        voiceCommandView.showNoSearchResult(listener);
    }

    @Override
    public void showListeningIntensityView(IntensityView.ResultListener listener) {
        // Posts the view's no-search-result state with the given listener.
        post(() -> showNoSearchResult(listener));
    }

    @Override
    public void showWaveformView(short[] intensityValues) {

    }

    private void setText(String text) {
        voiceCommandView.showRecognizedText(text);
    }

    @Override
    public void showPartialText(String text) {
        // Empty text returns before anything is posted, so the last recognized text stays on
        // screen.
        if (StringUtils.isEmpty(text)) {
            return;
        }
        post(() -> setText(text));
    }

    private void showMicHint(IntensityView.ResultListener listener) {
        voiceCommandView.showMicHint(listener);
    }

    @Override
    public void showIdleIntensityView(IntensityView.ResultListener listener) {
        // The idle state is shown as the mic hint.
        post(() -> showMicHint(listener));
    }

    @Override
    public void clearPartial() {
        voiceCommandView.stopIntensity();
    }

    @Override
    public void startView() {
        voiceCommandView.enableMic();
    }

    private void hideWithCallback(Runnable callback) {
        voiceCommandView.hideWithCallback(callback);
    }

    @Override
    public void setOnReadyListener(Runnable readyListener) {
        // Hides the view and passes readyListener along as the hide callback. Each call also logs
        // and tracks a hook-button triple-click event.
        post(() -> hideWithCallback(readyListener));
        NeloLogger.INSTANCE.log("HEADSET_VOICE_NELO_EXECUTION_CODE", "HOOK_BUTTON_3_CLICKS");
        EventTracker.trackEventChecked("Voice command", "Voice command", "hook_button_3_clicks");
    }

    public void showUnavailable() {
        voiceCommandView.showUnavailable();
    }

    private void scheduleDismiss() {
        voiceCommandView.scheduleDismiss();
    }

    @Override
    public void resetView() {
        // Posts scheduleDismiss, whereas hideView below dismisses immediately.
        post(this::scheduleDismiss);
    }

    @Override
    public void hideView() {
        voiceCommandView.dismissView();
    }

    @Override
    public boolean isViewShowing() {
        // Returns false when the view is not bound as well as when it is hidden.
        return voiceCommandView != null && voiceCommandView.isShown();
    }


    @Override
    public void runAfterAnimation(IntensityView.ResultListener listener) {
        voiceCommandView.finishListening(listener);
    }
}
