/*
 * Tracks connectivity and passes connect and disconnect events to registered listeners. On first
 * use it registers a default-network callback. Its capability and loss events, like broadcasts
 * delivered to onReceive, schedule a refresh of BasicInfoManager's network type and host on a
 * background executor and then notify listeners. The listener list only grows, through
 * addListener.
 */
package app.network2

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import app.device2.LogTags.tag
import app.events.NeloLogger
import app.executor.BackgroundExecutor
import app.logger.AppLogger
import nelo.log.BasicInfoManager

object NetworkChangeReceiver : BroadcastReceiver() {

    private val listeners: ArrayList<OnNetworkChangeListener> = ArrayList()

    interface OnNetworkChangeListener {
        fun onConnected()
        fun onDisconnected()
    }

    private var isFirstReceive: Boolean = true

    /**
     * Runs once, when the object is first accessed. A registration failure is logged and
     * swallowed, so the object still initialises.
     */
    init {
        try {
            registerNetworkCallback(AppLogger.instance.context)
        } catch (error: Exception) {
            NeloLogger.logError(tag, "NetworkChangeReceiver, init error")
        }
    }

    fun onIdle() {
    }

    fun notifyConnected() {
        if (listeners.size > 0) {
            // Listeners run on a copy taken under the lock. A callback may call addListener
            // without disturbing the iteration, and the lock is not held during callbacks.
            for (listener in synchronized(listeners) { ArrayList(listeners) }) {
                listener.onConnected()
            }
        }
    }

    fun notifyDisconnected() {
        if (listeners.size > 0) {
            for (listener in synchronized(listeners) { ArrayList(listeners) }) {
                listener.onDisconnected()
            }
        }
    }

    fun addListener(onNetworkChangeListener: OnNetworkChangeListener) {
        synchronized(listeners) { listeners.add(onNetworkChangeListener) }
    }

    object NetworkStateTask : Runnable {
        override fun run() {
            BasicInfoManager.updateNetworkType()
            BasicInfoManager.updateNetworkHost()
        }
    }

    @SuppressLint("NewApi")
    fun registerNetworkCallback(context: Context) {
        // ConnectivityManager delivers these callbacks on its own thread, so listeners may be
        // called from there as well as from onReceive.
        val cb = DefaultNetworkCallback()
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        cm.registerDefaultNetworkCallback(cb)
    }

    @SuppressLint("NewApi")
    class DefaultNetworkCallback :
        ConnectivityManager.NetworkCallback() {

        object NetworkCapabilitiesTask : Runnable {
            override fun run() {
                BasicInfoManager.updateNetworkType()
                BasicInfoManager.updateNetworkHost()
            }
        }

        object NetworkLostTask : Runnable {
            override fun run() {
                BasicInfoManager.updateNetworkType()
                BasicInfoManager.updateNetworkHost()
            }
        }

        override fun onCapabilitiesChanged(
            network: Network,
            nc: NetworkCapabilities
        ) {
            try {
                BackgroundExecutor.executor.execute(NetworkCapabilitiesTask)
                // Fires on every capability change of a default network that has INTERNET, so
                // listeners can get onConnected several times in a row.
                if (nc.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                    // 인터넷 연결 상태로 가정, 실제 Validated 를 체크해야 함
                    NeloLogger.logInfo(tag, "NetworkChangeReceiver onCapabilitiesChanged: connected")
                    notifyConnected()
                }
            } catch (error: Exception) {
                NeloLogger.logError(tag, "NetworkCallback onCapabilitiesChanged, error")
            }
        }

        override fun onLost(network: Network) {
            try {
                // An exception from the executor or from a listener is caught and logged here, and
                // the remaining listeners are then skipped for this event.
                BackgroundExecutor.executor.execute(NetworkLostTask)
                NeloLogger.logInfo(tag, "NetworkChangeReceiver onLost: disconnected")
                notifyDisconnected()
            } catch (error: Exception) {
                NeloLogger.logError(tag, "NetworkCallback onLost, error")
            }
        }
    }

    override fun onReceive(context: Context, intent: Intent?) {
        try {
            BackgroundExecutor.executor.execute(NetworkStateTask)
            // The first broadcast only triggers the background refresh; later broadcasts read
            // activeNetworkInfo and report connected or disconnected.
            if (isFirstReceive) {
                // onCapabilitiesChanged 과 중복 받음
                isFirstReceive = false
                return
            }
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = cm.activeNetworkInfo
            if (networkInfo != null && networkInfo.isConnected) {
                NeloLogger.logInfo(tag, "NetworkChangeReceiver onReceive: connected")
                notifyConnected()
            } else {
                NeloLogger.logInfo(tag, "NetworkChangeReceiver onReceive: disconnected")
                notifyDisconnected()
            }
        } catch (error: Exception) {
            NeloLogger.logError(tag, "NetworkChangeReceiver, onReceive error")
        }
    }
}
