/*
 * Keeps one flag telling whether any external audio output, such as wired or USB headsets, line or
 * dock outputs, or Bluetooth audio, is present. The constructor polls AudioManager once for the
 * starting value and registers a broadcast receiver on the application context. Later
 * headset-plug, Bluetooth headset and ACL broadcasts feed setConnected, which stores the flag
 * under lock and, only on an actual change, posts it to a main-looper handler that calls the
 * listener. Callers read the flag with isConnected from any thread, and must call release to
 * unregister the receiver.
 */
package com.naver.audioeditor.device;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;

import com.naver.audioeditor.util.LogUtils;

/**
 * 오디오 장치의 연결 상태를 구독해 {@link AudioDeviceStateManager.StateChangedListener}를 호출해 상태를 전달하는 매니저
 */

public class AudioDeviceStateManager {

    private static final String TAG = AudioDeviceStateManager.class.getSimpleName();

    /**
     * Guarded by lock; written by the constructor and setConnected, read by isConnected.
     */
    private boolean connected;

    /**
     * Bound to the main looper, so listener callbacks run on the main thread whichever thread
     * called setConnected.
     */
    private final ConnectionHandler handler;

    private final Object lock;

    /**
     * Read by the handler at delivery time, so a change delivered while this is null is dropped
     * and not replayed when a listener is set later.
     */
    private StateChangedListener listener;

    /**
     * Application context, so registering the receiver does not keep the Context passed to the
     * constructor, such as an activity, alive.
     */
    private final Context context;

    /**
     * Each event sets the flag directly, except a Bluetooth ACL disconnect, which re-checks the
     * other outputs, so a wired headset still plugged in keeps it true.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtils.i(TAG, "AudioDeviceStateManager.onReceive() : " + action);

            // A switch on a null String throws NullPointerException, so a missing action is
            // dropped first.
            if (action == null) {
                return;
            }

            switch (action) {
                case Intent.ACTION_HEADSET_PLUG:
                    // The extra defaults to -1 when absent; only 0 (unplugged) and 1 (plugged)
                    // change the flag, and any other value is ignored.
                    int state = intent.getIntExtra("state", -1);
                    switch (state) {
                        case 0:
                            setConnected(false);
                            break;
                        case 1:
                            setConnected(true);
                            break;
                        default:
                            break;
                    }
                    break;
                case BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED:
                    // A missing extra defaults to STATE_DISCONNECTED and so clears the flag; the
                    // intermediate connecting and disconnecting states leave it unchanged.
                    int connectionState = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothProfile.STATE_DISCONNECTED);
                    switch (connectionState) {
                        case BluetoothProfile.STATE_CONNECTED:
                            setConnected(true);
                            break;
                        case BluetoothProfile.STATE_DISCONNECTED:
                            setConnected(false);
                            break;
                        default:
                            break;
                    }
                    break;
                // Any Bluetooth link coming up sets the flag, without checking whether the device
                // carries audio.
                case BluetoothDevice.ACTION_ACL_CONNECTED:
                    setConnected(true);
                    break;
                case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                    setConnected(isAnyDeviceConnected());
                    break;
                default:
                    break;
            }
        }
    };


    public AudioDeviceStateManager(@NonNull Context context) {
        this.context = context.getApplicationContext();
        this.handler = new ConnectionHandler(Looper.getMainLooper());
        this.lock = new Object();

        // The device poll runs before the lock is taken, so the lock is held only for the
        // assignment.
        boolean connected = isAnyDeviceConnected();
        synchronized (lock) {
            this.connected = connected;
        }

        // Registration comes after the starting value is stored, so a broadcast delivered on
        // registration, such as a sticky headset-plug intent, is compared with that value and
        // notifies only if it differs.
        registerDeviceReceiver();

        String tag = TAG;
        LogUtils.i(tag, "AudioDeviceStateManager initialized..");
        LogUtils.i(tag, "isConnected : " + connected);
    }

    /**
     * audio out device가 연결되었는지 체크.
     * <p>
     * output device를 모두 체크 후, 하나라도 연결되었으면 return true
     *
     * @return (true) 하나라도 연결됨, (false) 하나도 연결되어 있지 않음
     */
    @SuppressLint("NewApi")
    private boolean checkAnyOutputDevicesConnected() {

        // Every check fetches AudioManager again; a null manager counts as nothing connected.
        AudioManager audioManager = getAudioManager();
        if (audioManager == null) {
            LogUtils.w(TAG, "[checkAnyOutputDevicesConnected] audioManager == null");
            return false;
        }

        // Below API 23 getDevices does not exist, so this check reports false and the legacy
        // checks alone decide.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            AudioDeviceInfo[] audioDevices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
            if (audioDevices == null) {
                LogUtils.w(TAG, "[checkAnyOutputDevicesConnected] audioDevices == null");
                return false;
            }

            for (AudioDeviceInfo info : audioDevices) {

                // Returns on the first listed type, and unlisted outputs such as the built-in
                // speaker never count: a list of TYPE_BUILTIN_SPEAKER then TYPE_BLUETOOTH_A2DP
                // returns true at the A2DP case.
                switch (info.getType()) {
                    case AudioDeviceInfo.TYPE_WIRED_HEADPHONES:
                        LogUtils.d(TAG, "[checkAnyOutputDevicesConnected] AudioDeviceInfo.TYPE_WIRED_HEADPHONES");
                        return true;
                    case AudioDeviceInfo.TYPE_LINE_ANALOG:
                        LogUtils.d(TAG, "[checkAnyOutputDevicesConnected] AudioDeviceInfo.TYPE_LINE_ANALOG");
                        return true;
                    case AudioDeviceInfo.TYPE_LINE_DIGITAL:
                        LogUtils.d(TAG, "[checkAnyOutputDevicesConnected] AudioDeviceInfo.TYPE_LINE_DIGITAL");
                        return true;
                    case AudioDeviceInfo.TYPE_BLUETOOTH_A2DP:
                        LogUtils.d(TAG, "[checkAnyOutputDevicesConnected] AudioDeviceInfo.TYPE_BLUETOOTH_A2DP");
                        return true;
                    case AudioDeviceInfo.TYPE_WIRED_HEADSET:
                        LogUtils.d(TAG, "[checkAnyOutputDevicesConnected] AudioDeviceInfo.TYPE_WIRED_HEADSET");
                        return true;
                    case AudioDeviceInfo.TYPE_AUX_LINE:
                        LogUtils.d(TAG, "[checkAnyOutputDevicesConnected] AudioDeviceInfo.TYPE_AUX_LINE");
                        return true;
                    case AudioDeviceInfo.TYPE_DOCK:
                        LogUtils.d(TAG, "[checkAnyOutputDevicesConnected] AudioDeviceInfo.TYPE_DOCK");
                        return true;
                    case AudioDeviceInfo.TYPE_BLUETOOTH_SCO:
                        LogUtils.d(TAG, "[checkAnyOutputDevicesConnected] AudioDeviceInfo.TYPE_BLUETOOTH_SCO");
                        return true;
                    case AudioDeviceInfo.TYPE_USB_HEADSET:
                        LogUtils.d(TAG, "[checkAnyOutputDevicesConnected] AudioDeviceInfo.TYPE_USB_HEADSET");
                        return true;
                }
            }
        }

        LogUtils.d(TAG, "[checkAnyOutputDevicesConnected] return false");
        return false;
    }

    /**
     * 오디오 출력 장치 중에 하나라도 연결상태인지 검사
     *
     * @return (true) 연결상태, (false) 미연결상태
     */
    private boolean isAnyDeviceConnected() {
        // Short-circuits left to right: the getDevices query runs only when both deprecated
        // AudioManager checks are false.
        return checkLegacyWiredHeadsetPlugged() ||               // legacy code (하위버전 지원)
                checkLegacyBluetoothReceiverConnected() ||       // legacy code (하위버전 지원)
                checkAnyOutputDevicesConnected();                // AudioDeviceInfo (신규단말지원)
    }

    /**
     * legacy code
     *
     * @return (true) 연결상태, (false) 미연결상태
     */
    private boolean checkLegacyBluetoothReceiverConnected() {
        AudioManager audioManager = getAudioManager();
        if (audioManager == null) {
            LogUtils.w(TAG, "[checkLegacyBluetoothReceiverConnected] audioManager == null");
            return false;
        }
        @SuppressWarnings("deprecation")
        boolean isBluetoothScoOn = audioManager.isBluetoothScoOn();
        @SuppressWarnings("deprecation")
        boolean isBluetoothA2dpOn = audioManager.isBluetoothA2dpOn();
        LogUtils.d(TAG, "[checkLegacyBluetoothReceiverConnected] isBluetoothScoOn: " + isBluetoothScoOn +
                ", isBluetoothA2dpOn: " + isBluetoothA2dpOn);

        // Either Bluetooth route being on is enough to count as connected.
        return isBluetoothScoOn || isBluetoothA2dpOn;
    }

    /**
     * legacy code
     *
     * @return (true) 연결상태, (false) 미연결상태
     */
    private boolean checkLegacyWiredHeadsetPlugged() {
        AudioManager audioManager = getAudioManager();
        if (audioManager == null) {
            LogUtils.w(TAG, "[checkLegacyWiredHeadsetPlugged] audioManager == null");
            return false;
        }
        @SuppressWarnings("deprecation")
        boolean isWiredHeadsetOn = audioManager.isWiredHeadsetOn();
        LogUtils.d(TAG, "[checkLegacyWiredHeadsetPlugged] isWiredHeadsetOn: " + isWiredHeadsetOn);
        return isWiredHeadsetOn;
    }

    /**
     * Any exception from getSystemService is logged and turned into null, which every caller
     * treats as not connected.
     */
    private AudioManager getAudioManager() {
        try {
            return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        } catch (Exception e) {
            LogUtils.e(Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * device 상태를 broadcast 구독하는 receiver 등록
     */
    private void registerDeviceReceiver() {
        IntentFilter filter = new IntentFilter();

        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);

        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        // Registered with no handler, so onReceive runs on the main thread.
        context.registerReceiver(receiver, filter);
    }

    /**
     * @return (true) 연결됨, (false) 연결되지 않음
     */
    public boolean isConnected() {
        // Reads under the same lock setConnected writes under, so a caller sees the latest stored
        // value.
        synchronized (lock) {
            return connected;
        }
    }

    /**
     * 기기의 상태를 받기 위해 등록한 broadcast receiver를 unregister
     */
    public void release() {
        // After this, broadcasts no longer update the flag; a second call throws
        // IllegalArgumentException because the receiver is no longer registered.
        context.unregisterReceiver(receiver);
    }

    /**
     * 오디오 장치 연결 상태변경 callback 등록
     *
     * @param listener 등록할 listener
     */
    public void setStateChangedListener(StateChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Notifies only on a real change, so repeated events with the same value, such as an ACL
     * connect after a headset connect, produce one callback.
     */
    private void setConnected(boolean connected) {
        synchronized (lock) {
            if (this.connected != connected) {
                this.connected = connected;
                // Drops a change still waiting in the queue so the listener gets only the latest:
                // going false to true to false before the main loop runs leaves just the false
                // message.
                handler.removeMessages(1);
                // The what value 1 matches the handler's check; the boolean is boxed into obj.
                handler.sendMessage(Message.obtain(handler, 1, connected));

                LogUtils.i(TAG, "Audio device connection changed : " + connected);
            }
        }

    }

    /**
     * 외부 manager의 상태변경을 {@link StateChangedListener#onConnectionStateChanged(boolean)}로 처리하기 위한 handler
     */
    private class ConnectionHandler extends Handler {

        private ConnectionHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // The listener is read here, on the main thread, when the message is delivered.
            if (msg.what == 1 && listener != null) {
                boolean connected = (boolean) msg.obj;
                listener.onConnectionStateChanged(connected);
            }
        }
    }

    /**
     * {@link AudioDeviceStateManager} 에서 {@link AudioDeviceStateManager#connected}가 변경되었을때 호출되는 callback
     */
    public interface StateChangedListener {
        
        /**
         * Called on the main thread with the new value of the flag.
         */
        void onConnectionStateChanged(boolean isConnected);
    }
}
