/*
 * Fans out streaming events to registered listeners on the Android main thread. Each static event
 * method can be called from any thread: it posts a Runnable to a main-looper Handler, and that
 * Runnable walks the shared static listener list under its monitor. Registration and
 * unregistration take the same monitor, so they are serialized against delivery. onStop also
 * destroys the publisher for its id after the listeners have run, so stop handling must not rely
 * on that publisher afterwards.
 */
package com.navercorp.vtech.broadcast.publisher;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RTMPListener {
	public interface RTMPEventListener {
		void onInfo(int id, int value);
		void onError(int id, int value);
		void onStop(int id);
		void onStart(int id);

		void onProxyStatus(boolean usingProxy, int errorCode);
	}

	/**
	 * Info codes passed to listeners as the first argument of onInfo.
	 */
	public static final int RTMP_INFO_CONNECTING = 0;
	public static final int RTMP_INFO_CONNECTED = 1;
	public static final int RTMP_INFO_RECONNECTING = 2;
	public static final int RTMP_INFO_BUFFER_DURATION = 3;
	
	/**
	 * Error codes and their detail codes for onError; the detail values are not contiguous.
	 */
	public static final int RTMP_ERROR_FAILED_CONNECT = 0;
	public static final int RTMP_ERROR_FAILED_SEND_PACKET = 1;
	public static final int RTMP_ERROR_DISCONNECTED = 2;
	public static final int RTMP_ERROR_FAILED_CONNECT_MAX_TRIES = 3;
	public static final int RTMP_ERROR_INFO_SUCCESS = 0;
	public static final int RTMP_ERROR_INFO_RTMP_URL = 1;
	public static final int RTMP_ERROR_INFO_SOCKET = 2;
	public static final int RTMP_ERROR_INFO_SOCKET_ADDR_INFO = 3;
	public static final int RTMP_ERROR_INFO_SOCKET_CONNECT = 4;
	public static final int RTMP_ERROR_INFO_HANDSHAKE = 5;
	public static final int RTMP_ERROR_INFO_CONNECT_PACKET = 6;
	public static final int RTMP_ERROR_INFO_CONNECT_STREAM = 7;
	public static final int RTMP_ERROR_INFO_SEND_FLV_META = 8;
	public static final int RTMP_ERROR_INFO_SEND_AVC_SEQ_HEADER = 9;
	public static final int RTMP_ERROR_INFO_SEND_AAC_SEQ_HEADER = 16;

	public static final int RTMP_ERROR_INFO_AUTH_UNKNOWN = 81;
	public static final int RTMP_ERROR_INFO_AUTH_FAILED_ID_PW = 82;
	public static final int RTMP_ERROR_INFO_AUTH_NEED_ID_PW = 83;
	public static final int RTMP_ERROR_INFO_AUTH_FAILED_ID = 84;
	public static final int RTMP_ERROR_INFO_AUTH_FAILED_PW = 85;

	public static final int RTMP_ERROR_INFO_UNKNOWN = 153;
	public static final int RTMP_ERROR_INFO_AUTH_UNSUPPORTED = 86;

	private static String TAG = "RTMPListener";
	/**
	 * Created when the class loads, so every callback posted below runs on the main thread, in
	 * posting order.
	 */
	private static Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Static, so listeners are shared by all publishers; each event reaches every listener
	 * whatever id it carries.
	 */
	static private final List<RTMPEventListener> listeners = new CopyOnWriteArrayList<>();
	
	/**
	 * Two-argument form: the value becomes the listener's error code and -1 is sent as the detail;
	 * the id is dropped.
	 */
	static public void onError(int id, int value) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
			synchronized(listeners) {
			for (RTMPEventListener listener : listeners) {
				if (listener != null)
					listener.onError(value, -1);
			}
		}
			}
		});
	}

	/**
	 * The id is not forwarded; listeners receive value as the info code and value2 as its detail.
	 */
	static public void onInfo(final int id, final int value, final int value2) {

		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				synchronized(listeners) {
					for (RTMPEventListener listener : listeners) {
						if (listener != null)
							listener.onInfo(value, value2);
					}
				}
			}
		});
	}

	/**
	 * Forwards the error code and its detail; the id is dropped.
	 */
	static public void onError(final int id, final int error, final int value) {

		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				synchronized(listeners) {
					for (RTMPEventListener listener : listeners) {
						if (listener != null)
							listener.onError(error, value);
					}
				}
			}
		});
	}
	/**
	 * Forwards the proxy flag and error code unchanged; the id is dropped.
	 */
	static public void onProxyStatus(final int id, final boolean connected, final int errcode) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				synchronized(listeners) {
					for (RTMPEventListener listener : listeners) {
						if (listener != null)
							listener.onProxyStatus(connected, errcode);
					}
				}
			}
		});
	}
	/**
	 * Unlike onInfo and onError, onStart passes the id on.
	 */
	static public void onStart(final int id) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				synchronized(listeners) {
					for (RTMPEventListener listener : listeners) {
						if (listener != null)
							listener.onStart(id);
					}
				}
			}
		});
	}

	static public void onStop(final int id) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				synchronized(listeners) {
					for (RTMPEventListener listener : listeners) {
						if (listener != null)
							listener.onStop(id);
					}
				}
				// Runs after every listener's onStop, on the main thread, so listeners see the
				// stop before the native publisher for this id is destroyed.
				RTMPPublisher.Destroy(id);
			}
		});
	}


	/**
	 * The contains check keeps a listener from being added twice, which would make it get each
	 * event twice; equality follows the listener's equals.
	 */
	static public void registerListener(RTMPEventListener listener) {
		synchronized(listeners) {
			if(listeners.contains(listener) == false)
				listeners.add(listener);
		}
	}

	/**
	 * Removing an unregistered listener does nothing.
	 */
	static public void unregisterListener(RTMPEventListener listener) {
		synchronized(listeners) {
		if(listeners.contains(listener))
			listeners.remove(listener);
	}
	}
}
