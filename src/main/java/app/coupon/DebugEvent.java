/*
 * Debug actions, each paired with a fixed human-readable description string that getDescription
 * returns; the constants carry no other state.
 */
package app.coupon;

public enum DebugEvent {

    API_PHASE_CHANGE("api서버 변경"),
    PUSH_PLAY_EPISODE("푸시 테스트 채널 에피소드 업데이트 - 에피소드 재생"),
    PUSH_MOVE_SUBSCRIBED_CHANNEL("푸시 테스트 채널 업데이트 - 구독중채널 이동"),
    PUSH_MOVE_EPISODE("푸시 테스트 에피소드 업데이트 - 에피소드로 이동"),
    PUSH_MOVE_LIVE("푸시 테스트 라이브 알림  - 라이브 플레이어로 이동"),
    SHOW_RECORDER("녹음기 실행"),
    RECEIVE_NEW_COUPON("로그인 쿠폰 받기 테스트"),
    SHOW_TUTORIAL("튜토리얼 페이지 보기"),
    SHOW_LIVE("라이브 송출 페이지 보기"),
    SHOW_LIVE_FINISHED("라이브 종료 페이지 보기"),
    CLEAR_SERVER_SYNC_EPISODE("동기화된 에피소드 초기화");

    private final String description;

    DebugEvent(String description) {
        this.description = description;
    }

    /**
     * Returns the text given to the constructor; each constant has exactly one description.
     */
    public String getDescription() {
        return description;
    }
}
