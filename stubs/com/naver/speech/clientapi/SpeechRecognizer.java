// Stand-in: the speech SDK's recognizer (com.naver.speech, served by no registry; it streams the
// microphone to a recognition server). No engine stands behind it: a start reports ready, a stop
// reports inactive, and no result ever comes. Shrunk names as called: a init, b isRunning,
// c start, d release, e setListener, f stop.
package com.naver.speech.clientapi;

import android.content.Context;

public class SpeechRecognizer {
    private e_2 listener;
    private boolean running;

    public SpeechRecognizer(Context context, String clientId) {
        if (context == null) throw new d("context is null");
    }

    public void a() {
    }

    public boolean b() {
        return running;
    }

    public void c(c config) {
        if (running) return;
        running = true;
        if (listener != null) {
            listener.h();
            listener.d(config.getEpdType());
        }
    }

    public void d() {
        running = false;
        listener = null;
    }

    public void e(e_2 listener) {
        this.listener = listener;
    }

    public boolean f() {
        if (!running) return false;
        running = false;
        if (listener != null) listener.g();
        return true;
    }
}
