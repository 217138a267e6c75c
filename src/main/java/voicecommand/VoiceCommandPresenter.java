package voicecommand;

import app.ui.base.CategoryEventDelegate;

/**
 * What the voice command views hand their events to: the screen's controller.
 */
public interface VoiceCommandPresenter extends CategoryEventDelegate {

    /**
     * The command panel is on screen: listening begins.
     */
    void showListening();
}
