/*
 * Creates a CaptureDeviceMgr on the Robolectric application and checks what init registers, using
 * a listener whose callbacks do nothing. A first init with false registers a Camera1Device for the
 * back camera and a mic device, both found by DeviceInfo. It reports ERR_NOT_EXIST_DEVICE for a
 * device type it did not register. A second init without deinitAll throws IllegalStateException.
 * After deinitAll, an init with true succeeds but registers no back camera.
 */
package com.navercorp.vtech.capturedevicelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.navercorp.vtech.capturedevicelib.camera.Camera1Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** J81: CaptureDeviceMgr.init registers the capture devices once, keyed by their ids. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CaptureDeviceMgrTest {
    private final CaptureDeviceEventListener listener = new CaptureDeviceEventListener() {
        @Override public void onAttachDevice(CaptureDevice d, CaptureDeviceLibConst.Errno s) { }
        @Override public void onDetachDevice(CaptureDevice d, CaptureDeviceLibConst.Errno s) { }
        @Override public void onCancel(CaptureDevice d) { }
        @Override public void onOpen(CaptureDevice d, CaptureDeviceLibConst.Errno s) { }
        @Override public void onClose(CaptureDevice d, CaptureDeviceLibConst.Errno s) { }
        @Override public void onNotify(CaptureDevice d, CaptureDeviceLibConst.Notification n) { }
        @Override public void onStream(CaptureDevice d, CaptureData data) { }
    };

    @Test
    public void initRegistersDevicesOnceAndBenchmarkRegistersNone() {
        CaptureDeviceMgr mgr = new CaptureDeviceMgr(RuntimeEnvironment.getApplication());
        assertTrue(mgr.init(listener, false));

        CaptureDevice back = mgr.getCaptureDevice(CaptureDevice.DeviceInfo.INTERNAL_BACK);
        assertTrue(back instanceof Camera1Device);
        assertEquals(CaptureDevice.INTERNAL_CAMERA_BACK, back.getDeviceId());
        assertEquals(101, mgr.getCaptureDevice(CaptureDevice.DeviceInfo.INTERNAL_MIC).getDeviceId());
        assertEquals(CaptureDeviceLibConst.Errno.ERR_NOT_EXIST_DEVICE,
                mgr.enableMonitoring(CaptureDevice.DeviceInfo.GOPRO));

        // The manager refuses a repeated init, which the test treats as the expected outcome.
        try {
            mgr.init(listener, false);
            fail("a second init must throw");
        } catch (IllegalStateException expected) {
        }

        // deinitAll lets init run again, this time with true as the second argument.
        mgr.deinitAll();
        assertTrue(mgr.init(listener, true));
        assertNull(mgr.getCaptureDevice(CaptureDevice.DeviceInfo.INTERNAL_BACK));
    }
}
