/*
 * Fills a BroadcastPolicyStats.Builder with facts read from the device. collect() first sets the
 * OS, RAM, GLES version, display geometry, vendor and model. It then lets collectCodecs() add one
 * entry per media codec. Last, it adds one camera entry per CAMInfo whose capture device reports
 * support info. getGlVendorRenderer() shares no state with collect(), so the two can run on
 * different threads and feed the same report separately.
 */
package com.navercorp.vtech.broadcast.stats;

import android.app.ActivityManager;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.opengl.GLES20;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Range;
import android.view.WindowManager;

import com.navercorp.vtech.broadcast.record.CAMInfo;
import com.navercorp.vtech.broadcast.stats.model.BroadcastPolicyStats;
import com.navercorp.vtech.capturedevicelib.CaptureDevice;
import com.navercorp.vtech.capturedevicelib.CaptureDeviceMgr;
import com.navercorp.vtech.capturedevicelib.InternalCameraDevice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * Reads the device's specs for the policy stats: OS, memory, GLES version, display, the media
 * codecs and what each built-in camera supports. The GPU string needs a current GL context, so it
 * is read apart, on the GL thread.
 */
enum DeviceInfoCollector {
    INSTANCE;

    /**
     * Joins vendor and renderer with a single space. A null from either call shows up as the text
     * "null" through Java string concatenation.
     */
    String getGlVendorRenderer() {
        return GLES20.glGetString(GLES20.GL_VENDOR) + " " + GLES20.glGetString(GLES20.GL_RENDERER);
    }

    /**
     * Only adds to the builder and never resets it, so calling this twice on one builder adds the
     * codecs and cameras twice. The order is fixed: device and display fields, then codecs, then
     * cameras.
     */
    void collect(ActivityManager activityManager, WindowManager windowManager, Collection<CAMInfo> cameras,
                 CaptureDeviceMgr captureDeviceMgr, BroadcastPolicyStats.Builder builder) {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);

        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getRealMetrics(metrics);
        // Physical size per axis is pixels divided by that axis's dpi. For example, 1080x2340 at
        // 400 dpi on both axes gives 2.7 by 5.85 inches, and a diagonal of sqrt(7.29 + 34.2225) ≈
        // 6.44 inches.
        double widthInch = metrics.widthPixels / (double) metrics.xdpi;
        double heightInch = metrics.heightPixels / (double) metrics.ydpi;
        // Taking long over short makes the ratio the same in portrait and landscape: 2340 / 1080 ≈
        // 2.17 either way. A zero short side reports a ratio of 0 instead of dividing by zero.
        int longSide = Math.max(metrics.widthPixels, metrics.heightPixels);
        int shortSide = Math.min(metrics.widthPixels, metrics.heightPixels);

        builder.setOsVersion(Build.VERSION.RELEASE)
            .setRam(memoryInfo.totalMem)
            .setOpenGlEsVersion(activityManager.getDeviceConfigurationInfo().getGlEsVersion())
            .setDisplayInfo(new BroadcastPolicyStats.DisplayInfo(
                new BroadcastPolicyStats.Size(metrics.widthPixels, metrics.heightPixels),
                Math.sqrt(widthInch * widthInch + heightInch * heightInch),
                shortSide == 0 ? 0 : longSide / (double) shortSide))
            .setDeviceVendor(Build.MANUFACTURER)
            .setDeviceModelName(Build.MODEL);

        collectCodecs(builder);

        for (CAMInfo camInfo : cameras) {
            // A null device also fails the instanceof test, so cameras without a capture device
            // are skipped, as are devices that cannot report support info.
            CaptureDevice device = captureDeviceMgr.getCaptureDevice(camInfo.type());
            if (!(device instanceof InternalCameraDevice)) {
                continue;
            }
            InternalCameraDevice.SupportInfo supportInfo = ((InternalCameraDevice) device).getSupportInfo();
            if (supportInfo == null) {
                continue;
            }
            List<BroadcastPolicyStats.Size> resolutions = new ArrayList<>();
            // Each entry is read as {width, height}.
            for (int[] size : supportInfo.supportedSizes) {
                resolutions.add(new BroadcastPolicyStats.Size(size[0], size[1]));
            }
            // the camera gives fps * 1000
            List<Range<Double>> fpsRanges = new ArrayList<>();
            for (int[] range : supportInfo.supportedFpsRanges) {
                // Converts to plain frames per second; for example, {15000, 30000} becomes the
                // range 15.0 to 30.0.
                fpsRanges.add(new Range<>(range[0] / 1000.0, range[1] / 1000.0));
            }
            builder.addCamera(new BroadcastPolicyStats.Camera(resolutions, fpsRanges, camInfo.desc()));
        }
    }

    /**
     * Walks every codec in the ALL_CODECS list. It builds one Codec per codec, with one
     * capabilities entry per supported MIME type.
     */
    private void collectCodecs(BroadcastPolicyStats.Builder builder) {
        for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
            // isHardwareAccelerated() exists only from API 29 (Q), so on older releases every
            // codec is reported as not hardware accelerated.
            boolean hw = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && info.isHardwareAccelerated();
            boolean encoder = info.isEncoder();
            String[] types = info.getSupportedTypes();
            // Only the first supported type decides audio or video. A codec that reports no types
            // is treated as video.
            boolean audio = types.length > 0 && types[0].startsWith("audio/");

            // The builder subtype is chosen from the same audio flag that later picks the cast at
            // the end, so codec.build() always matches the cast applied to it.
            BroadcastPolicyStats.Codec.Builder codec = audio ? new BroadcastPolicyStats.AudioCodec.Builder()
                : new BroadcastPolicyStats.VideoCodec.Builder();
            codec.setName(info.getName()).setSupportedTypes(Arrays.asList(types));

            for (String type : types) {
                MediaCodecInfo.CodecCapabilities caps = info.getCapabilitiesForType(type);
                List<BroadcastPolicyStats.CodecProfileLevel> profileLevels = new ArrayList<>();
                for (MediaCodecInfo.CodecProfileLevel level : caps.profileLevels) {
                    profileLevels.add(new BroadcastPolicyStats.CodecProfileLevel(level.profile, level.level));
                }
                // Only encoders are asked for encoder capabilities. Decoders therefore report cbr,
                // cq and vbr as false.
                MediaCodecInfo.EncoderCapabilities encoderCaps = encoder ? caps.getEncoderCapabilities() : null;
                boolean cbr = encoderCaps != null
                    && encoderCaps.isBitrateModeSupported(MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CBR);
                boolean cq = encoderCaps != null
                    && encoderCaps.isBitrateModeSupported(MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_CQ);
                boolean vbr = encoderCaps != null
                    && encoderCaps.isBitrateModeSupported(MediaCodecInfo.EncoderCapabilities.BITRATE_MODE_VBR);
                boolean tunneled = caps.isFeatureSupported(MediaCodecInfo.CodecCapabilities.FEATURE_TunneledPlayback);

                if (audio) {
                    MediaCodecInfo.AudioCapabilities audioCaps = caps.getAudioCapabilities();
                    if (audioCaps == null) {
                        // Skips only this type. The codec itself is still added, possibly without
                        // any capabilities.
                        continue;
                    }
                    codec.addCapabilities(type, new BroadcastPolicyStats.AudioCapabilities.Builder()
                        .setMaxInputChannelCount(audioCaps.getMaxInputChannelCount())
                        .setSampleRateRanges(Arrays.asList(audioCaps.getSupportedSampleRateRanges()))
                        .setBitrate(audioCaps.getBitrateRange())
                        .setProfileLevels(profileLevels)
                        .setCbr(cbr).setCq(cq).setVbr(vbr)
                        .setTunneledPlayback(tunneled)
                        .build());
                } else {
                    MediaCodecInfo.VideoCapabilities videoCaps = caps.getVideoCapabilities();
                    if (videoCaps == null) {
                        continue;
                    }
                    List<BroadcastPolicyStats.VideoSizeFrameRate> sizeFrameRates = new ArrayList<>();
                    // Probes four 16:9 heights, with the width computed by integer division:
                    // 360→640, 480→853, 720→1280, 1080→1920. Sizes the codec rejects are left out,
                    // so the list can be empty.
                    for (int height : new int[]{360, 480, 720, 1080}) {
                        int width = height * 16 / 9;
                        if (videoCaps.isSizeSupported(width, height)) {
                            sizeFrameRates.add(new BroadcastPolicyStats.VideoSizeFrameRate(width, height,
                                videoCaps.getSupportedFrameRatesFor(width, height)));
                        }
                    }
                    codec.addCapabilities(type, new BroadcastPolicyStats.VideoCapabilities.Builder()
                        .setSizeFrameRates(sizeFrameRates)
                        .setAdaptivePlayback(caps.isFeatureSupported(MediaCodecInfo.CodecCapabilities.FEATURE_AdaptivePlayback))
                        .setSecurePlayback(caps.isFeatureSupported(MediaCodecInfo.CodecCapabilities.FEATURE_SecurePlayback))
                        .setBitrate(videoCaps.getBitrateRange())
                        .setProfileLevels(profileLevels)
                        .setCbr(cbr).setCq(cq).setVbr(vbr)
                        .setTunneledPlayback(tunneled)
                        .build());
                }
            }

            // The hw and encoder flags travel with the codec, so the builder can file it under
            // those categories.
            if (audio) {
                builder.addAudioCodec((BroadcastPolicyStats.AudioCodec) codec.build(), hw, encoder);
            } else {
                builder.addVideoCodec((BroadcastPolicyStats.VideoCodec) codec.build(), hw, encoder);
            }
        }
    }
}
