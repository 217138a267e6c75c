/*
 * Tracks whether an external audio output is attached, such as a wired headset, line out, dock,
 * USB headset or Bluetooth audio. The constructor reads the current state once through
 * AudioManager queries and then registers a broadcast receiver. After that, headset plug,
 * Bluetooth ACL and Bluetooth headset broadcasts update the flag. Every update goes through
 * setConnected, which guards the flag with a lock and posts a message to a main-looper handler
 * only when the value changes. Whoever creates an instance must later call
 * unregisterStateReceiver.
 */
package app.media;

import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import playback.log.Logger2;

/**
 * 기기에 자동차/BT/유선 연결 장치가 연결되어 있는지 여부를 관리하는 클래스
 */
@SuppressWarnings({"WeakerAccess", "SameParameterValue", "unused"})
public class AudioDeviceStateManager {

	private static final String TAG = "a";

	/** 오디오 디바이스 상태 변경 이벤트 리스너 */
	public interface AudioStateListener {

	}

	private final Context context;
	private final StateHandler handler;
	private boolean connected;
	private final Object lock;

	public AudioDeviceStateManager(@NonNull Context context) {
		this.context = context.getApplicationContext();
		handler = new StateHandler(Looper.getMainLooper());
		lock = new Object();
		// to get device state at the first time
		connected = isConnected();
		// Registration comes after the initial read. stateReceiver is already set at this point
		// because field initializers run before the constructor body.
		registerStateReceiver();

		Logger2.info(TAG, "AudioDeviceStateManager initialized..");
		Logger2.info(TAG, "isConnected : " + connected);
	}


	/**
	 * Checks whether an external output device (wired, line, Bluetooth, dock, AUX or USB headset) is present.
	 *
	 * @return true if such an output device is found
	 */
	private boolean hasAudioDevice() {

		AudioManager audioManager = getAudioManager();
		if (audioManager == null) {
			return false;
		}

		// GET_DEVICES_OUTPUTS limits the scan to output devices. The first listed type found
		// returns true, while a null array or no match gives false.
		AudioDeviceInfo[] audioDevices = audioManager.getDevices(
			AudioManager.GET_DEVICES_OUTPUTS);

		if (audioDevices == null) {
			return false;
		}

		for (AudioDeviceInfo deviceInfo : audioDevices) {
			switch (deviceInfo.getType()) {
				case AudioDeviceInfo.TYPE_WIRED_HEADSET:
				case AudioDeviceInfo.TYPE_WIRED_HEADPHONES:
				case AudioDeviceInfo.TYPE_LINE_ANALOG:
				case AudioDeviceInfo.TYPE_LINE_DIGITAL:
				case AudioDeviceInfo.TYPE_BLUETOOTH_SCO:
				case AudioDeviceInfo.TYPE_BLUETOOTH_A2DP:
				case AudioDeviceInfo.TYPE_DOCK:
				case AudioDeviceInfo.TYPE_AUX_LINE:
				case AudioDeviceInfo.TYPE_USB_HEADSET:
					return true;
				default:
					break;
			}
		}
		return false;
	}

	/**
	 * A flag indicating whether there's an audio device for audio output.
	 *
	 * @return true if there's an audio device.
	 */
	private boolean isConnected() {
		// Checks short-circuit in order: the wired headset flag, then Bluetooth SCO or A2DP
		// routing, then the full device scan. The scan therefore runs only when both cheaper
		// checks are false.
		return isWiredHeadsetOn() || isBluetoothAudioOn() || hasAudioDevice();
	}

	private boolean isBluetoothAudioOn() {
		AudioManager audioManager = getAudioManager();

		if (audioManager == null) {
			return false;
		}

		return audioManager.isBluetoothScoOn() || audioManager
			.isBluetoothA2dpOn();
	}


	private boolean isWiredHeadsetOn() {
		AudioManager audioManager = getAudioManager();

		if (audioManager == null) {
			return false;
		}

		return audioManager.isWiredHeadsetOn();
	}

	// Builds a log text such as "name : X, majClass : 400" for a device whose major class is
	// 0x0400. The class part is dropped when getBluetoothClass returns null, and a null device
	// gives null.
	@Nullable
	private String describeBluetoothDevice(@Nullable BluetoothDevice bluetoothDevice) {
		if (bluetoothDevice == null) {
			return null;
		}

		StringBuilder builder = new StringBuilder();
		builder.append("name : ").append(bluetoothDevice.getName());
		builder.append(", ");

		BluetoothClass btClass = bluetoothDevice.getBluetoothClass();
		if (btClass != null) {
			int majClass = btClass.getMajorDeviceClass();
			builder.append("majClass : ");
			builder.append(Integer.toHexString(majClass));
		}
		return builder.toString();
	}

	// Any exception from getSystemService is logged and becomes null. Every caller checks for null
	// and answers false.
	private AudioManager getAudioManager() {
		try {
			return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		} catch (Exception e) {
			Logger2.error(Log.getStackTraceString(e));
		}

		return null;
	}

	// Only a real change is acted on, so repeated broadcasts carrying the same value post nothing.
	// Pending change messages are removed first, which leaves at most one queued message; its obj
	// holds the newest value, boxed as a Boolean.
	private void setConnected(boolean connected) {
		synchronized (lock) {
			if (this.connected != connected) {
				this.connected = connected;

				handler.removeMessages(WHAT_CONNECTION_CHANGED);
				handler.sendMessage(Message.obtain(handler, WHAT_CONNECTION_CHANGED, connected));

				Logger2.debug(TAG, "Audio device connection changed : " + connected);
			}
		}
	}

	// Maps each broadcast to a new connection value. An action not matched below leaves the state
	// untouched.
	private BroadcastReceiver stateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();

			Logger2.debug(TAG, "AudioDeviceStateManager.onReceive() : " + action);

			if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
				int state = intent
					.getIntExtra(BluetoothHeadset.EXTRA_STATE, BluetoothHeadset.STATE_DISCONNECTED);

				Logger2.info(TAG, "ConnectionStateReceiver : ACTION_CONNECTION_STATE_CHANGED, " + state);

				// Connecting and disconnecting states fall through unchanged. A missing
				// EXTRA_STATE defaults to disconnected and so clears the flag.
				switch (state) {
					case BluetoothHeadset.STATE_CONNECTED:
						setConnected(true);
						break;
					case BluetoothHeadset.STATE_DISCONNECTED:
						setConnected(false);
						break;
				}

			} else if (AudioManager.ACTION_HEADSET_PLUG.equals(action)) {
				// Plug intents carry 0 for unplugged and 1 for plugged. The -1 default for a
				// missing extra matches neither case and changes nothing.
				int state = intent.getIntExtra("state", -1);

				Logger2.info(TAG, "ConnectionStateReceiver : ACTION_HEADSET_PLUG, " + state);

				switch (state) {
					case 0:
						setConnected(false);
						break;
					case 1:
						setConnected(true);
						break;
				}

			} else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {

				// The device lookup only feeds the log, so it sits in its own try block. A failure
				// there still lets the state update below run.
				try {
					BluetoothDevice bluetoothDevice = intent.getParcelableExtra(
						BluetoothDevice.EXTRA_DEVICE);

					Logger2.info(TAG, "ConnectionStateReceiver : ACTION_ACL_CONNECTED, "
						+ describeBluetoothDevice(bluetoothDevice));
				} catch (Exception e) {
					Logger2.error(Log.getStackTraceString(e));
				}

				setConnected(true);
			} else if (BluetoothDevice.ACTION_ACL_DISCONNECTED.equals(action)) {

				try {
					BluetoothDevice bluetoothDevice = intent.getParcelableExtra(
						BluetoothDevice.EXTRA_DEVICE);

					Logger2.info(TAG, "ConnectionStateReceiver : ACTION_ACL_DISCONNECTED , "
						+ describeBluetoothDevice(bluetoothDevice));
				} catch (Exception e) {
					Logger2.error(Log.getStackTraceString(e));
				}
				// A disconnect does not simply clear the flag. The full check runs again, so a
				// wired headset or another Bluetooth output that is still present keeps it true.
				setConnected(isConnected());
			}
		}
	};

	private void registerStateReceiver() {

		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(AudioManager.ACTION_HEADSET_PLUG);
		intentFilter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);
		intentFilter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);
		intentFilter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
		context.registerReceiver(stateReceiver, intentFilter);
	}

	// Pair this with the constructor's registration. Android throws IllegalArgumentException if
	// the same receiver is unregistered a second time.
	public void unregisterStateReceiver() {
		context.unregisterReceiver(stateReceiver);
	}

	private static final int WHAT_CONNECTION_CHANGED = 1;

	private class StateHandler extends Handler {

		private StateHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case WHAT_CONNECTION_CHANGED:
					break;
			}
		}
	}
}
