// Stand-in: the speech SDK's listener under its full method names (com.naver.speech, served by no
// registry); each shrunk call of e_2 lands on the named method.
package com.naver.speech.clientapi;

public interface SpeechRecognitionListener extends e_2 {
    void onPartialResult(String partialResult);

    void onRecord(short[] data);

    void onEndPointDetected();

    void onEndPointDetectTypeSelected(c.a_2 epdType);

    void onError(int errorCode);

    void onResult(f result);

    void onInactive();

    void onReady();

    @Override
    default void a(String partialResult) { onPartialResult(partialResult); }

    @Override
    default void b(short[] data) { onRecord(data); }

    @Override
    default void c() { onEndPointDetected(); }

    @Override
    default void d(c.a_2 epdType) { onEndPointDetectTypeSelected(epdType); }

    @Override
    default void e(int errorCode) { onError(errorCode); }

    @Override
    default void f(f result) { onResult(result); }

    @Override
    default void g() { onInactive(); }

    @Override
    default void h() { onReady(); }
}
