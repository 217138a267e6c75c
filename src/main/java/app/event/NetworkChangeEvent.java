/*
 * Immutable event wrapping a NetworkState, read through getState and printed by toString.
 */
package app.event;

import com.naver.naveraudio.legacy.enums.NetworkState;

public class NetworkChangeEvent {

    private final NetworkState state;

    public NetworkChangeEvent(NetworkState state) {
        this.state = state;
    }

    public NetworkState getState() {
        return state;
    }

    @Override
    public String toString() {
        return "NetworkChangeEvent{" +
                "state=" + state +
                '}';
    }
}
