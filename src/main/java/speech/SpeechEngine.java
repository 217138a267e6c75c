package speech;

/***
 * 음성 인식을 담당하는 엔진에 대한 인터페이스.
 *
 */
public interface SpeechEngine {

    /***
     * 인식 결과 리스너를 해제하여 인식을 취소한다.
     */
    void cancel();

    /**
     * 녹음을 시작한다.
     * @param saveDirectory 파일을 저장할 디렉토리
     * @param resultListener 음성 인식 결과를 받을 객체
     * @param timeoutListener 녹음 시간 초과를 통지받을 객체
     * @throws SpeechException 음성 인식을 시작할 수 없을 때
     */
    void start(String saveDirectory, SpeechResultListener resultListener, RecognitionTimerListener timeoutListener) throws SpeechException;

    /***
     * 현재 설정된 언어를 받아온다
     */
    Language getLanguage();

    /**
     * 음성 인식을 출력 언어를 설정한다.
     * @param language 설정할 언어
     */
    void setLanguage(Language language);

    /***
     * 음성 인식 제한 시간(초)을 설정한다.
     * @param seconds 제한 시간(초)
     */
    void setTimeoutSeconds(int seconds);

    /**
     * The wrapper forwards init and release straight to the recognizer.
     */
    void init();

    void release();

    /**
     * stop also cancels the countdown timer started by start, so no onFinish follows it.
     */
    void stop();

}
