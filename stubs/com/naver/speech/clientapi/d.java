// Stand-in: the speech SDK's error (com.naver.speech, served by no registry).
package com.naver.speech.clientapi;

public class d extends RuntimeException {
    public d(String message) {
        super(message);
    }
}
