package app.connectivity

import app.event.NetworkChangeEvent
import livedata.ObservableValue
import livedata.SingleLiveEvent
import app.network.NetworkMonitor
import app.tracking.Tracker
import com.naver.naveraudio.legacy.enums.NetworkState
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Monitor the connectivity state and provide related events
 */
class ConnectivityMonitor {

    /**
     * State stream of the network disconnection.
     */
    val connected = ObservableValue<Boolean>()

    /**
     * Event stream of the network reconnection.
     */
    val reconnected = SingleLiveEvent<Boolean>()

    /**
     * Starts to listen the change of network state
     */
    fun start() {
        // Clears any earlier reconnect flag before listening starts.
        reconnected.postValue(false)
        Tracker.enqueue(this)
        refresh()
    }

    /**
     * Stops to listen the change of network state
     */
    fun stop() {
        Tracker.dequeue(this)
    }

    /**
     * Updates the current network state
     */
    fun refresh() {
        // Holds true while disconnected, matching the disconnection stream described above.
        connected.postValue(NetworkMonitor.INSTANCE.isDisconnected())
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onNetworkChangedEvent(event: NetworkChangeEvent) {
        if (event.state != NetworkState.NONE) {
            // Reconnect fires only after a recorded disconnection; further events while connected
            // emit nothing. The value read can lag a post still pending.
            if (connected.value == true) {
                connected.postValue(false)
                reconnected.postValue(true)
            }
        } else {
            connected.postValue(true)
        }
    }
}
