package app.webview;

import android.content.Context;
import android.content.Intent;

import callback.CallbackUrls;
import com.naver.voicewriter.component.VoiceWriterActivity;

/**
 * Runs a comment page's voice-comment link in the page's web view, which opens the voice writer,
 * and answers the page's callbacks once the voice writer returns.
 */
public class VoiceCommentHandler {
    private final ScriptingWebView view;

    public VoiceCommentHandler(ScriptingWebView view) {
        this.view = view;
    }

    public void startRecording(Context context, String url) {
        view.evaluateJavascript(url);
    }

    public void handleFailure() {
        String failureUrl = CallbackUrls.INSTANCE.failureCallbackUrl();
        if (failureUrl != null) {
            view.loadUrl(failureUrl);
        }
    }

    public void handleSuccess(Intent data) {
        String audioId = data.getStringExtra(VoiceWriterActivity.AUDIO_ID_EXTRA);
        String recognizedText = data.getStringExtra(VoiceWriterActivity.ORIGINAL_TEXT_EXTRA);
        String successUrl = CallbackUrls.INSTANCE.successCallbackUrl(recognizedText, audioId);
        if (successUrl != null) {
            view.loadUrl(successUrl);
        }
    }
}
