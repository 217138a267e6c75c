/*
 * Watches a set of capture devices over HTTP and sets up the device's Android networks so that
 * device traffic and internet traffic can use different links. A single manager keeps a map from
 * each device to its target URL and state listener. A monitor thread polls every URL each round
 * and counts a device as reachable when it gets a 200 response whose body has the expected page
 * marker or a JSON "status" object. It then reports state changes through the listeners. While any
 * device is reachable, it requests a Wi-Fi and a cellular network through the static
 * ConnectivityManager, which setConnectivityManager must supply first. When Wi-Fi has no internet,
 * the process default network goes to cellular and device requests are opened explicitly on Wi-Fi.
 */
package com.navercorp.vtech.capturedevicelib;

import android.annotation.SuppressLint;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkRequest;
import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * One instance is created eagerly. The device map and monitor belong to that instance, while the
 * ConnectivityManager is static and shared by all code in the process.
 */
public class DualStackManager {

    private static DualStackManager instance = new DualStackManager();

    /**
     * NONE means no judged Wi-Fi, either before any callback or after a loss or release. AVAILABLE
     * means a DNS lookup over Wi-Fi succeeded. NOINTERNET means that lookup failed or did not
     * finish in time.
     */
    private enum NetworkState2 {NONE, AVAILABLE, NOINTERNET};
    /**
     * While this is null, both network requests log a hint and return false, so reachable devices
     * end each round as CONNECTFAILED.
     */
    private static ConnectivityManager connectivityManager = null;
    /**
     * A ConcurrentHashMap, so the monitor thread can walk its keys without
     * ConcurrentModificationException while entries are added or removed elsewhere.
     */
    private Map<CaptureDevice.DeviceInfo, DeviceTarget> devices = new ConcurrentHashMap<>();
    protected DeviceMonitorThread monitor = null;

    /**
     * 장치에 대한 연결 상태
     */
    public static enum ConnectionState {
        /** 연결 시작. */
        CONNECTSTART,
        /** 연결 실패. */
        CONNECTFAILED,
        /** 연결 성공 . */
        CONNECTED,
        /** 연결 해제 */
        DISCONNECTED
    }

    /**
     * 연결 상태 변화 리스너
     */
    public interface StateListener {
        /**
         * 연결 상태 변화 처리
         * @param state 연결 상태 변화
         */
        void onStateChanged(ConnectionState state);
    }

    /**
     * 연결 시도 대상 장치
     */
    public class DeviceTarget {
        /**
         * Parsed into a URL on every round; an unparsable value just makes that device unreachable
         * for the round.
         */
        private String url;
        /**
         * Called by notifyState only when a device's stored state actually changes.
         */
        public StateListener listener;
    }

    /**
     * 장치 연결 상태를 주기적으로 확인하는 스레드
     */
    public class DeviceMonitorThread extends Thread {
        DualStackManager manager = DualStackManager.this;

        /**
         * Set true when run starts and cleared by requestStop; the loop checks it once per round.
         */
        private boolean running;
        private int intervalMs;
        /**
         * Used as both the connect and the read timeout of each poll.
         */
        private int timeoutMs;
        /**
         * Written by the Wi-Fi callback and by releaseNetworks, and read by the poll loop and
         * bindProcessNetwork.
         */
        private NetworkState2 networkState;
        /**
         * Last state reported per device, which notifyState compares against to suppress repeat
         * notifications.
         */
        private Map<CaptureDevice.DeviceInfo, ConnectionState> states = new ConcurrentHashMap<>();
        private ConnectivityManager.NetworkCallback wifiCallback;
        private ConnectivityManager.NetworkCallback cellularCallback;
        /**
         * The two lock objects let the request methods wait, with a time limit, until a callback
         * wakes them.
         */
        private Object wifiLock = new Object();
        private Object cellularLock = new Object();
        /**
         * Once true, ensureDualStack returns at once without new requests until releaseNetworks
         * clears it.
         */
        private boolean dualStackActive;
        /**
         * wifiJudged and cellularReady are reset before each request and set by onAvailable, so
         * the waiting request method can return them as its result.
         */
        private boolean wifiJudged;
        private boolean cellularReady;
        private Network wifiNetwork;
        private Network cellularNetwork;
        /**
         * These sockets, and netId when it is not -1, are moved onto Wi-Fi when the process
         * default switches to cellular.
         */
        private DatagramSocket udpSocket;
        private Socket tcpSocket;
        private int netId = -1;
        /**
         * Rebuilt from scratch at the start of every polling round.
         */
        private List<CaptureDevice.DeviceInfo> reachableDevices = new ArrayList<>();

        /**
         * Both onAvailable callbacks call this, so whichever network arrives second completes the
         * binding. With judged Wi-Fi and cellular present, AVAILABLE clears the process default
         * and NOINTERNET sets it to cellular. Without judged Wi-Fi it clears the default.
         */
        @SuppressLint("NewApi")
        private void bindProcessNetwork() {
            // NOINTERNET + Cellular
            if(wifiNetwork != null && networkState != NetworkState2.NONE) {
                // Wi-Fi is judged but cellular has not arrived yet, so the current process default
                // is left as it is.
                if (cellularNetwork == null) {
                    return;
                }
                if( networkState == NetworkState2.AVAILABLE) {
                    // Wi-Fi reaches the internet, so no default is forced and each connection uses
                    // the system's normal choice.
                    ConnectivityManager.setProcessDefaultNetwork(null);
                    Log.d("DualStackManager", "Binding AllNetworks");
                }
                else if( networkState == NetworkState2.NOINTERNET) {
                    // Plain connections now go over cellular; the tracked sockets below are bound
                    // back to Wi-Fi one by one.
                    ConnectivityManager.setProcessDefaultNetwork(cellularNetwork);
                    Log.d("DualStackManager", "Binding CelluarNetwork");
                    try {
                        if(netId != -1) {
                            bindToNetwork(netId);
                        }
                        if (udpSocket != null) {
                            wifiNetwork.bindSocket(udpSocket);
                        }
                        if (tcpSocket != null) {
                            wifiNetwork.bindSocket(tcpSocket);
                        }
                    } catch (Exception e) {
                        // A failure here is only printed; the process default has already been
                        // switched to cellular.
                        e.printStackTrace();
                    }
                }
            }
            else {
                ConnectivityManager.setProcessDefaultNetwork(null);
                Log.d("DualStackManager", "Binding AllNetworks");
            }
        }

        /**
         * Calls the hidden NetworkUtils.bindSocketToNetwork by reflection, passing descriptor socketFd
         * and the Wi-Fi network's text form parsed as an integer. Returns -1 if the method is
         * absent or the call throws, including when wifiNetwork is null. If several methods match
         * the name, the last result is kept.
         */
        protected int bindToNetwork(int socketFd) {
            int result = -1;
            Network network = this.wifiNetwork;
            try {
                // If the class cannot be found, the exception is caught and -1 is returned.
                Method[] declaredMethods = Class.forName("android.net.NetworkUtils").getDeclaredMethods();
                for (Method method : declaredMethods) {
                    if (method.getName().equalsIgnoreCase("bindSocketToNetwork")) {
                        result = ((Integer) method.invoke(null, new Object[]{Integer.valueOf(socketFd), Integer.valueOf(network.toString())})).intValue();
                    }
                }
                return result;
            } catch (Exception e) {
                e.printStackTrace();
                return result;
            }
        }

        /**
         * Each round polls every device, updates the states and the networks, then sleeps. The
         * loop ends when running is false at the next check or when an interrupt lands in sleep or
         * in a lock wait.
         */
        @Override
        public void run() {
            Log.d("WifiCamMonitor", "Start");
            this.running = true;

            // A single 8 KB buffer is reused for every response body in every round.
            byte[] bytes = new byte[8192];
            this.reachableDevices.clear();

            try {
                while (this.running == true) {
                    Log.d("WifiCamMonitor", "CheckStart");
                    // True as soon as any one device answers correctly in this round.
                    boolean connected = false;
                    this.reachableDevices.clear();
                    Iterator<CaptureDevice.DeviceInfo> it = this.manager.devices.keySet().iterator();
                    while (it.hasNext()) {
                        CaptureDevice.DeviceInfo type = it.next();

                        HttpURLConnection httpConn = null;

                        try {
                            DeviceTarget target = this.manager.devices.get(type);

                            URL url = new URL(target.url);
                            // With NOINTERNET the process default may be cellular, so the device
                            // request has to be opened on the Wi-Fi network to reach the device.
                            if (this.wifiNetwork != null && this.networkState == NetworkState2.NOINTERNET && manager.isEnabled())
                                httpConn = (HttpURLConnection) this.wifiNetwork.openConnection(url);
                            else
                                httpConn = (HttpURLConnection) url.openConnection();

                            httpConn.setConnectTimeout(timeoutMs);
                            httpConn.setReadTimeout(timeoutMs);
                            httpConn.connect();

                            int contentLength = httpConn.getContentLength();

                            // Any other status skips both checks and leaves the device unreachable
                            // for this round.
                            if (httpConn.getResponseCode() == 200) {
                                InputStream in = httpConn.getInputStream();

                                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                                int read;
                                while ((read = in.read(bytes)) != -1) bos.write(bytes, 0, read);

                                String s = "";
                                s = new String(bos.toByteArray(), "UTF-8");

                                // YI 카메라는 페이지 내용으로 먼저 확인하고, 그 외에는 JSON status 응답으로 확인한다.
                                if(type.id == CaptureDevice.DeviceInfo.YIACTION.id) {
                                    // If the marker is missing, the body still gets the JSON
                                    // status check below.
                                    if(s.indexOf("xiaoyi_logo") != -1) {
                                        connected = true;
                                        reachableDevices.add(type);
                                        continue;
                                    }
                                }
                                // Throws when the body is not a JSON object holding a "status"
                                // object; the catch then leaves the device unreachable.
                                JSONObject status = new JSONObject(s).getJSONObject("status");

                                connected = true;
                                reachableDevices.add(type);
                                // continue still runs the finally block, so the connection is
                                // always disconnected.
                                continue;
                            }
                        } catch (Exception ignored) {
                        } finally {
                            if (httpConn != null) {
                                httpConn.disconnect();
                            }
                        }
                    }
                    // New devices start as DISCONNECTED, so their first report is CONNECTSTART
                    // rather than a redundant DISCONNECTED.
                    for(CaptureDevice.DeviceInfo device: this.manager.devices.keySet()) {
                        if(this.states.containsKey(device) == false) {
                            this.states.put(device, ConnectionState.DISCONNECTED);
                        }
                    }
                    if(connected == true) {
                        for(CaptureDevice.DeviceInfo device: this.manager.devices.keySet()) {
                            // Devices that answered in an earlier round but not in this one are
                            // reported as DISCONNECTED.
                            if(!reachableDevices.contains(device) && this.states.get(device) != ConnectionState.DISCONNECTED) {
                                notifyState(device, ConnectionState.DISCONNECTED);
                            }
                        }
                        // CONNECTSTART is sent before network setup, which can block for up to 8
                        // s: 5000 ms for Wi-Fi plus 3000 ms for cellular.
                        for(CaptureDevice.DeviceInfo device: reachableDevices) {
                            if(this.states.get(device) != ConnectionState.CONNECTED) {
                                notifyState(device, ConnectionState.CONNECTSTART);
                            }
                        }
                        Log.d("WifiCamMonitor", "Check/Connected");
                        // After the first success, later rounds return true at once and re-send
                        // CONNECTED, which notifyState suppresses.
                        if(ensureDualStack() == true) {
                            for (CaptureDevice.DeviceInfo device : reachableDevices) {
                                notifyState(device, ConnectionState.CONNECTED);
                            }
                        }
                        else {
                            // Releasing clears dualStackActive, so the next round with a reachable
                            // device requests both networks again.
                            releaseNetworks();

                            for (CaptureDevice.DeviceInfo device : reachableDevices) {
                                notifyState(device, ConnectionState.CONNECTFAILED);
                            }
                        }
                    }
                    else {
                        // No device answered, so the networks are released and every device not
                        // already DISCONNECTED is told so.
                        releaseNetworks();
                        for(CaptureDevice.DeviceInfo device: this.manager.devices.keySet()) {
                            if(this.states.get(device) != ConnectionState.DISCONNECTED) {
                                Log.d("WifiCamMonitor", "Check/Disconnected");
                                notifyState(device, ConnectionState.DISCONNECTED);
                            }

                        }
                    }
                    // An interrupt from stopMonitor during this sleep ends the loop through the
                    // InterruptedException handler.
                    Thread.sleep(intervalMs);
                }
                Log.d("WifiCamMonitor", "End");
            } catch (InterruptedException e) {
            } catch (Exception e) {
                e.printStackTrace();
            }
            finally {
                // On exit, states are only seeded and the networks released; listeners get no
                // DISCONNECTED calls here.
                for(CaptureDevice.DeviceInfo device: this.manager.devices.keySet()) {
                    if(this.states.containsKey(device) == false) {
                        this.states.put(device, ConnectionState.DISCONNECTED);
                    }
                }
                releaseNetworks();

                Log.d("WifiCamMonitor", "Finally");
            }
        }

        /**
         * Wi-Fi is required and cellular is optional. For example, if Wi-Fi is judged but cellular
         * times out after 3 s, this still returns true with no cellular network.
         * bindProcessNetwork then leaves the default unchanged until cellular arrives later.
         */
        private boolean ensureDualStack() throws InterruptedException {
            // isEnabled returns true, so this returns early only when dual stack is already
            // active.
            if (this.dualStackActive == true || manager.isEnabled() == false)
                return this.dualStackActive;

            if (!requestWifiNetwork()) {
                Log.d("DualStackManager", "requestWiFiStack Failed");
                return false;
            }

            if (!requestCellularNetwork(true)) {
                Log.d("DualStackManager", "requestCelluarStack Failed");
            }

            this.dualStackActive = true;
            return true;
        }

        /**
         * Registers the Wi-Fi callback and waits up to 5000 ms for onAvailable to judge internet
         * access. requestNetwork is called while holding wifiLock, so a callback cannot notify
         * before wait has released the lock, and a wake-up cannot be lost.
         */
        private boolean requestWifiNetwork() throws InterruptedException {
            if(connectivityManager == null) {
                Log.d("DualStackManager", "Please call setConnectivityManager");
                return false;
            }

            this.wifiJudged = false;

            if (manager.isEnabled()) {
                NetworkRequest.Builder wifiBuilder = new NetworkRequest.Builder();
                wifiBuilder.addCapability(12);
                // This request differs from the cellular one only in the transport type passed
                // here.
                wifiBuilder.addTransportType(1);
                NetworkRequest request = wifiBuilder.build();

                this.wifiCallback = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        super.onAvailable(network);

                        Log.d("DualStackManager", "Wifi/Available");
                        // Stored before the lookup because the background task resolves through
                        // this field.
                        wifiNetwork = network;

                        // Resolves a fixed host name through the Wi-Fi network only, as a test of
                        // whether that network reaches the internet.
                        AsyncTask<Void, Void, InetAddress> task = new AsyncTask<Void, Void, InetAddress>() {
                            @Override
                            protected InetAddress doInBackground(Void... params) {
                                InetAddress inetAddress = null;
                                try {
                                    //CHECK INTENET
                                    return wifiNetwork.getByName("www.naver.com");
                                } catch (Exception e) {
                                        Log.d("DualStackManager", "Wifi/DNS Lookup Failed (www.naver.com), Timeout");
                                }
                                return inetAddress;
                            }
                        };

                        InetAddress inetAddress = null;
                        try {

                            // If the lookup fails or takes longer than 3000 ms, inetAddress stays
                            // null and Wi-Fi is judged NOINTERNET. This callback blocks for that
                            // whole time.
                            inetAddress = (InetAddress) task.execute().get(3000, TimeUnit.MILLISECONDS);
                        } catch (Exception e) {
                            Log.d("DualStackManager", "Wifi/NO Internet");
                        }
                        if (inetAddress == null)
                            networkState = NetworkState2.NOINTERNET;
                        else
                            networkState = NetworkState2.AVAILABLE;

                        bindProcessNetwork();

                        // Set before notify so the waiter sees it. If judging runs past the 5000
                        // ms wait, the request has already returned false.
                        wifiJudged = true;

                        try {
                            synchronized (wifiLock) {
                                wifiLock.notify();
                            }
                        } catch (Exception e3) {
                        }
                        Log.d("DualStackManager", "Wifi/Available/judgeDualStackEnd");
                    }

                    @Override
                    public void onLosing(Network network, int maxMsToLive) {
                        super.onLosing(network, maxMsToLive);
                        Log.d("DualStackManager", "Wifi/Losing");

                        try {
                            synchronized (wifiLock) {
                                wifiLock.notify();
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onLost(Network network) {
                        super.onLost(network);
                        Log.d("DualStackManager", "Wifi/Lost");

                        // The process default is not rebound here, so it keeps whatever
                        // bindProcessNetwork last set.
                        networkState = NetworkState2.NONE;
                        wifiNetwork = null;
                        try {
                            synchronized (wifiLock) {
                                wifiLock.notify();
                            }
                        } catch (Exception e) {
                        }
                    }
                };

                synchronized (this.wifiLock) {
                    Log.d("DualStackManager", "Wifi/Request");

                    connectivityManager.requestNetwork(request, this.wifiCallback);
                    this.wifiLock.wait(5000);
                }
            }
            return this.wifiJudged;
        }

        /**
         * Runs after every round in which no device answers, and when setup fails, so repeated
         * calls must be harmless. Unregister errors are ignored for that reason.
         */
        public boolean releaseNetworks() {
            this.dualStackActive = false;
            if (!manager.isEnabled()) {
                return false;
            }

            if (connectivityManager != null) {
                // The forced default is cleared before the callbacks are removed, so the process
                // no longer depends on a network being dropped.
                ConnectivityManager.setProcessDefaultNetwork(null);

                try {
                    connectivityManager.unregisterNetworkCallback(this.cellularCallback);
                } catch (Exception e) {
                }

                try {
                   connectivityManager.unregisterNetworkCallback(this.wifiCallback);
                } catch (Exception e2) {
                }

                this.cellularCallback = null;
                this.wifiCallback = null;
                this.cellularNetwork = null;
                this.wifiNetwork = null;
                this.networkState = NetworkState2.NONE;

            }
            return true;
        }

        /**
         * Takes effect only at the next loop check; stopMonitor also interrupts the thread to cut
         * short a sleep or wait.
         */
        public void requestStop() {
            this.running = false;
        }

        /**
         * The stored state is updated even when no target remains. For example, CONNECTSTART
         * followed by CONNECTED gives two listener calls, but a second CONNECTED gives none.
         */
        private void notifyState(CaptureDevice.DeviceInfo type, ConnectionState state){
            if (this.states.get(type) != state) {
                if(this.manager.devices.get(type) != null) {
                    this.manager.devices.get(type).listener.onStateChanged(state);
                }
            }
            this.states.put(type, state);
        }

        /**
         * Same pattern as the Wi-Fi request, with a 3000 ms wait on cellularLock. The result is
         * cellularReady.
         */
        private boolean requestCellularNetwork(boolean isCellularFallBack) throws InterruptedException {
            if(connectivityManager == null) {
                Log.d("DualStackManager", "Please call setConnectivityManager");
                return false;
            }
            this.cellularReady = false;
            if (manager.isEnabled()) {
                NetworkRequest.Builder celluarBuilder = new NetworkRequest.Builder();
                celluarBuilder.addCapability(12);
                celluarBuilder.addTransportType(0);
                NetworkRequest request = celluarBuilder.build();
                this.cellularCallback = new ConnectivityManager.NetworkCallback() {
                    @Override
                    public void onAvailable(Network network) {
                        super.onAvailable(network);

                        cellularNetwork = network;
                        Log.d("DualStackManager", "Cellular/Available");

                        // If Wi-Fi was already judged NOINTERNET, this is the call that switches
                        // the process default to cellular.
                        bindProcessNetwork();

                        cellularReady = true;
                        try {
                            synchronized (cellularLock) {
                                cellularLock.notify();
                            }
                        } catch (Exception e) {
                        }

                        Log.d("DualStackManager", "Cellular/Available/judgeDualStackEnd");
                    }

                    @Override
                    public void onLosing(Network network, int maxMsToLive) {
                        super.onLosing(network, maxMsToLive);
                        Log.d("DualStackManager", "Cellular/Losing");

                        try {
                            synchronized (cellularLock) {
                                cellularLock.notify();
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void onLost(Network network) {
                        super.onLost(network);
                        Log.d("DualStackManager", "Cellular/Lost");

                        cellularNetwork = null;
                        // Without cellular, a forced default would leave plain connections with no
                        // usable network, so it is cleared.
                        ConnectivityManager.setProcessDefaultNetwork(null);

                        try {
                            synchronized (cellularLock) {
                                cellularLock.notify();
                            }
                        } catch (Exception e) {
                        }
                    }
                };

                synchronized (this.cellularLock ) {
                    Log.d("DualStackManager", "Cellular/Request");

                    connectivityManager.requestNetwork(request, this.cellularCallback);
                    this.cellularLock.wait(3000);
                }
            }
            return this.cellularReady;
        }
    }

    /**
     * Stops the monitor if this manager is ever garbage-collected.
     */
    @Override
    protected void finalize() {
        stopMonitor();
    }

    /**
     * Clears the run flag, then interrupts so the thread leaves a sleep or lock wait at once; the
     * reference is dropped without waiting for the thread to finish.
     */
    private void stopMonitor() {
        try {
            if (this.monitor != null) {
                this.monitor.requestStop();
                this.monitor.interrupt();

                this.monitor = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Must be called before monitoring starts; until then every network request fails.
     */
    public static void setConnectivityManager(ConnectivityManager cm) {
        connectivityManager = cm;
    }

    /**
     * Always returns true, so every isEnabled check in the monitor takes its enabled branch.
     */
    private boolean isEnabled() {
        return true;
    }
}
