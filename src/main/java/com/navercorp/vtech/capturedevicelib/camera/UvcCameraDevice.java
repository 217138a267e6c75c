/*
 * Opens a USB video camera and streams its frames to the capture listener. Opening takes two
 * steps. First, open() creates the UVCCamera, stores the requested format and asks the USBMonitor
 * for permission on the device recorded by onAttach. The monitor then calls onConnect, which opens
 * the camera with the control block and posts onOpen. startCapture picks the closest supported
 * size and frame rate, then starts a preview whose frames arrive in onAsyncFrame; close stops the
 * preview and destroys the camera, so each new session must pass through open again. open, close,
 * startCapture, stopCapture and the USB callbacks other than onCancel are synchronized on this
 * object.
 */
package com.navercorp.vtech.capturedevicelib.camera;

import android.content.Context;
import android.hardware.usb.UsbDevice;
import android.util.Log;

import com.navercorp.vtech.capturedevicelib.CaptureData;
import com.navercorp.vtech.capturedevicelib.CaptureDevice;
import com.navercorp.vtech.capturedevicelib.CaptureDeviceEventListener;
import com.navercorp.vtech.capturedevicelib.CaptureDeviceLibConst;
import com.navercorp.vtech.capturedevicelib.CaptureFormat;
import com.navercorp.vtech.capturedevicelib.DeviceOrientationInfo;
import com.navercorp.vtech.capturedevicelib.camera.usb.IAsyncFrameCallback;
import com.serenegiant.usb.UVCCamera;
import com.serenegiant.usb.Size;
import com.serenegiant.usb.USBMonitor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Receives frames through IAsyncFrameCallback and USB attach, detach, connect, disconnect and
 * cancel events from the USB monitor. Listener callbacks are always posted to the main thread.
 */
public class UvcCameraDevice extends CaptureDevice implements IAsyncFrameCallback, USBMonitor.OnDeviceConnectListener {
	/**
	 * Set by each startCapture from findBestFormat and returned by getCaptureFormat; null until
	 * the first startCapture, and null again if no size is reported.
	 */
	private CaptureFormat.VideoCaptureFormat currentFormat;
	/**
	 * Stored by open and read by startCapture, which casts it to a video format.
	 */
	private CaptureFormat requestedFormat;

	// CameraDevice specified members
	private UVCCamera uvcCamera;

	/**
	 * Created in the constructor with this object as its listener; destroyed and cleared by
	 * release, after which starting and stopping monitoring do nothing.
	 */
	private USBMonitor usbMonitor = null;

	/**
	 * Set by onAttach and cleared by onDettach; open returns ERR_UNABLE_TO_OPEN while it is null.
	 */
	private UsbDevice usbDevice = null;
	/**
	 * Set by openCamera and cleared by close.
	 */
	private USBMonitor.UsbControlBlock controlBlock = null;
	private int previewMode = 1; // Frame format passed to setPreviewSizeAndAsyncCallback
	CaptureData captureData = null;	// Native Buffer forwarding.

	public UvcCameraDevice(Context context, CaptureDeviceEventListener listener, DeviceInfo devInfo, String vendoerId) {
		super(context, listener, devInfo, vendoerId);
		uvcCamera = null;

		usbMonitor = new USBMonitor(this.context, this);

		// Raw bytes without copying is the only data format this device advertises.
		this.supportedFormats.add(CaptureData.Format.RawBytes_noCpy);
		captureData = new CaptureData(CaptureData.Type.VIDEO, CaptureData.Format.RawBytes_noCpy);
	}

	@Override
	protected void stopMonitoring() {
		if( usbMonitor != null ) usbMonitor.unregister();
	}

	@Override
	protected void startMonitoring() {
		if( usbMonitor != null ) usbMonitor.register();
	}

	@Override
	protected void release() {
		// Closing first stops the preview and destroys the camera before the monitor is torn down.
		close(null);

		if( usbMonitor != null ) {
			usbMonitor.destroy();
			usbMonitor = null;
		}
	}

	/**
	 * Returns the trimmed text of a file, or "" when it is missing, is a directory or cannot be
	 * read; trimming drops the trailing newline so numeric sysfs values parse with
	 * Integer.parseInt.
	 */
	private String readFile(String path) {
		File file = new File(path);

		if (file.exists() && !file.isDirectory()) {
			StringBuffer sb = new StringBuffer();
			try {
				BufferedReader br = new BufferedReader(new FileReader(file));
				char[] buf = new char[1024];
				int nRead = 0;
				while ((nRead = br.read(buf)) != -1) {
					sb.append(String.valueOf(buf, 0, nRead));
					Arrays.fill(buf, (char) 32);
				}
				br.close();

			} catch (Exception e) {
				return "";
			}

			return sb.toString().trim();
		}

		return "";
	}

	/**
	 * Matches the bus and device numbers at the tail of the device node name against each sysfs
	 * busnum and devnum. For example "/dev/bus/usb/001/005" gives "001" and "005", which match a
	 * busnum of "1" and a devnum of "5". desc keeps the product of the last match and is left
	 * unchanged if nothing matches.
	 */
	private void findProductName(String dirPath, String deviceName) {
		String str = deviceName.substring(deviceName.length() - 3);
		String bus = deviceName.substring(deviceName.length() - 7, deviceName.length() - 4);

		// listFiles gives null when the directory is missing or unreadable, and desc then keeps
		// its earlier value.
		File[] files = new File(dirPath).listFiles();
		if (files == null || files.length == 0)
			return;

		for (File file : files) {
			if (".".equals(file.getName()) || "..".equals(file.getName()))
				continue;

			// The trailing separator lets the attribute file names be appended directly.
			String fp = file.getAbsolutePath() + File.separator;

			String buf = readFile(fp + "devnum");
			String busBuf = readFile(fp + "busnum");
			// Entries without a readable devnum or busnum give "" and are skipped.
			if (buf.length() > 0 && Integer.parseInt(buf) == Integer.parseInt(str)
					&& busBuf.length() > 0 && Integer.parseInt(busBuf) == Integer.parseInt(bus))
				desc = readFile(fp + "product");
		}
	}

	// Device attached.
	@Override
	public synchronized void onAttach(final UsbDevice device) {
		// The device is kept for open(), and the product name is looked up into desc before the
		// listener hears of the attach.
		usbDevice = device;
		findProductName("/sys/bus/usb/devices/", device.getDeviceName());

		if( listener != null ) {
			runOnMainThread(new Runnable() {
				public void run() {
					listener.onAttachDevice(UvcCameraDevice.this, CaptureDeviceLibConst.Errno.ERR_OK);
				}
			});
		}
	}

	// Device detached.
	@Override
	public synchronized void onDettach(final UsbDevice device) {
		// With the device cleared, a later open returns ERR_UNABLE_TO_OPEN until the next attach.
		usbDevice = null;

		if( listener != null ) {
			runOnMainThread(new Runnable() {
				public void run() {
					listener.onDetachDevice(UvcCameraDevice.this, CaptureDeviceLibConst.Errno.ERR_OK);
				}
			});
		}
	}

	// Device connected.
	@Override
	public synchronized void onConnect(final UsbDevice device, USBMonitor.UsbControlBlock ctrlBlock, boolean createNew) {
		// Completes the open started by open(); if opening with the control block fails, the
		// listener gets no callback at all.
		if( !openCamera(ctrlBlock) ) {
			return;
		}

		if( listener != null ) {
			runOnMainThread(new Runnable() {
				public void run() {
					listener.onOpen(UvcCameraDevice.this, CaptureDeviceLibConst.Errno.ERR_OK);
				}
			});
		}
	}

	// Device disconnected.
	@Override
	public synchronized void onDisconnect(UsbDevice device, USBMonitor.UsbControlBlock ctrlBlock) {
		// The camera is destroyed before onClose is posted, so the listener sees a closed device.
		close(null);

		if( listener != null ) {
			runOnMainThread(new Runnable() {
				public void run() {
					listener.onClose(UvcCameraDevice.this, CaptureDeviceLibConst.Errno.ERR_OK);
				}
			});
		}
	}

	// Permission request cancelled.
	@Override
	public void onCancel(UsbDevice device) {
		// Not synchronized: it only posts onCancel and touches no state.
		if( listener != null ) {
			runOnMainThread(new Runnable() {
				public void run() {
					listener.onCancel(UvcCameraDevice.this);
				}
			});
		}
	}

	protected boolean openCamera(USBMonitor.UsbControlBlock ctrlBlock) {
		// A second connect while open keeps the existing session and reports success.
		if(opened) return true;

		controlBlock = ctrlBlock;
		if(uvcCamera.open(ctrlBlock)) {
			opened = true;
			return true;
		}

		return false;
	}

	@Override
	public boolean isSupportFaceDetection() {
		return false;
	}

	@Override
	public void faceDetection(Object arg) {
		// Do nothing.
	}

	@Override
	public int getExposureCompensation() {
		return 0;
	}

	@Override
	public void setExposureCompensation(int index) {
		// Do nothing.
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
		// Do nothing.
	}

	@Override
	public boolean runAutoMeteringByArea(float x, float y,
										 float meteringAreaWidth, float meteringAreaHeight, float meteringCompensation) {
		return false;
	}

	@Override
	public synchronized CaptureDeviceLibConst.Errno open(CaptureFormat requestedFormat, ArrayList<CaptureData.Format> dataFormat) {
		if( opened ) {
			return CaptureDeviceLibConst.Errno.ERR_ALREADY_OPENED;
		}

		// After close the camera is null, so a fresh one is created here for the new session.
		if( uvcCamera == null ) {
			uvcCamera = new UVCCamera();
		}

		if( usbDevice == null ) {
			return CaptureDeviceLibConst.Errno.ERR_UNABLE_TO_OPEN;
		}

		this.requestedFormat = requestedFormat;
		// ERR_OK only means permission was requested; the camera is opened later in onConnect,
		// which posts onOpen.
		usbMonitor.requestPermission(usbDevice);

		return CaptureDeviceLibConst.Errno.ERR_OK;
	}

	@Override
	public DeviceOrientationInfo getOrientation() {
		return null;
	}

	/**
	 * Picks the supported size closest to the request. An exact width, height and frame-rate match
	 * wins outright. Otherwise each size scores the aspect-ratio gap plus the frame-rate gap, the
	 * lowest score wins, and ties keep the earlier size. For a 1280x720@30 request, 640x480@30
	 * scores 0.44 and 1920x1080@15 scores 15, so the frame rate dominates and 640x480 is chosen.
	 */
	private CaptureFormat.VideoCaptureFormat findBestFormat(CaptureFormat.VideoCaptureFormat requestedFormat) {
		final int requestWidth = requestedFormat.width;
		final int requestHeight = requestedFormat.height;
		final int requestFps = requestedFormat.fps;
		final float requestRatio = ((float)requestWidth / (float)requestHeight);

		List<Size> formats = uvcCamera.getSupportedSizeList();
		// With no sizes reported, startCapture fails with ERR_CANNOT_OPEN_DEVICE.
		if( formats == null || formats.isEmpty() ) {
			return null;
		}

		Size bestFormat = formats.get(0);
		float bestScore = 1000000;
		for( Size aFormat : formats ) {
			if( requestWidth == aFormat.width && requestHeight == aFormat.height && requestFps == aFormat.getCurrentFrameRate() ) {
				bestFormat = aFormat;
				break;
			}

			float curRatio = aFormat.width / (float)aFormat.height;
			float curScore = Math.abs(requestRatio - curRatio) + Math.abs(requestFps - aFormat.getCurrentFrameRate());
			if( curScore < bestScore ) {
				bestFormat = aFormat;
				bestScore = curScore;
			}
		}

		// Side effect: previewMode is read by startCapture when it configures the preview, so it
		// must be set here before that call.
		if( bestFormat.type != 4 ) {
			previewMode = 1;
		} else {
			previewMode = 0;
		}

		return new CaptureFormat.VideoCaptureFormat().setParams(bestFormat.width, bestFormat.height, (int)bestFormat.getCurrentFrameRate());
	}

	@Override
	public synchronized CaptureDeviceLibConst.Errno close(ArrayList<CaptureData.Format> dataFormat) {
		// The preview stops before the camera is destroyed.
		stopCapture();

		if( uvcCamera != null ) {
			uvcCamera.destroy();
			// Cleared so that startCapture returns ERR_CLOSED_DEVICE and the next open creates a
			// new camera.
			uvcCamera = null;
		}

		controlBlock = null;

		opened = false;
		streaming = false;
		return CaptureDeviceLibConst.Errno.ERR_OK;
	}

	@Override
	public synchronized CaptureDeviceLibConst.Errno startCapture() {
		if( uvcCamera == null ) {
			return CaptureDeviceLibConst.Errno.ERR_CLOSED_DEVICE;
		}

		// Re-chosen on every start from the format stored by open.
		currentFormat = findBestFormat((CaptureFormat.VideoCaptureFormat)this.requestedFormat);
		if( currentFormat == null ) {
			return CaptureDeviceLibConst.Errno.ERR_CANNOT_OPEN_DEVICE;
		}

		Log.v("TEST", String.format(Locale.US,"Format(%dx%d@%d)", currentFormat.width, currentFormat.height, currentFormat.fps));
		// Registers this object, so frames arrive in onAsyncFrame.
		uvcCamera.setPreviewSizeAndAsyncCallback(currentFormat.width, currentFormat.height, previewMode, this);
		uvcCamera.startPreview();
		streaming = true;

		return CaptureDeviceLibConst.Errno.ERR_OK;
	}

	@Override
	public synchronized CaptureDeviceLibConst.Errno stopCapture() {
		// Cleared first; with no camera, only the flag changes.
		streaming = false;

		if( uvcCamera != null ) {
			uvcCamera.stopPreview();
		}

		return CaptureDeviceLibConst.Errno.ERR_OK;
	}

	@Override
	public CaptureFormat getCaptureFormat() {
		return currentFormat;
	}

	@Override
	public CaptureDeviceLibConst.Errno setFlashMode(boolean useFlash) {
		// Do nothing.
		return CaptureDeviceLibConst.Errno.ERR_UNSUPPORTED_OPERATION;
	}

	@Override
	public boolean isSupportFlashMode() {
		return false;
	}

	@Override
	public void updateTexImage() {
		// Do nothing.
	}

	@Override
	public void updateOrientation() {
		// Do nothing.
	}

	@Override
	public void getTransformMatrix(float [] matrix) {
		// Do nothing.
	}

	@Override
	public boolean isSupportZoom() {
		return false;
	}

	@Override
	public void scaleZoom(float scale) {
		// Do nothing.
	}

	// IAsyncFrameCallback
	@Override
	public void onAsyncFrame(ByteBuffer frame) {
		// Frames are dropped while no listener is set.
		if( listener == null || captureData == null ) {
			return;
		}

		// The same CaptureData object is filled for every frame, and onStream runs on the thread
		// that delivered the frame rather than being posted to the main thread.
		captureData.put(frame);
		listener.onStream(this, captureData);
	}

}
