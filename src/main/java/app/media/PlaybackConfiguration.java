/*
 * Carries the playback module's settings as an immutable object built through the nested Builder.
 * The Builder takes the service class, the notification factory class and the debug flag up front;
 * setters fill the optional parts and return the same builder for chaining. build() passes the
 * builder to the private constructor, which copies each field. It rejects a missing player factory
 * and puts defaults in place of a missing log report handler or network policy. Getters then
 * expose the copied values unchanged.
 */
package app.media;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.playback.PlayerFactory;
import cache.CacheConfig;
import proxycache.ProxyCache;
import playback.log.LogSink;
import playback.logreport.EmptyLogReportHandler;
import playback.logreport.LogReportHandler;

public class PlaybackConfiguration {
    private final Class<? extends PlaybackService> mediaServiceClazz;
    private final PlayerFactory audioPlayerFactory;
    private final TrackResolver playList;
    private final Class<? extends NotificationFactory> metadataViewFactoryClazz;
    private final Class<? extends PlaybackReceiver> eventReceiverClazz;
    private final Class<? extends ContextIntentHandler> mediaButtonHandlerClazz;
    private final LogReportHandler logReportDao;
    private final AudioDeviceFilter headsetHookEventHandler;
    /**
     * Never null after construction: either the builder's policy or a default with 30/30 timeouts,
     * 3 retries and a retry delay of -1.
     */
    private final NetworkRequestPolicy networkRequestPolicy;
    private final boolean keepForegroundOnFocusLossPaused;
    private final CacheConfig cacheConfig;
    private final boolean preventServiceExecutionOnBg;
    private final LogSink debugLogWriter;
    private final boolean debugMode;
    private final int notificationId;

    public int getNotificationId() {
        return notificationId;
    }

    @NonNull
    public PlayerFactory getAudioPlayerFactory() {return audioPlayerFactory; }

    @Nullable
    public CacheConfig getCacheConfig() {
        return cacheConfig;
    }

    @Nullable
    public LogSink getDebugLogWriter() {
        return debugLogWriter;
    }

    @Nullable
    public Class<? extends PlaybackReceiver> getEventReceiverClazz() {
        return eventReceiverClazz;
    }

    @Nullable
    public AudioDeviceFilter getHeadsetHookEventHandler() {
        return headsetHookEventHandler;
    }

    /**
     * Never null: an EmptyLogReportHandler stands in when the builder had none.
     */
    @NonNull
    public LogReportHandler getLogReportDao() {
        return logReportDao;
    }

    public Class<? extends PlaybackService> getMediaServiceClazz() {
        return mediaServiceClazz;
    }

    @NonNull
    public Class<? extends NotificationFactory> getMetadataViewFactoryClazz() {
        return metadataViewFactoryClazz;
    }

    @NonNull
    public NetworkRequestPolicy getNetworkRequestPolicy() {
        return networkRequestPolicy;
    }

    @Nullable
    public TrackResolver getPlayList() {
        return playList;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public boolean isPreventServiceExecutionOnBg() {
        return preventServiceExecutionOnBg;
    }

    public boolean isKeepForegroundOnFocusLossPaused() {
        return keepForegroundOnFocusLossPaused;
    }

    @Override
    public String toString() {
        return "PlaybackConfiguration{" +
                "mediaServiceClazz=" + mediaServiceClazz +
                ", audioPlayerFactory=" + audioPlayerFactory +
                ", playList=" + playList +
                ", metadataViewFactoryClazz=" + metadataViewFactoryClazz +
                ", eventReceiverClazz=" + eventReceiverClazz +
                ", mediaButtonHandlerClazz=" + mediaButtonHandlerClazz +
                ", logReportDao=" + logReportDao +
                ", headsetHookEventHandler=" + headsetHookEventHandler +
                ", networkRequestPolicy=" + networkRequestPolicy +
                ", shouldKeepForegroundOnFocusLossPaused=" + keepForegroundOnFocusLossPaused +
                ", cacheConfig=" + cacheConfig +
                ", preventServiceExecutionOnBg=" + preventServiceExecutionOnBg +
                ", debugLogWriter=" + debugLogWriter +
                ", isDebugMode=" + debugMode +
                '}';
    }

    /**
     * Checks only the player factory; the service class and notification factory class come from
     * the Builder constructor and are stored as given.
     */
    private PlaybackConfiguration(Builder builder) {
        // Throws IllegalArgumentException when setPlayerFactory was never called or was given
        // null, so build() fails before any field is set.
        if (builder.audioPlayerFactory == null) {
            throw new IllegalArgumentException("audioPlayerFactory == null");
        }
        this.audioPlayerFactory = builder.audioPlayerFactory;
        this.mediaServiceClazz = builder.mediaServiceClazz;
        this.eventReceiverClazz = builder.eventReceiverClazz;
        this.playList = builder.playList;
        this.mediaButtonHandlerClazz = builder.mediaButtonHandlerClazz;
        this.metadataViewFactoryClazz = builder.metadataViewFactoryClazz;

        // Falls back to EmptyLogReportHandler both when setLogReportDao was never called and when
        // it was called with null.
        if (builder.logReportDao != null) {
            this.logReportDao = builder.logReportDao;
        } else {
            this.logReportDao = new EmptyLogReportHandler();
        }
        this.headsetHookEventHandler = builder.headsetHookEventHandler;

        // A null here means setNetworkRequestPolicy was never called, since that setter rejects
        // null. The no-argument NetworkRequestPolicy is then used: 3 retries, delay -1, 30 and 30
        // timeouts.
        if (builder.networkRequestPolicy == null) {
            this.networkRequestPolicy = new NetworkRequestPolicy();
        } else {
            this.networkRequestPolicy = builder.networkRequestPolicy;
        }

        this.notificationId = builder.notificationId;
        this.keepForegroundOnFocusLossPaused = builder.keepForegroundOnFocusLossPaused;

        this.cacheConfig = builder.cacheConfig;
        this.preventServiceExecutionOnBg = builder.preventServiceExecutionOnBg;
        this.debugLogWriter = builder.debugLogWriter;
        this.debugMode = builder.debugMode;
    }

    /**
     * Each setter stores one value and returns this, so calls can be chained and repeated; the
     * last value set for a field wins when build() runs.
     */
    static public class Builder {
        private final Class<? extends PlaybackService> mediaServiceClazz;
        private Class<? extends NotificationFactory> metadataViewFactoryClazz;
        private boolean debugMode;

        private PlayerFactory audioPlayerFactory;
        private TrackResolver playList;
        private Class<? extends PlaybackReceiver> eventReceiverClazz;
        private Class<? extends ContextIntentHandler> mediaButtonHandlerClazz;
        private LogReportHandler logReportDao;
        private AudioDeviceFilter headsetHookEventHandler;
        private NetworkRequestPolicy networkRequestPolicy;
        private int notificationId;
        private boolean keepForegroundOnFocusLossPaused;
        private CacheConfig cacheConfig;
        private boolean preventServiceExecutionOnBg;
        private LogSink debugLogWriter;


        /**
         * The three arguments are the values every configuration gets from construction; the debug
         * flag can't be changed afterwards through this builder.
         */
        public Builder(@NonNull Class<? extends PlaybackService> mediaServiceClazz,
                       @NonNull Class<? extends NotificationFactory> metadataViewFactoryClazz, boolean debugMode) {
            this.mediaServiceClazz = mediaServiceClazz;
            this.metadataViewFactoryClazz = metadataViewFactoryClazz;
            this.debugMode = debugMode;
        }

        /**
         * Each call creates a new PlaybackConfiguration from the builder's current fields, so one
         * builder can produce several configurations.
         */
        public PlaybackConfiguration build() {
            return new PlaybackConfiguration(this);
        }

        public Builder setPlayerFactory(PlayerFactory audioPlayerFactory) {
            this.audioPlayerFactory = audioPlayerFactory;
            return this;
        }

        /**
         * Sori makes its own proxy cache; the one given here is not kept.
         */
        public Builder setProxyCache(ProxyCache proxyCache) {
            return this;
        }

        public Builder setCacheConfig(CacheConfig cacheConfig) {
            this.cacheConfig = cacheConfig;
            return this;
        }

        public Builder setLogSink(LogSink logWriter) {
            this.debugLogWriter = logWriter;
            return this;
        }

        public Builder setSkipBroadcaster(AudioDeviceFilter headsetHookEventHandler) {
            this.headsetHookEventHandler = headsetHookEventHandler;
            return this;
        }

        /**
         * A null argument is not rejected here; the constructor then substitutes the empty
         * handler.
         */
        public Builder setLogReportDao(@NonNull LogReportHandler logReportDao) {
            this.logReportDao = logReportDao;
            return this;
        }

        /**
         * Unlike the other setters, this one rejects null at once with IllegalArgumentException
         * instead of letting build() supply a default.
         */
        public Builder setNetworkRequestPolicy(NetworkRequestPolicy networkRequestPolicy) {
            if (networkRequestPolicy == null) {
                throw new IllegalArgumentException("networkRequestPolicy == null");
            }
            this.networkRequestPolicy = networkRequestPolicy;
            return this;
        }

        public Builder setPlayListProxy(TrackResolver playList) {
            this.playList = playList;
            return this;
        }

        public Builder setEventReceiver(Class<? extends PlaybackReceiver> eventReceiverClazz) {
            this.eventReceiverClazz = eventReceiverClazz;
            return this;
        }
    }
}
