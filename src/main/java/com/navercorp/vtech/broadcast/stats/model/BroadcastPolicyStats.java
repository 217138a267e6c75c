/*
 * Holds a snapshot of device facts used for broadcast policy: OS, GPU, RAM, OpenGL ES version,
 * display, device identity, the audio and video codecs found, and the cameras. Everything is
 * gathered through nested builders. Codec capabilities are built first, then attached per MIME
 * type to codec builders. The finished codecs are added to the top-level Builder, sorted by
 * hardware or software and by encoder or decoder. The top-level build() refuses to run until every
 * field is set, and the result shares its codec sets and camera list with the builder that made
 * it.
 */
package com.navercorp.vtech.broadcast.stats.model;

import android.util.ArrayMap;
import android.util.Range;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class BroadcastPolicyStats {
    private final String sid;
    private final String osVersion;
    private final String gpu;
    private final long ram;
    private final String openGlEsVersion;
    private final DisplayInfo displayInfo;
    private final String deviceId;
    private final String deviceVendor;
    private final String deviceModelName;
    /**
     * Codecs grouped by hardware or software and by encoder or decoder, as sorted by CodecSet.add.
     */
    private final CodecSet<VideoCodec> videoCodecs;
    private final CodecSet<AudioCodec> audioCodecs;
    private final List<Camera> cameras;

    /**
     * Stores each argument as given, with no copying and no null checks.
     */
    public BroadcastPolicyStats(String sid, String osVersion, String gpu, long ram, String openGlEsVersion,
                                DisplayInfo displayInfo, String deviceId, String deviceVendor, String deviceModelName,
                                CodecSet<VideoCodec> videoCodecs, CodecSet<AudioCodec> audioCodecs, List<Camera> cameras) {
        this.sid = sid;
        this.osVersion = osVersion;
        this.gpu = gpu;
        this.ram = ram;
        this.openGlEsVersion = openGlEsVersion;
        this.displayInfo = displayInfo;
        this.deviceId = deviceId;
        this.deviceVendor = deviceVendor;
        this.deviceModelName = deviceModelName;
        this.videoCodecs = videoCodecs;
        this.audioCodecs = audioCodecs;
        this.cameras = cameras;
    }

    /**
     * Returns the stored list itself; when built by Builder this is the builder's LinkedList,
     * which stays mutable.
     */
    public List<Camera> getCameras() { return cameras; }

    public String getDeviceModelName() {
        return deviceModelName;
    }

    public String getDeviceVendor() {
        return deviceVendor;
    }

    public DisplayInfo getDisplayInfo() {
        return this.displayInfo;
    }

    public String getGpu() {
        return this.gpu;
    }

    public String getOpenGlEsVersion() {
        return this.openGlEsVersion;
    }

    public String getOsVersion() {
        return this.osVersion;
    }

    public long getRam() {
        return this.ram;
    }

    public String getSid() {
        return this.sid;
    }

    @Override
    public String toString() {
        // deviceId is not part of this text; the other fields appear in this order.
        return "BroadcastPolicyStats{" +
                "sid='" + sid + '\'' +
                ", osVersion='" + osVersion + '\'' +
                ", gpu='" + gpu + '\'' +
                ", ram=" + ram +
                ", videoCodecs=" + videoCodecs +
                ", audioCodecs=" + audioCodecs +
                ", openGlEsVersion='" + openGlEsVersion + '\'' +
                ", displayInfo=" + displayInfo +
                ", cameras=" + cameras +
                ", deviceVendor='" + deviceVendor + '\'' +
                ", deviceModelName='" + deviceModelName + '\'' +
                '}';
    }

    /**
     * Adds audio-only limits to the shared codec capabilities: the highest input channel count and
     * the supported sample-rate ranges.
     */
    public static final class AudioCapabilities extends CodecCapabilities {
        private final int maxInputChannelCount;
        private final List<Range<Integer>> sampleRateRanges;

        public int getMaxInputChannelCount() {
            return maxInputChannelCount;
        }

        public List<Range<Integer>> getSampleRateRanges() {
            // Read-only view over the private copy made in the constructor.
            return Collections.unmodifiableList(sampleRateRanges);
        }

        @Override
        public String toString() {
            return "AudioCapabilities{" +
                    "profileLevels=" + profileLevels +
                    ", bitrate=" + bitrate +
                    ", tunneledPlayback=" + tunneledPlayback +
                    ", cbr=" + cbr +
                    ", cq=" + cq +
                    ", vbr=" + vbr +
                    ", maxInputChannelCount=" + maxInputChannelCount +
                    ", sampleRateRanges=" + sampleRateRanges +
                    '}';
        }

        /**
         * Private, so instances come only from the nested Builder.
         */
        private AudioCapabilities(List<CodecProfileLevel> profileLevels, Range<Integer> bitrate, boolean tunneledPlayback,
                                  boolean cbr, boolean cq, boolean vbr, int maxInputChannelCount,
                                  List<Range<Integer>> sampleRateRanges) {
            super(profileLevels, bitrate, tunneledPlayback, cbr, cq, vbr);
            this.maxInputChannelCount = maxInputChannelCount;
            // Copies the ranges, so later changes to the builder's list do not reach this object.
            // A null list throws NullPointerException here, so setSampleRateRanges must be called
            // before build().
            this.sampleRateRanges = new LinkedList<>(sampleRateRanges);
        }

        /**
         * Overrides each inherited setter only to narrow its return type to
         * AudioCapabilities.Builder, so a chain of calls can still reach setMaxInputChannelCount
         * and setSampleRateRanges.
         */
        public static final class Builder extends CodecCapabilities.Builder {
            private int maxInputChannelCount;
            private List<Range<Integer>> sampleRateRanges;

            @Override
            public AudioCapabilities.Builder setBitrate(Range<Integer> bitrate) {
                this.bitrate = bitrate;
                return this;
            }

            @Override
            public AudioCapabilities.Builder setCbr(boolean cbr) {
                this.cbr = cbr;
                return this;
            }

            @Override
            public AudioCapabilities.Builder setCq(boolean cq) {
                this.cq = cq;
                return this;
            }

            public AudioCapabilities.Builder setMaxInputChannelCount(int maxInputChannelCount) {
                this.maxInputChannelCount = maxInputChannelCount;
                return this;
            }

            @Override
            public AudioCapabilities.Builder setProfileLevels(List<CodecProfileLevel> profileLevels) {
                this.profileLevels = profileLevels;
                return this;
            }

            public AudioCapabilities.Builder setSampleRateRanges(List<Range<Integer>> sampleRateRanges) {
                this.sampleRateRanges = sampleRateRanges;
                return this;
            }

            @Override
            public AudioCapabilities.Builder setTunneledPlayback(boolean tunneledPlayback) {
                this.tunneledPlayback = tunneledPlayback;
                return this;
            }

            @Override
            public AudioCapabilities.Builder setVbr(boolean vbr) {
                this.vbr = vbr;
                return this;
            }

            @Override
            public AudioCapabilities build() {
                // Profile levels and sample-rate ranges must be set first, because both are copied
                // and a null list fails. The channel count defaults to 0 and the flags to false
                // when left unset.
                return new AudioCapabilities(profileLevels, bitrate, tunneledPlayback, cbr, cq, vbr,
                        maxInputChannelCount, sampleRateRanges);
            }
        }
    }

    /**
     * Codec whose per-MIME capabilities are AudioCapabilities.
     */
    public static final class AudioCodec extends Codec<AudioCapabilities> {
        private AudioCodec(String name, List<String> supportedTypes, Map<String, AudioCapabilities> capabilities) {
            super(name, supportedTypes, capabilities);
        }

        public static final class Builder extends Codec.Builder<AudioCapabilities> {
            @Override
            public Codec build() {
                // build() is declared to return the raw Codec, so callers cast the result to
                // AudioCodec before passing it to addAudioCodec.
                return new AudioCodec(name, supportedTypes, capabilities);
            }
        }
    }

    /**
     * Collects the device facts one setter at a time. The codec and camera containers start empty
     * and only grow through the add methods.
     */
    public static final class Builder {
        private String mDeviceId;
        private String mDeviceModelName;
        private String mDeviceVendor;
        private DisplayInfo mDisplayInfo;
        private String mGpu;
        private String mOpenGlEsVersion;
        private String mOsVersion;
        private long mRam;
        private String mSid;
        /**
         * Created along with the builder and handed to the built object as is, so codecs added
         * after build() also show up in it.
         */
        private CodecSet<VideoCodec> mVideoCodecs = new CodecSet<>();
        private CodecSet<AudioCodec> mAudioCodecs = new CodecSet<>();
        private List<Camera> mCameras = new LinkedList<>();

        /**
         * hw picks hardware over software and encoder picks encoder over decoder; the same codec
         * may be added more than once.
         */
        public void addAudioCodec(AudioCodec codec, boolean hw, boolean encoder) {
            mAudioCodecs.add(codec, hw, encoder);
        }

        public void addCamera(Camera camera) {
            mCameras.add(camera);
        }

        public void addVideoCodec(VideoCodec codec, boolean hw, boolean encoder) {
            mVideoCodecs.add(codec, hw, encoder);
        }

        public BroadcastPolicyStats build() throws IllegalStateException {
            // For example, a builder with every value set but RAM left at 0 fails this check and
            // throws.
            if (!hasAll()) {
                throw new IllegalStateException("every field should be set before building an instance");
            }

            return new BroadcastPolicyStats(mSid, mOsVersion, mGpu, mRam, mOpenGlEsVersion, mDisplayInfo,
                                            mDeviceId, mDeviceVendor, mDeviceModelName, mVideoCodecs,
                                            mAudioCodecs, mCameras);
        }

        /**
         * Equals hasAllNonGlBound() plus the GPU string, so everything but the GPU can be checked
         * separately.
         */
        public boolean hasAll() {
            return hasAllNonGlBound() && mGpu != null;
        }

        public boolean hasAllNonGlBound() {
            // RAM must be positive, not just non-zero. The codec sets and camera list are created
            // with the builder and never replaced, so their null checks always pass.
            return mSid != null && mOsVersion != null && mRam > 0 && mOpenGlEsVersion != null &&
                   mDisplayInfo != null && mDeviceId != null && mDeviceVendor != null &&
                   mDeviceModelName != null && mVideoCodecs != null && mAudioCodecs != null &&
                   mCameras != null;

        }

        /**
         * setDeviceId, setGpu and setSid return nothing, so unlike the other setters they cannot
         * be chained.
         */
        public void setDeviceId(String deviceId) {
            mDeviceId = deviceId;
        }

        public Builder setDeviceModelName(String deviceModelName) {
            mDeviceModelName = deviceModelName;
            return this;
        }

        public Builder setDeviceVendor(String deviceVendor) {
            mDeviceVendor = deviceVendor;
            return this;
        }

        public Builder setDisplayInfo(DisplayInfo displayInfo) {
            mDisplayInfo = displayInfo;
            return this;
        }

        public void setGpu(String gpu) {
            mGpu = gpu;
        }

        public Builder setOpenGlEsVersion(String openGlEsVersion) {
            mOpenGlEsVersion = openGlEsVersion;
            return this;
        }

        public Builder setOsVersion(String osVersion) {
            mOsVersion = osVersion;
            return this;
        }

        public Builder setRam(long ram) {
            mRam = ram;
            return this;
        }

        public void setSid(String sid) {
            mSid = sid;
        }
    }

    /**
     * Codec whose per-MIME capabilities are VideoCapabilities; its builder's build() also returns
     * the raw Codec type.
     */
    public static final class VideoCodec extends Codec<VideoCapabilities> {
        private VideoCodec(String name, List<String> supportedTypes, Map<String, VideoCapabilities> capabilities) {
            super(name, supportedTypes, capabilities);
        }

        public static final class Builder extends Codec.Builder<VideoCapabilities> {
            @Override
            public Codec build() {
                return new VideoCodec(name, supportedTypes, capabilities);
            }
        }
    }

    /**
     * Adds video-only facts to the shared codec capabilities: the supported size and frame-rate
     * pairs and the adaptive and secure playback flags.
     */
    public static final class VideoCapabilities extends CodecCapabilities {
        private final List<VideoSizeFrameRate> sizeFrameRates;
        private final boolean adaptivePlayback;
        private final boolean securePlayback;

        public List<VideoSizeFrameRate> getSizeFrameRates() {
            return Collections.unmodifiableList(sizeFrameRates);
        }

        public boolean isAdaptivePlayback() {
            return adaptivePlayback;
        }

        public boolean isSecurePlayback() {
            return securePlayback;
        }

        @Override
        public String toString() {
            return "VideoCapabilities{" +
                    "profileLevels=" + profileLevels +
                    ", bitrate=" + bitrate +
                    ", tunneledPlayback=" + tunneledPlayback +
                    ", cbr=" + cbr +
                    ", cq=" + cq +
                    ", vbr=" + vbr +
                    ", sizeFrameRates=" + sizeFrameRates +
                    ", adaptivePlayback=" + adaptivePlayback +
                    ", securePlayback=" + securePlayback +
                    '}';
        }

        private VideoCapabilities(List<CodecProfileLevel> profileLevels, Range<Integer> bitrate, boolean tunneledPlayback,
                                  boolean cbr, boolean cq, boolean vbr, List<VideoSizeFrameRate> sizes,
                                  boolean adaptivePlayback, boolean securePlayback) {
            super(profileLevels, bitrate, tunneledPlayback, cbr, cq, vbr);
            // Copied, so a null sizes list throws NullPointerException and later changes to the
            // caller's list are not seen.
            sizeFrameRates = new LinkedList<>(sizes);
            this.adaptivePlayback = adaptivePlayback;
            this.securePlayback = securePlayback;
        }

        /**
         * Declares its own fields for every value, including those also declared in
         * CodecCapabilities.Builder, and its setters and build() use these fields.
         */
        public static final class Builder extends CodecCapabilities.Builder {
            private boolean adaptivePlayback;
            private Range<Integer> bitrate;
            private boolean cbr;
            private boolean cq;
            private List<CodecProfileLevel> profileLevels;
            private boolean securePlayback;
            private List<VideoSizeFrameRate> sizeFrameRates;
            private boolean tunneledPlayback;
            private boolean vbr;

            public VideoCapabilities.Builder setAdaptivePlayback(boolean adaptivePlayback) {
                this.adaptivePlayback = adaptivePlayback;
                return this;
            }

            @Override
            public VideoCapabilities.Builder setBitrate(Range<Integer> bitrate) {
                this.bitrate = bitrate;
                return this;
            }

            @Override
            public VideoCapabilities.Builder setCbr(boolean cbr) {
                this.cbr = cbr;
                return this;
            }

            @Override
            public VideoCapabilities.Builder setCq(boolean cq) {
                this.cq = cq;
                return this;
            }

            @Override
            public VideoCapabilities.Builder setProfileLevels(List<CodecProfileLevel> profileLevels) {
                this.profileLevels = profileLevels;
                return this;
            }

            public VideoCapabilities.Builder setSecurePlayback(boolean securePlayback) {
                this.securePlayback = securePlayback;
                return this;
            }

            public VideoCapabilities.Builder setSizeFrameRates(List<VideoSizeFrameRate> sizeFrameRates) {
                this.sizeFrameRates = sizeFrameRates;
                return this;
            }

            @Override
            public VideoCapabilities.Builder setTunneledPlayback(boolean tunneledPlayback) {
                this.tunneledPlayback = tunneledPlayback;
                return this;
            }

            @Override
            public VideoCapabilities.Builder setVbr(boolean vbr) {
                this.vbr = vbr;
                return this;
            }

            @Override
            public VideoCapabilities build() {
                // Profile levels and the size and frame-rate list must be set before this call,
                // since both are copied; unset flags are false.
                return new VideoCapabilities(profileLevels, bitrate, tunneledPlayback, cbr, cq, vbr,
                        sizeFrameRates, adaptivePlayback, securePlayback);
            }
        }
    }

    /**
     * One width-by-height pair with the frame-rate range given for it, stored as given.
     */
    public static final class VideoSizeFrameRate {
        private final int width;
        private final int height;
        private final Range<Double> frameRate;

        public VideoSizeFrameRate(int width, int height, Range<Double> frameRate) {
            this.width = width;
            this.height = height;
            this.frameRate = frameRate;
        }

        public Range<Double> getFrameRate() {
            return frameRate;
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }

        @Override
        public String toString() {
            return "VideoSizeFrameRate{" +
                    "width=" + width +
                    ", height=" + height +
                    ", frameRate=" + frameRate +
                    '}';
        }
    }

    /**
     * A profile and level pair stored as plain ints, with no checks.
     */
    public static final class CodecProfileLevel {
        private final int profile;
        private final int level;

        public CodecProfileLevel(int profile, int level) {
            this.profile = profile;
            this.level = level;
        }

        public int getLevel() {
            return level;
        }

        public int getProfile() {
            return profile;
        }

        @Override
        public String toString() {
            return "CodecProfileLevel{" +
                    "profile=" + profile +
                    ", level=" + level +
                    '}';
        }
    }

    /**
     * Sorts codecs into four separate lists by hardware or software and by encoder or decoder,
     * keeping insertion order inside each list.
     */
    public static final class CodecSet<T> {
        private final List<T> hwDecoders = new LinkedList<>();
        private final List<T> hwEncoders = new LinkedList<>();
        private final List<T> swDecoders = new LinkedList<>();
        private final List<T> swEncoders = new LinkedList<>();

        public void add(T item, boolean hw, boolean encoder) {
            List<T> container;
            // For hw=false and encoder=true the item goes to swEncoders; hw=true and encoder=false
            // picks hwDecoders.
            if (hw) {
                container = encoder ? hwEncoders : hwDecoders;
            } else {
                container = encoder ? swEncoders : swDecoders;
            }
            container.add(item);
        }
    }

    /**
     * Plain width and height pair, used for camera resolutions and display size.
     */
    public static final class Size {
        private final int width;
        private final int height;

        public Size(int width, int height) {
            this.width = width;
            this.height = height;
        }

        public int getHeight() {
            return height;
        }

        public int getWidth() {
            return width;
        }

        @Override
        public String toString() {
            return "Size{" +
                    "width=" + width +
                    ", height=" + height +
                    '}';
        }
    }

    public static final class Camera {
        private final List<Size> resolutions;
        private final List<Range<Double>> fpsRanges;
        private final String type;

        public Camera(List<Size> resolutions, List<Range<Double>> fpsRanges, String type) {
            // Wraps the given lists in read-only views without copying. A null list throws
            // NullPointerException, and later changes to the caller's lists still show through the
            // getters.
            this.resolutions = Collections.unmodifiableList(resolutions);
            this.fpsRanges = Collections.unmodifiableList(fpsRanges);
            this.type = type;
        }

        public List<Range<Double>> getFpsRanges() {
            return fpsRanges;
        }

        public List<Size> getResolutions() {
            return resolutions;
        }

        public String getType() {
            return type;
        }

        @Override
        public String toString() {
            return "Camera{" +
                    "resolutions=" + resolutions +
                    ", fpsRanges=" + fpsRanges +
                    ", type=" + type +
                    '}';
        }
    }

    /**
     * Display resolution with its inch and ratio values, stored as given.
     */
    public static final class DisplayInfo {
        private final Size resolution;
        private final double inch;
        private final double ratio;

        public DisplayInfo(Size resolution, double inch, double ratio) {
            this.resolution = resolution;
            this.inch = inch;
            this.ratio = ratio;
        }

        public double getInch() {
            return inch;
        }

        public double getRatio() {
            return ratio;
        }

        public Size getResolution() {
            return resolution;
        }

        @Override
        public String toString() {
            return "DisplayInfo{" +
                    "resolution=" + resolution +
                    ", inch=" + inch +
                    ", ratio=" + ratio +
                    '}';
        }
    }

    /**
     * A named codec with its supported type strings and a map from MIME type to capabilities. Its
     * fields are package-private and stored as given, without copies.
     */
    public abstract static class Codec<T extends CodecCapabilities> {
        final String name;
        final List<String> supportedTypes;
        final Map<String, T> capabilities;

        protected Codec(String name, List<String> supportedTypes,
                        Map<String, T> capabilities) {
            this.name = name;
            this.supportedTypes = supportedTypes;
            this.capabilities = capabilities;
        }

        public abstract static class Builder<T extends CodecCapabilities> {
            protected String name;
            protected List<String> supportedTypes;
            /**
             * ArrayMap keyed by MIME type; adding capabilities for a MIME type already present
             * replaces the earlier entry.
             */
            protected Map<String, T> capabilities = new ArrayMap<>();

            public Builder addCapabilities(String mime, T capabilities) {
                this.capabilities.put(mime, capabilities);
                return this;
            }

            public Builder setName(String name) {
                this.name = name;
                return this;
            }

            public Builder setSupportedTypes(List<String> supportedTypes) {
                this.supportedTypes = supportedTypes;
                return this;
            }

            /**
             * Each concrete subclass creates its own codec type from the collected name, types and
             * capabilities.
             */
            public abstract Codec build();
        }
    }

    /**
     * Limits shared by audio and video codecs: profile and level pairs, a bitrate range, and
     * tunneled playback plus CBR, CQ and VBR support flags.
     */
    public abstract static class CodecCapabilities {
        protected final List<CodecProfileLevel> profileLevels;
        /**
         * Stored as a raw Range and returned as Range<Integer> by getBitrate().
         */
        protected final Range bitrate;
        protected final boolean tunneledPlayback;
        protected final boolean cbr;
        protected final boolean cq;
        protected final boolean vbr;

        protected CodecCapabilities(List<CodecProfileLevel> profileLevels, Range<Integer> bitrate,
                           boolean tunneledPlayback, boolean cbr, boolean cq, boolean vbr) {
            // Copies the list; a null list throws NullPointerException, so every subclass build()
            // needs profile levels set.
            this.profileLevels = new ArrayList<>(profileLevels);
            this.bitrate = bitrate;
            this.tunneledPlayback = tunneledPlayback;
            this.cbr = cbr;
            this.cq = cq;
            this.vbr = vbr;
        }

        public Range<Integer> getBitrate() {
            return bitrate;
        }

        public List<CodecProfileLevel> getProfileLevels() {
            return Collections.unmodifiableList(profileLevels);
        }

        public boolean supportsCbr() {
            return cbr;
        }

        public boolean supportsCq() {
            return cq;
        }

        public boolean supportsTunneledPlayback() {
            return tunneledPlayback;
        }

        public boolean supportsVbr() {
            return vbr;
        }

        /**
         * Each setter returns this builder for chaining, and subclasses override the setters to
         * return their own builder type.
         */
        public abstract static class Builder {
            protected List<CodecProfileLevel> profileLevels;
            protected Range<Integer> bitrate;
            protected boolean tunneledPlayback;
            protected boolean cbr;
            protected boolean cq;
            protected boolean vbr;

            public Builder setBitrate(Range<Integer> bitrate) {
                this.bitrate = bitrate;
                return this;
            }

            public Builder setCbr(boolean cbr) {
                this.cbr = cbr;
                return this;
            }

            public Builder setCq(boolean cq) {
                this.cq = cq;
                return this;
            }

            public Builder setProfileLevels(List<CodecProfileLevel> profileLevels) {
                this.profileLevels = profileLevels;
                return this;
            }

            public Builder setTunneledPlayback(boolean tunneledPlayback) {
                this.tunneledPlayback = tunneledPlayback;
                return this;
            }

            public Builder setVbr(boolean vbr) {
                this.vbr = vbr;
                return this;
            }

            public abstract CodecCapabilities build();
        }
    }
}
