package app.network2

import app.executor.BackgroundExecutor

/**
 * Sends the stored report logs whenever the device gets back on a network.
 */
object NetworkMonitor {

    private var started = false

    @Synchronized
    fun start() {
        if (started) return
        started = true
        NetworkChangeReceiver.addListener(object : NetworkChangeReceiver.OnNetworkChangeListener {
            override fun onConnected() {
                BackgroundExecutor.execute { LogStore.sendAll() }
            }

            override fun onDisconnected() {
            }
        })
    }
}
