/*
 * Contract the VoiceCommandManager drives: showing, hiding and resetting the panel, listening and
 * intensity animations, waveform and partial text output, plus hooks for the ready signal, menu
 * clicks and work run after an animation.
 */
package voice;

import com.naver.naveraudio.legacy.customview.IntensityView;
import com.naver.naveraudio.legacy.customview.VoiceCommandView;

public interface VoiceView {
    boolean isViewShowing();

    void startView();

    void hideView();

    void resetView();

    /**
     * The manager passes startRecognition here, so recognition begins when the view reports ready.
     */
    void setOnReadyListener(Runnable listener);

    void setCommandListener(VoiceCommandView.OnVoiceCommandMenuListener commandListener);

    void showListening();

    void runAfterAnimation(IntensityView.ResultListener doneListener);

    void clearIntensity();

    void showIdleIntensityView(IntensityView.ResultListener listener);

    void showListeningIntensityView(IntensityView.ResultListener listener);

    void showWaveformView(short[] waveform);

    void clearPartial();

    void showPartialText(String text);
}
