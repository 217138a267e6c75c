package voicecommand;

import androidx.annotation.Nullable;

import com.naver.naveraudio.nspeech.voice.VoiceCommandViews;

import app.ui.base.BasePresenter;
import voice.VoiceCommandManager;

/**
 * Controller of the headset voice command screen: runs one voice command session over the views
 * and releases it with the screen.
 */
public class VoiceCommandController extends BasePresenter<VoiceCommandViews>
        implements VoiceCommandPresenter {

    @Nullable
    private VoiceCommandManager manager;

    @Override
    public void setupViews() {
        if (activity == null) {
            return;
        }
        manager = new VoiceCommandManager(activity, view, this);
        manager.beginSession();
    }

    @Override
    public void showListening() {
        if (manager != null) {
            manager.startRecognition();
        }
    }

    public void clearPartial() {
        if (view != null) {
            view.clearPartial();
        }
    }

    /**
     * Ends the session: recognition stops and the panel is dismissed.
     */
    public void close() {
        if (manager != null) {
            manager.stopAndDismiss();
        }
    }

    @Override
    public void release2() {
        if (manager != null) {
            manager.release();
            manager = null;
        }
        super.release2();
    }
}
