/*
 * Receives speech recognizer callbacks and forwards them to the VoiceCommandManager. Partial text
 * and waveforms go to the view, the INTRO prompt plays once the recognizer is ready, and a final
 * result is sent to the voice command API with a CommandResponseCallback. Handlers that change
 * state return early once the manager has been released and canProceed() is true.
 */
package voice;

import com.naver.speech.clientapi.SpeechRecognitionListener;
import com.naver.speech.clientapi.c;
import com.naver.speech.clientapi.f;

import app.network.NaverApisKt;
import app.network.RxSchedulerUtils;
import playback.log.Logger2;

import java.util.Arrays;

class RecognizerListener implements SpeechRecognitionListener {
    final VoiceCommandManager manager;
    /**
     * Given to error prompts; when any prompt other than INTRO finishes, it abandons audio focus
     * and calls manager.onDismissed(), so the intro alone never ends the session.
     */
    final VoiceCommandSoundPlayer.CompletionListener completionListener = p -> {
        onPromptComplete(p);
    };

    RecognizerListener(VoiceCommandManager manager) {
        this.manager = manager;
    }

    private void onPromptComplete(VoiceCommandSoundPlayer.Prompt prompt) {
        if (prompt != VoiceCommandSoundPlayer.Prompt.INTRO) {
            VoiceCommandManager.abandonFocusOf(manager);
            manager.onDismissed();
        }
    }

    @Override
    public void onPartialResult(String text) {
        if (manager.canProceed()) {
            return;
        }

        manager.showPartialResult(text);

        Logger2.d("onPartialResult:%s", text);
    }

    @Override
    public void onRecord(short[] waveform) {
        // 오디오 데이터 파형 정보
        manager.showWaveform(waveform);

        Logger2.d("onRecord:%s", Arrays.toString(waveform));
    }

    @Override
    public void onEndPointDetected() {
        Logger2.log("onEndPointDetected");
    }

    @Override
    public void onEndPointDetectTypeSelected(c.a_2 epdType) {
        Logger2.log("onEndPointDetectTypeSelected:%s", epdType);
    }

    @Override
    public void onError(int errorCode) {
        Logger2.log("onError:%s", errorCode);
    }

    @Override
    public void onResult(f result) {
        if (manager.canProceed()) {
            return;
        }

        Logger2.log("onResult:%s", result.b());

        // Only the first entry of b() is displayed, so b() must hold at least one entry or get(0)
        // throws; the whole list is still sent to the API.
        String firstResult = result.b().get(0);
        manager.showFinalResult(firstResult);

        // The speaker flag is "M" when a() returns 0 and "F" for any other value.
        String speaker = "M";
        if (result.a() != 0) {
            speaker = "F";
        }

        io.reactivex.disposables.Disposable disposable =
                RxSchedulerUtils.subscribeWithDefaults(
                        NaverApisKt.getAudioClipApi().requestVoiceCommand(result.b(), speaker),
                        new CommandResponseCallback(this));

        // The request's disposable is handed to the host presenter through addDisposable.
        VoiceCommandManager.getHost(manager).addDisposable(disposable);
    }

    @Override
    public void onInactive() {
        Logger2.log("onInactive");
    }

    @Override
    public void onReady() {
        if (manager.canProceed()) {
            return;
        }

        // 준비 완료 되면 인트로롤 재생
        VoiceCommandManager.playPromptOf(manager, VoiceCommandSoundPlayer.Prompt.INTRO);
        Logger2.log("onReady");
    }
}
