/*
 * Writes a raw two-frame I420 file, points a VideoTest device at it, and opens it with
 * RawBytes_noCpy as the only accepted data format. It then pulls frames one at a time with
 * readDataYUVChunk. The listener records each open result and a copy of each streamed frame. The
 * test idles the main looper before checking that the open succeeded. Each read that finds a full
 * frame streams it and returns true; the read at end of file returns false.
 */
package com.navercorp.vtech.capturedevicelib.camera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.navercorp.vtech.capturedevicelib.CaptureData;
import com.navercorp.vtech.capturedevicelib.CaptureDevice;
import com.navercorp.vtech.capturedevicelib.CaptureDeviceEventListener;
import com.navercorp.vtech.capturedevicelib.CaptureDeviceLibConst;
import com.navercorp.vtech.capturedevicelib.CaptureFormat;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J81: the video test source opens an I420 file and streams it frame by frame to its listener. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VideoTestTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final List<CaptureDeviceLibConst.Errno> opens = new ArrayList<>();
    private final List<byte[]> frames = new ArrayList<>();

    private final CaptureDeviceEventListener listener = new CaptureDeviceEventListener() {
        @Override public void onAttachDevice(CaptureDevice d, CaptureDeviceLibConst.Errno s) { }
        @Override public void onDetachDevice(CaptureDevice d, CaptureDeviceLibConst.Errno s) { }
        @Override public void onCancel(CaptureDevice d) { }
        @Override public void onOpen(CaptureDevice d, CaptureDeviceLibConst.Errno s) { opens.add(s); }
        @Override public void onClose(CaptureDevice d, CaptureDeviceLibConst.Errno s) { }
        @Override public void onNotify(CaptureDevice d, CaptureDeviceLibConst.Notification n) { }
        @Override public void onStream(CaptureDevice d, CaptureData data) {
            assertEquals(CaptureData.Format.RawBytes_noCpy, data.getFormat());
            // Cloning keeps the recorded bytes independent of the array that getRawData returns.
            frames.add(data.getRawData().clone());
        }
    };

    @Test
    public void streamsEachI420FrameOfTheFileThenStops() throws Exception {
        // 4x2 I420: 8 luma bytes + 2 + 2 chroma bytes = 12 bytes a frame; two frames.
        byte[] first = new byte[12];
        byte[] second = new byte[12];
        // The fill values 1 and 2 let the asserts tell the two frames apart and catch a swapped
        // order.
        Arrays.fill(first, (byte) 1);
        Arrays.fill(second, (byte) 2);
        File yuv = tmp.newFile("test.yuv");
        try (FileOutputStream out = new FileOutputStream(yuv)) {
            out.write(first);
            out.write(second);
        }

        Context context = RuntimeEnvironment.getApplication();
        VideoTest device = new VideoTest(context, listener, CaptureDevice.DeviceInfo.VIDEO_TEST, "Video Test Src");
        // Width 4 and height 2 give 4 * 2 * 1.5 = 12 bytes per I420 frame, the chunk each read
        // takes.
        device.setVideoPath(yuv.getPath(), 4, 2, 0, 0, 0, false);
        CaptureFormat.VideoCaptureFormat format = (CaptureFormat.VideoCaptureFormat) device.getCaptureFormat();
        assertEquals(30, format.getFps());

        ArrayList<CaptureData.Format> formats = new ArrayList<>();
        formats.add(CaptureData.Format.RawBytes_noCpy);
        assertEquals(CaptureDeviceLibConst.Errno.ERR_OK, device.open(format, formats));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(CaptureDeviceLibConst.Errno.ERR_OK), opens);

        // The file holds 24 bytes, so two reads return full 12-byte frames and the third reaches
        // end of file.
        assertTrue(device.readDataYUVChunk());
        assertTrue(device.readDataYUVChunk());
        assertFalse(device.readDataYUVChunk());
        assertArrayEquals(first, frames.get(0));
        assertArrayEquals(second, frames.get(1));
    }
}
