/*
 * Event carrying the login state and user id; only isLoggedIn is readable, and the id appears only
 * in toString, which prints "null" when the id is missing.
 */
package app.event;

import androidx.annotation.NonNull;

/**
 * 계정 정보 변경 이벤트
 */
public class LoginChangeEvent {

    private boolean loggedIn;
    private String userId;

    public LoginChangeEvent(boolean loggedIn, String userId) {
        this.loggedIn = loggedIn;
        this.userId = userId;
    }

    public boolean isLoggedIn() {
        return loggedIn;
    }

    @NonNull
    @Override
    public String toString() {
        return "LoginChangeEvent{" +
                "isLoggedIn=" + loggedIn +
                ", userId=" + userId +
                '}';
    }
}
