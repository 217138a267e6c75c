// Stand-in: a recognition result of the speech SDK (com.naver.speech, served by no registry):
// a() its status code, b() the recognized texts, best first.
package com.naver.speech.clientapi;

import java.util.ArrayList;
import java.util.List;

public class f {
    private final int code;
    private final List<String> texts;

    public f(int code, List<String> texts) {
        this.code = code;
        this.texts = new ArrayList<>(texts);
    }

    public int a() {
        return code;
    }

    public List<String> b() {
        return texts;
    }
}
