/*
 * Handles the server reply to a recognized voice command by choosing a prompt and an intensity
 * animation, then either opening the returned scheme URI or playing an error prompt. Both handlers
 * first return early when the manager's canProceed() is true, which holds once the manager has
 * been released. Error prompts are passed the listener's completionListener, so the end of an
 * error prompt abandons audio focus.
 */
package voice;

import app.monitor.NeloLogger;
import app.network.ApiDisposableSingleObserver;
import com.naver.naveraudio.legacy.enums.HttpCode;
import com.naver.naveraudio.network.api.response.ApiError;
import com.naver.naveraudio.network.api.response.VoiceCommandResponse;

class CommandResponseCallback extends ApiDisposableSingleObserver<VoiceCommandResponse> {
    final RecognizerListener listener;

    CommandResponseCallback(RecognizerListener listener) {
        this.listener = listener;
    }

    private void showUnknownResponse() {
        VoiceCommandManager.playPromptThenOf(listener.manager, VoiceCommandSoundPlayer.Prompt.UNKNOWN_COMMAND, listener.completionListener);
    }

    private void showUnknownCommand() {
        VoiceCommandManager.playPromptThenOf(listener.manager, VoiceCommandSoundPlayer.Prompt.UNKNOWN_COMMAND, listener.completionListener);
    }

    private void showNotFound() {
        VoiceCommandManager.playPromptThenOf(listener.manager, VoiceCommandSoundPlayer.Prompt.NOT_FOUND, listener.completionListener);
    }

    @Override
    protected void onFailure(ApiError error) {
        if (listener.manager.canProceed()) {
            return;
        }

        // Only an UNKNOWN_COMMAND error code takes the idle animation; every other code, including
        // plain HTTP errors, takes the listening animation and the NOT_FOUND prompt.
        if (error.getErrorCode() == HttpCode.Error.UNKNOWN_COMMAND.getCode()) {
            // 알 수 없는 보이스 커맨드
            listener.manager.showIdleIntensity(this::showUnknownCommand);
        } else {
            // 등록된 보이스 커맨드가 아닌 경우
            listener.manager.showListeningIntensity(this::showNotFound);
        }
    }

    @Override
    protected void onResponse(VoiceCommandResponse body) {
        if (listener.manager.canProceed()) {
            return;
        }

        // DONE is played before the body is checked, so for an empty reply it can be cut off,
        // because starting the UNKNOWN_COMMAND prompt releases the current player.
        VoiceCommandManager.playPromptOf(listener.manager, VoiceCommandSoundPlayer.Prompt.DONE);
        if ((body == null) || !app.util3.StringUtils.isNotEmpty(body.getSchemeUri())) {
            NeloLogger.INSTANCE.logWarning(VoiceCommandManager.getTag(), "error onResponse: " + body);
            listener.manager.showIdleIntensity(this::showUnknownResponse);
            return;
        }

        listener.manager.handleResponse(body);
    }
}
