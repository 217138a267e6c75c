/*
 * Captures 44.1 kHz mono 16-bit PCM from an AudioRecord on a dedicated thread and hands each block
 * to the listener's onStream. open builds the recorder from the current audioSource and posts
 * onOpen. startCapture starts the reading thread, stopCapture interrupts and joins it, and close
 * stops the thread before releasing the recorder. While capturing from MIC, a watchdog checks once
 * a second; after more than three seconds without a read, it closes the device and reopens it with
 * the CAMCORDER source, unless the device is marked external.
 */
package com.navercorp.vtech.capturedevicelib.mic;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.navercorp.vtech.capturedevicelib.CaptureData;
import com.navercorp.vtech.capturedevicelib.CaptureDevice;
import com.navercorp.vtech.capturedevicelib.CaptureDeviceEventListener;
import com.navercorp.vtech.capturedevicelib.CaptureDeviceLibConst;
import com.navercorp.vtech.capturedevicelib.CaptureFormat;
import com.navercorp.vtech.capturedevicelib.DeviceOrientationInfo;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class Internal extends CaptureDevice {
	/**
	 * Watchdog driven by messages from the record thread. A start message arms a one-second timer,
	 * each read message stamps lastReadTime, and a stop message cancels the timer. The timer task
	 * runs on the Timer's own thread, and the owner is weakly referenced, so the handler does not
	 * keep the device reachable.
	 */
	private static final class AudioTimeoutCheckHandler extends Handler {
			public final int messageStart = 0;
			public final int messageRead = 1;
			public final int messageStop = 2;
			/**
			 * Written on the handler thread and read by the timer thread.
			 */
			private long lastReadTime = 0;

			private TimerTask timerTask;
			private Timer timer;

			private final WeakReference<Internal> owner;

			private AudioTimeoutCheckHandler(Internal peripheral) {
				owner = new WeakReference<Internal>(peripheral);
			}

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
					case messageStart:
						timerTask = new TimerTask() {
							@Override
							public void run() {
								Internal myOwner = owner.get();
								if (myOwner.isExternal()) {
									return;
								}

								long curTime = System.currentTimeMillis();
								// Fires only while the device is open and streaming and no read
								// has been seen for over 3,000 ms; the first check comes 1,000 ms
								// after start.
								if (myOwner.opened && myOwner.streaming && (curTime - lastReadTime > 3_000)) {

									Log.w("InternalMIC", "Reload mic(CAMCODER)");
									// close runs on the timer thread and stops the record thread.
									// The reopened recorder uses CAMCORDER, and because the
									// watchdog only starts for MIC, a later capture from it runs
									// unwatched.
									myOwner.close(null);
									myOwner.audioSource = MediaRecorder.AudioSource.CAMCORDER;
									myOwner.open(null, null);
								}
							}
						};

						timer = new Timer();
						timer.schedule(timerTask, 1000, 1000);

					// There is no break above, so start falls through here: lastReadTime is
					// stamped at start, and the first check measures from then rather than from
					// zero.
					case messageRead:
						lastReadTime = System.currentTimeMillis();
						break;
					// Sent from the record thread's finally block when it had started the
					// watchdog, so the timer ends when the read loop does.
					case messageStop:
						if (timerTask != null) {
							timerTask.cancel();
							timerTask = null;
						}
						if (timer != null) {
							timer.cancel();
							timer = null;
						}
						break;
					default:
						break;
				}
			}

		}

	public final int sampleRate = 44100;
	public final int channelConfig = AudioFormat.CHANNEL_IN_MONO;
	public final int audioEncoding = AudioFormat.ENCODING_PCM_16BIT;

	private AudioTimeoutCheckHandler timeoutHandler = null;

	private AudioRecord audioRecord;
	private Thread recordThread = null;
	/**
	 * Read by open; the watchdog switches it to CAMCORDER, which also keeps the watchdog from
	 * being started again.
	 */
	private int audioSource = MediaRecorder.AudioSource.MIC;
	private boolean recording = false;

	/**
	 * When true, the watchdog checks return without reloading.
	 */
	public boolean external = false;
	private CaptureData audioData = null;

	public Internal(Context context, CaptureDeviceEventListener listener, DeviceInfo devInfo, String vendoerId) {
		super(context, listener, devInfo, vendoerId);

		// The handler is created on the constructing thread, so its messages are handled on that
		// thread's looper.
		timeoutHandler = new AudioTimeoutCheckHandler(this);
		audioData = new CaptureData(CaptureData.Type.AUDIO, CaptureData.Format.RawBytes_noCpy);
	}

	@Override
	protected void stopMonitoring() {
		//Do nothing.
	}

	@Override
	protected void startMonitoring() {
		//Do nothing.
	}

	@Override
	protected void release() {
		close(null);
	}

	public boolean isExternal() {
		return external;
	}

	public void setIsExternal(boolean external) {
		this.external = external;
	}

	@Override
	public CaptureFormat getCaptureFormat() {
		return null;
	}

	@Override
	public CaptureDeviceLibConst.Errno setFlashMode(boolean useFlash) {
		// Do nothing.
		return null;
	}

	@Override
	public boolean isSupportFlashMode() {
		return false;
	}

	@Override
	public boolean isSupportZoom() {
		return false;
	}

	@Override
	public void scaleZoom(float scale) {
		//Do nothing
	}

	@Override
	public boolean isSupportFaceDetection() {
		return false;
	}

	@Override
	public void faceDetection(Object arg) {
		// Do nothing
	}

	@Override
	public void updateTexImage() {
		//Do nothing
	}

	@Override
	public int getExposureCompensation() {
		return 0;
	}

	@Override
	public void setExposureCompensation(int index) {

	}

	@Override
	public int[] getExposureCompensationMinMax() {
		return null;
	}

	@Override
	public boolean getIsMeteringAvailable() {
		return false;
	}

	@Override
	public void cancelAutoMetering() {

	}

	@Override
	public boolean runAutoMeteringByArea(float x, float y, float meteringAreaWidth, float meteringAreaHeight, float meteringCompensation) {
		return false;
	}

	@Override
	public DeviceOrientationInfo getOrientation() {
		return null;
	}

	@Override
	public void updateOrientation() {
		//Do nothing
	}

	@Override
	public void getTransformMatrix(float[] matrix) {
		//Do nothing
	}


	@Override
	public CaptureDeviceLibConst.Errno open(CaptureFormat requestedFormat, ArrayList<CaptureData.Format> dataFormat) {
		int minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioEncoding);

		int bufferSize = 10240;
		// Example: a minimum of 12,000 bytes gives (11 + 1) * 1024 * 2 = 24,576; minimums up to
		// 10,240, and negative error codes, keep 10,240.
		if (bufferSize < minBufferSize) {
			// Round the minimum size up to whole KiB and double it
			bufferSize = ((minBufferSize / 1024) + 1) * 1024 * 2;
		}

		// Each call builds a new recorder from the current audioSource; requestedFormat and
		// dataFormat are ignored.
		audioRecord = new AudioRecord(audioSource, sampleRate, channelConfig, audioEncoding, bufferSize);

		opened = true;
		if (listener != null) {
			runOnMainThread(new Runnable() {
				@Override
				public void run() {
					listener.onOpen(Internal.this, CaptureDeviceLibConst.Errno.ERR_OK);
				}
			});
		}

		return CaptureDeviceLibConst.Errno.ERR_OK;
	}

	@Override
	public CaptureDeviceLibConst.Errno close(ArrayList<CaptureData.Format> dataFormat) {
		// The record thread is stopped before the recorder it reads from is stopped and released.
		if (streaming || recordThread != null) {
			stopCapture();
		}

		opened = false;
		if (audioRecord != null) {
			audioRecord.stop();
			audioRecord.release();
			audioRecord = null;
		}

		// onClose is posted on every call, even when the device was not open.
		if (listener != null) {
			runOnMainThread(new Runnable() {
				@Override
				public void run() {
					listener.onClose(Internal.this, CaptureDeviceLibConst.Errno.ERR_OK);
				}
			});
		}
		return CaptureDeviceLibConst.Errno.ERR_OK;
	}

	@Override
	public CaptureDeviceLibConst.Errno startCapture() {
		// If a thread is already running or the device is not open, this returns ERR_OK without
		// starting anything.
		if (recordThread != null || recording || !opened) {
			return CaptureDeviceLibConst.Errno.ERR_OK;
		}

		recordThread = new Thread(new Runnable() {
			@Override
			public void run() {
				// streaming is set by the thread itself, so it may still be false just after
				// startCapture returns.
				streaming = true;
				boolean watchdogStarted = false;
				try {
					// The watchdog runs only for the MIC source; watchdogStarted makes the finally
					// block stop only a watchdog this thread started.
					if (timeoutHandler != null && audioSource == MediaRecorder.AudioSource.MIC) {
						timeoutHandler.sendMessage(timeoutHandler.obtainMessage(timeoutHandler.messageStart));
						watchdogStarted = true;
					}
					// buffer size in bytes
					ByteBuffer audioData = ByteBuffer.allocateDirect(1024);

					// The interrupt is only seen here, so stopCapture's join waits for a blocking
					// read to return. Each pass reads up to 1,024 bytes: 512 mono 16-bit samples,
					// about 11.6 ms at 44,100 Hz.
					while (!Thread.interrupted()) {
						// Recording starts lazily on this thread, and restarts if the recorder
						// ever leaves the recording state.
						if (audioRecord.getRecordingState() != AudioRecord.RECORDSTATE_RECORDING) {
							audioRecord.startRecording();
						}

						audioData.clear();

						int bufferRead = audioRecord.read(audioData, 1024);

						if (timeoutHandler != null) {
							// Sent even after a failed read, so errors still count as activity for
							// the watchdog.
							timeoutHandler.sendMessage(timeoutHandler.obtainMessage(timeoutHandler.messageRead));
						}

						if (bufferRead < 0) {
							Log.e("InternalMIC", "An error occured with the AudioRecord API !");
						} else {
							if (listener != null && Internal.this.audioData != null) {
								// Limits the local buffer to the bytes actually read. The field
								// audioData, not the local buffer, is passed to onStream, which
								// runs on this record thread.
								audioData.limit(bufferRead);
								Internal.this.audioData.put(audioData);
								listener.onStream(Internal.this, Internal.this.audioData);
							}
						}
					}
				} catch (RuntimeException e) {
					// A RuntimeException ends the loop; the finally block still stops the watchdog
					// and clears streaming.
					e.printStackTrace();
				} finally {
					if (watchdogStarted) {
						timeoutHandler.sendMessage(timeoutHandler.obtainMessage(timeoutHandler.messageStop));
					}
					streaming = false;
				}
			}
		});
		recordThread.setPriority(Thread.MAX_PRIORITY);
		recordThread.start();

		return CaptureDeviceLibConst.Errno.ERR_OK;
	}

	@Override
	public CaptureDeviceLibConst.Errno stopCapture() {
		recording = false;

		if (recordThread != null && recordThread.isAlive()) {
			recordThread.interrupt();
			// Joining from the record thread itself would never return, so in that case the thread
			// is only interrupted.
			if (recordThread != Thread.currentThread()) {
				try {
					recordThread.join();
				} catch (InterruptedException e) {
					// Restores the interrupt status that InterruptedException cleared.
					Thread.currentThread().interrupt();
				}
			}
		}
		// Cleared so a later startCapture can create a new thread.
		recordThread = null;

		return CaptureDeviceLibConst.Errno.ERR_OK;
	}

}
