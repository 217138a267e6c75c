// Stand-in: listener of the speech recognition SDK (com.naver.speech, served by no registry), in the
// shrunk names the code calls: a onPartialResult, b onRecord, c onEndPointDetected,
// d onEndPointDetectTypeSelected, e onError, f onResult, g onInactive, h onReady.
package com.naver.speech.clientapi;

public interface e_2 {
    void a(String partialResult);

    void b(short[] data);

    void c();

    void d(c.a_2 epdType);

    void e(int errorCode);

    void f(f result);

    void g();

    void h();
}
