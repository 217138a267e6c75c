/*
 * Wraps a SimpleExoPlayer that is rebuilt on every load, turning a PlaybackSource into an
 * ExoPlayer media source through a provider from the factory and routing audio through processors
 * gathered from the configured effects. Player events become PlayerListener calls: the first ready
 * state after a load reports onPrepared, errors become PlaybackException subclasses, and ID3
 * metadata is flattened into a string map. Positions and durations of type 3 sources are reported
 * relative to the current period's offset in its window. Volume fades run by repeated stepFadeOut
 * calls against a table of descending levels that applyFadeOutVolumeMap can replace.
 */
package app.audio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.util.Log;

import androidx.annotation.FloatRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.MetadataOutput;
import com.google.android.exoplayer2.metadata.id3.PrivFrame;
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame;
import com.google.android.exoplayer2.metadata.id3.UrlLinkFrame;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceEventListener;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultAllocator;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.naver.playback.PlaybackSource;
import com.naver.playback.effect.AudioEffectParams;
import com.naver.playback.exception.AudioPlaybackException;
import com.naver.playback.exception.ExpiredCdnUrlException;
import com.naver.playback.exception.PlaybackException;
import com.naver.playback.timeline.SeekOnStartOptions;
import com.naver.playback.timeline.TimelineOptions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import playback.log.DefaultPlaybackError;
import playback.log.Logger2;
import app.playback.PlaybackMetrics;
import app.util3.BitFlagUtils;

class ExoAudioPlayer2 {

	private static final String TAG = "i";

	/**
	 * Descending volume levels used by stepFadeOut until applyFadeOutVolumeMap replaces them.
	 * Each step moves to the first level below the current volume, so from 1.0 the sequence is
	 * 0.9, 0.7 and on down to 0.0.
	 */
	private static final Float[] FADE_OUT_LEVELS = new Float[] { 0.9f, 0.7f, 0.5f, 0.3f, 0.1f, 0.0f };

	/**
	 * Callbacks come from the player's event listener and metadata output; onPrepared fires at
	 * most once per load, while onPlayerStateChanged fires on every state change, including the
	 * one that triggered onPrepared.
	 */
	public interface PlayerListener {
		void onPrepared(@NonNull ExoAudioPlayer2 player);

		void onError(@NonNull PlaybackException error);

		void onPlayerStateChanged(boolean playWhenReady, int playbackState);

		void onMetadataChanged(@Nullable HashMap<String, String> metadata);
	}

	private Context context;
	private PlayerListener listener;
	private SimpleExoPlayer player;
	private AudioPlayerFactory playbackConfig;
	private PlaybackSource source;
	private MediaSourceProvider sourceProvider;
	private PlaybackSource requestedSource;
	private AudioEffectManager effectManager;
	private Timeline.Period period;
	/**
	 * Descending fade table read by stepFadeOut; it starts as FADE_OUT_LEVELS and is replaced
	 * wholesale by applyFadeOutVolumeMap, so a replaced table persists across loads.
	 */
	private Float[] fadeVolumes;
	private HashMap<String, String> metadata;
	private DrmSessionConfig drmProvider;

	/**
	 * False from construction and from each load until the player first reaches STATE_READY; it
	 * gates onPrepared and the expired-URL error mapping.
	 */
	private boolean ready;

	ExoAudioPlayer2(@NonNull Context context, @Nullable PlayerListener listener, @NonNull AudioPlayerFactory playbackConfig) {
		Logger2.info(TAG, "ExoAudioPlayerImpl() : " + hashCode());
		this.context = context.getApplicationContext();
		this.fadeVolumes = FADE_OUT_LEVELS;
		this.listener = listener;
		this.playbackConfig = playbackConfig;
		this.effectManager = new AudioEffectManager(this.context, playbackConfig.getEffects());
		this.ready = false;
	}

	/**
	 * Buffer durations default to 15 s minimum, 50 s maximum, 2.5 s before playback starts and 5 s
	 * before it resumes after a rebuffer, and time thresholds take priority over size limits.
	 */
	private DefaultLoadControl createLoadControl() {

		int minBufferMs = 15000;
		int maxBufferMs = 50000;
		int bufferForPlaybackMs = 2500;
		int bufferForPlaybackAfterRebufferMs = 5000;

		// When the factory supplies this policy object, its four getters replace all four defaults
		// in order: minimum, maximum, start and after-rebuffer durations, each in milliseconds.
		PlaybackMetrics metrics = playbackConfig.getTimeoutPolicy();
		if(metrics != null) {
			minBufferMs = metrics.getRetryCount();
			maxBufferMs = metrics.getDroppedFrames();
			bufferForPlaybackMs = metrics.getBufferSize();
			bufferForPlaybackAfterRebufferMs = metrics.getBufferCount();
		}

		DefaultLoadControl loadControl = new DefaultLoadControl.Builder()
			.setAllocator(new DefaultAllocator(true, C.DEFAULT_BUFFER_SEGMENT_SIZE))
			.setBufferDurationsMs(minBufferMs, maxBufferMs, bufferForPlaybackMs, bufferForPlaybackAfterRebufferMs)
			.setPrioritizeTimeOverSizeThresholds(true)
			.createDefaultLoadControl();
		return loadControl;
	}

	private final Player.EventListener playerListener = new Player.EventListener() {
		@Override
		public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
		}

		// Maps the player error to a single PlaybackException, reports the raw error to the DRM
		// config if one was loaded, then passes the mapped exception to the listener.
		@Override
		public void onPlayerError(@NonNull ExoPlaybackException error) {
			Logger2.error(TAG, "[" + hashCode() + "] ExoAudioPlayerImpl.onPlayerError() = [" + Log.getStackTraceString(error) + "]");
			PlaybackException playbackException = null;
			Throwable cause = error.getCause();
			if (cause instanceof HttpDataSource.InvalidResponseCodeException) {
				HttpDataSource.InvalidResponseCodeException responseException = (HttpDataSource.InvalidResponseCodeException) cause;
				int responseCode = responseException.responseCode;
				// A 400 response counts as an expired CDN URL only once playback has been ready; a
				// 400 before that falls through to the generic AudioPlaybackException below.
				if (responseCode == 400 && ready) {
					// expired url...
					playbackException = new ExpiredCdnUrlException(responseException.getMessage(), requestedSource, responseCode, getAdjustedPosition(), getAdjustedDuration());
				}
			} else if(cause instanceof ParserException) {
				String causeMessage = cause.getMessage();
				// A parser failure mentioning a missing sync byte is logged as an extra error
				// event but is still reported as the generic exception.
				if (causeMessage != null && causeMessage.contains("Cannot find sync byte")) {
					Logger2.error(new DefaultPlaybackError("HLS_SYNC_BYTE_ERROR", error.getMessage() + " : " + source));
				}
			}
			if (sourceProvider != null) {
				sourceProvider.isPrepared();
			}
			if (playbackException == null) {
				playbackException = new AudioPlaybackException(requestedSource, Log.getStackTraceString(error));
			}
			if (drmProvider != null) {
				drmProvider.reportError(error);
			}
			if (listener != null) {
				listener.onError(playbackException);
			}
		}

		// Before the first ready state, STATE_READY flips ready and reports onPrepared, while
		// STATE_ENDED calls isPrepared on the provider; after that only the pass-through call
		// below runs.
		@Override
		public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
			if (!ready) {
				if (playbackState == Player.STATE_READY) {
					ready = true;
					if (listener != null) {
						listener.onPrepared(ExoAudioPlayer2.this);
					}
				} else if(playbackState == Player.STATE_ENDED && sourceProvider != null) {
					sourceProvider.isPrepared();
				}
			}
			if (listener != null) {
				listener.onPlayerStateChanged(playWhenReady, playbackState);
			}
		}

		@Override
		public void onPositionDiscontinuity(int reason) {
			Logger2.warn(TAG, "[" + ExoAudioPlayer2.this.hashCode() + "] ExoAudioPlayerImpl.onPositionDiscontinuity() : reason = " + reason);
		}

		@Override
		public void onTimelineChanged(Timeline timeline, @Nullable Object manifest, int reason) {
			Player.EventListener.super.onTimelineChanged(timeline, manifest, reason);
		}

		@Override
		public void onSeekProcessed() {

		}
	};

	/**
	 * Builds a fresh map per callback, so keys from earlier metadata are not carried over, and a
	 * later entry with the same key overwrites an earlier one.
	 */
	@NonNull
	private HashMap<String, String> parseMetadata(Metadata rawMetadata) {
		HashMap<String, String> metadata = new HashMap<>();
		for (int i = 0; i < rawMetadata.length(); i++) {
			Metadata.Entry entry = rawMetadata.get(i);
			if (entry != null) {
				if (entry instanceof TextInformationFrame) {
					TextInformationFrame textFrame = (TextInformationFrame) entry;
					String metaKey = textFrame.id;
					metadata.put(metaKey, textFrame.value);
					continue;
				}
				// Private frames are decoded only when their owner matches the fixed owner string;
				// any other private frame adds no key.
				if (entry instanceof PrivFrame) {
					String owner = ((PrivFrame) entry).owner;
					if ("naver".equals(owner)) {
						parsePrivFrame(entry, metadata);
					}
					continue;
				}
				if (entry instanceof UrlLinkFrame) {
					UrlLinkFrame frame = (UrlLinkFrame) entry;
					metadata.put(frame.id, frame.url);
					continue;
				}
				// Any other entry type falls back to its toString, split at the first colon
				// followed by whitespace; for example "ABC: value=Song" yields key "ABC" and value
				// "Song" once the leading "value=" is removed. Strings without that separator add
				// nothing.
				String formatted = entry.toString();
				String[] keyVal = formatted.split(":\\s+", 2);
				if (keyVal.length == 2) {
					String metaKey = keyVal[0];
					String metaVal = keyVal[1];
					if (metaKey != null && metaVal != null) {
						metadata.put(metaKey, metaVal.replaceFirst("^value=", ""));
						if ("PRIV".equals(metaKey)) {
							parsePrivFrame(entry, metadata);
						}
					}
				}
			}
		}
		return metadata;
	}

	/**
	 * Expects private data whose first byte names the text encoding and whose remaining bytes hold
	 * records separated by "#VALUE#", each a key and value separated by "#KEY#". Null or empty
	 * data adds nothing, and a decoding failure is only logged.
	 */
	private void parsePrivFrame(Metadata.Entry entry, HashMap<String, String> metaData) {
		if (!(entry instanceof PrivFrame)) return;
		byte[] data = ((PrivFrame) entry).privateData;
		if (data == null || data.length == 0) return;
		String encoding;
		// Byte 0 selects US-ASCII, 3 selects UTF-8, and every other value falls back to UTF-16.
		switch (data[0]) {
			case 0: {
				encoding = "US-ASCII";
				break;
			}
			case 3:
				encoding = "UTF-8";
				break;
			default: {
				encoding = "UTF-16";
				break;
			}
		}
		byte[] intermediate = new byte[data.length - 1];
		System.arraycopy(data, 1, intermediate, 0, data.length - 1);
		try {
			String rawString = new String(intermediate, encoding);
			// For example "title#KEY#Song#VALUE#artist#KEY#Band" gives title=Song and artist=Band;
			// a record with no "#KEY#" or with more than one is skipped.
			String[] splits = rawString.split("#VALUE#");
			for (String element : splits) {
				String[] keyValue = element.split("#KEY#");
				if (keyValue.length == 2) {
					metaData.put(keyValue[0], keyValue[1]);
				}
			}
		} catch (Exception ex) {
			Logger2.warn(Log.getStackTraceString(ex));
		}
	}

	/**
	 * For type 3 sources the duration is shortened by the period's offset in its window and
	 * clamped at zero, e.g. 600000 ms with a 120000 ms offset gives 480000 ms.
	 */
	private long getAdjustedDuration() {
		long duration = player.getDuration();
		if(sourceProvider.getSource().getType() == 3) {
			long start = getWindowStartPositionMs();
			duration = Math.max(duration - start, 0);
		}
		return duration;
	}

	/**
	 * Uses the same offset and clamping as the duration, so a position of 100000 ms with a 120000
	 * ms offset reports 0.
	 */
	private long getAdjustedPosition() {
		if(player == null) return 0;
		long position = player.getCurrentPosition();
		if(sourceProvider.getSource().getType() == 3) {
			long start = getWindowStartPositionMs();
			return Math.max(position - start, 0);
		}
		return position;
	}

	/**
	 * Returns the current period's offset within its window; it is 0 when the timeline is empty or
	 * after release has cleared the reused period object.
	 */
	private long getWindowStartPositionMs() {
		Timeline timeline = player.getCurrentTimeline();
		if (timeline != null && !timeline.isEmpty() && period != null) {
			int periodIndex = player.getCurrentPeriodIndex();
			Timeline.Period currentPeriod = timeline.getPeriod(periodIndex, period);
			if(currentPeriod != null) {
				return currentPeriod.getPositionInWindowMs();
			}
		}
		return 0;
	}



	/**
	 * Each load releases any earlier player and builds a new one, so the listeners, the load
	 * control and the effect processors are bound again for every source, and the volume argument
	 * is applied before preparing.
	 */
	public void load(@NonNull PlaybackSource source, boolean playWhenReady, @FloatRange(from = 0.0f, to = 1.0f) float volume) {
		Logger2.info(TAG, "[" + hashCode() + "] ExoAudioPlayerImpl.load() : + " + source.getAudioUrl());

		// The DRM config is fetched again on every load and kept in the field so player errors can
		// be reported to it.
		DrmSessionConfig drmProvider = this.drmProvider =  playbackConfig.getDrmConfig();
		DrmSessionManager drmSessionManager = (drmProvider != null) ? drmProvider.getDrmSessionManager() : null;
		DefaultLoadControl loadControl = createLoadControl();
		if (player != null) {
			player.release();
		}
		// The previous provider gets prepare called before it is replaced by one created for the
		// new source.
		if (this.sourceProvider != null) {
			sourceProvider.prepare();
		}

		this.source = source;
		this.sourceProvider = playbackConfig.createMediaSourceProvider(context, source);
		// The DRM session manager goes with the media source, not the player (ExoPlayer 2.12 on).
		sourceProvider.setDrmSessionManager(drmSessionManager);

		// The renderers factory collects the effects' audio processors at this point, so the set
		// of processors stays fixed until the next load.
		player = new SimpleExoPlayer.Builder(context, effectManager.createRenderersFactory(sourceProvider))
				.setTrackSelector(new DefaultTrackSelector(context)).setLoadControl(loadControl).build();
		player.addListener(playerListener);
		player.addMetadataOutput(new MetadataOutput() {
			@Override
			public void onMetadata(@NonNull Metadata metadata) {
				Logger2.debug(TAG, "[" + hashCode() + "] onTimedMetadata() callback...");
				HashMap<String, String> parsed = parseMetadata(metadata);
				ExoAudioPlayer2.this.metadata = parsed;
				Logger2.debug(TAG, "[" + hashCode() + "] Audio metadata result : " + ExoAudioPlayer2.this.metadata);
				if(listener != null) {
					listener.onMetadataChanged(parsed);
				}
			}
		});
		this.requestedSource = source;
		this.period = new Timeline.Period();

		// Reset after the new player is built so that the first STATE_READY of this load reports
		// onPrepared again.
		this.ready = false;
		player.setVolume(volume);

		long seekPosition = 0;
		// Only SeekOnStartOptions supply a start position; any other timeline options start at 0.
		TimelineOptions options = source.getTimelineOptions();
		if(options instanceof SeekOnStartOptions) {
			SeekOnStartOptions startOptions = (SeekOnStartOptions) options;
			seekPosition = startOptions.getSeekPosition();
		}

		MediaSource mediaSource = sourceProvider.createMediaSource();
		// Load errors with a known URI are only logged here; this listener reports nothing to the
		// PlayerListener.
		mediaSource.addEventListener(new Handler(), new MediaSourceEventListener() {
			@Override
			public void onLoadError(int windowIndex, @Nullable MediaSource.MediaPeriodId mediaPeriodId, LoadEventInfo loadEventData, MediaLoadData mediaLoadData, IOException error, boolean wasCanceled) {
				if(loadEventData != null && loadEventData.uri != null) {
					Logger2.error("## invalid streaming uri : " + loadEventData.uri + ", error : " + Log.getStackTraceString(error));
					Logger2.error(new DefaultPlaybackError("URI_LOAD_ERROR", "uri : " + loadEventData.uri.toString() + ", error : " + Log.getStackTraceString(error)));
				}
			}
		});
		// Seeking before prepare, with resetPosition false, makes playback begin at the requested
		// start position instead of 0.
		player.seekTo(seekPosition);
		player.prepare(mediaSource, false, true);
		player.setPlayWhenReady(playWhenReady);
	}

	public void pause() {
		if (player == null) return;
		Logger2.info(TAG, "[" + hashCode() + "] ExoAudioPlayerImpl.pause()");
		player.setPlayWhenReady(false);
	}

	public void play() {
		if (player == null) return;
		Logger2.info(TAG, "[" + hashCode() + "] ExoAudioPlayerImpl.play()");
		player.setPlayWhenReady(true);

		// When play is called on an ended player it also seeks to one millisecond before the
		// adjusted duration.
		if(isEnded()) {
			seekTo(getDuration() - 1);
		}
	}

	public void release() {
		Logger2.info(TAG, "[" + hashCode() + "] ExoAudioPlayerImpl.release()");
		if (player != null) {
			player.removeListener(playerListener);
			player.release();
		}

		// Clearing the period makes later window-offset lookups return 0.
		period = null;
		if(effectManager != null) {
			effectManager.releaseEffects();
		}
		if(sourceProvider != null) {
			sourceProvider.prepare();
		}
	}

	/**
	 * Seeking is ignored when the source's playback flags carry flag 2, checked before the
	 * null-player check.
	 */
	public void seekTo(long position) {
		if(sourceProvider != null && BitFlagUtils.hasFlag(sourceProvider.getSource().getPlaybackFlags(), 2)) return;

		if (player == null) return;
		final long duration = getDuration();
		Logger2.info(TAG, "[" + hashCode() + "] ExoAudioPlayerImpl.seekTo() [" + position + "/" + duration + "]");
		player.seekTo(position);
	}

	public void setAudioEffect(@Nullable AudioEffectParams params) {
		if(effectManager != null) {
			effectManager.setEffectParams(params);
		}
	}

	/**
	 * Speed changes are ignored when the playback flags carry flag 1; otherwise a speed of -1
	 * becomes 0.01.
	 */
	public void setSpeed(float speed) {
		if(sourceProvider != null && BitFlagUtils.hasFlag(sourceProvider.getSource().getPlaybackFlags(), 1)) return;

		if (player == null) return;
		Logger2.debug(TAG, "[" + hashCode() + "] ExoAudioPlayerImpl.setSpeed() speed = [" + speed + "]");
		// speed = 0는 허용하지 않으므로.
		player.setPlaybackParameters(new PlaybackParameters(Math.max(speed, 0.01f)));
	}

	public void setVolume(@FloatRange(from = 0.0f, to = 1.0f) float volume) {
		Logger2.verbose(TAG, "[" + hashCode() + "] ExoAudioPlayerImpl.setVolume() [" + volume + "]");
		// Out-of-range values are logged but ignored rather than clamped, so 1.2 leaves the volume
		// unchanged.
		if (volume < 0 || volume > 1) return;
		if (player == null) return;
		player.setVolume(volume);
	}

	public void stop() {
		if (player == null) return;
		Logger2.info(TAG, "[" + hashCode() + "] ExoAudioPlayerImpl.stop()");
		player.stop();
		// The player is stopped but kept, while the provider is released.
		if(sourceProvider != null) {
			sourceProvider.release();
		}
	}

	/**
	 * Replaces the fade table with evenly spaced levels from 1.0 down to 0.0; invalid arguments
	 * are logged and leave the current table untouched.
	 */
	public void applyFadeOutVolumeMap(int minSliceDuration, int approximateDuration) {
		if(minSliceDuration <= 0) {
			Logger2.error("## applyFadeOutVolumeMap() failed : minSliceDuration <= 0");
			return;
		}

		if(approximateDuration <= minSliceDuration) {
			Logger2.warn("## applyFadeOutVolumeMap() failed : approximateDuration <= minSliceDuration");
			return;
		}

		ArrayList<Float> fadeoutVolumes = new ArrayList<>();
		// Integer division, so 1000 and 250 give 4 slices with step 1/3: 1.0, 0.667, 0.333, 0.0.
		// With 300 and 200 the count is 1, the table becomes empty and stepFadeOut returns false
		// at once.
		int sliceCount = approximateDuration / minSliceDuration;
		if(sliceCount > 1) {
			float step = 1.0f / (sliceCount - 1);
			for (int i = 0; i < sliceCount; i++) {
				float volume = 1.0f - (i * step);
				fadeoutVolumes.add(volume / 1.0f);
			}
		}
		this.fadeVolumes = fadeoutVolumes.toArray(new Float[0]);
	}

	/**
	 * Lowers the volume to the first table level below the current volume and returns true, or
	 * returns false when no level is lower; at 0.8 with the default table it sets 0.7. It also
	 * returns true when there is no player.
	 */
	boolean stepFadeOut() {
		if(player == null) return true; // end.

		for (Float fadeVolume : fadeVolumes) {
			if(player.getVolume() <= fadeVolume) {
				continue;
			}
			player.setVolume(fadeVolume);
			return true;
		}
		return false;
	}


	@Nullable
	public PlaybackSource getSource() {
		return source;
	}

	public HashMap<String, String> getMetadata() {
		return metadata;
	}

	public int getBufferedPercentage() {
		if(player == null) return 0;
		return player.getBufferedPercentage();
	}

	@SuppressLint("WrongConstant")
	public long getDuration() {
		// Duration and position both read 0 with no player or in STATE_IDLE, before any
		// window-offset adjustment is attempted.
		return (player == null || player.getPlaybackState() == Player.STATE_IDLE) ? 0 : getAdjustedDuration();
	}


	@SuppressLint("WrongConstant")
	public long getPosition() {
		return (player == null || player.getPlaybackState() == Player.STATE_IDLE) ? 0 : getAdjustedPosition();
	}

	public float getVolume() {
		// Reports full volume when no player exists yet.
		return (player == null) ? 1.0f : player.getVolume();
	}

	@SuppressLint("WrongConstant")
	public boolean isEnded() {
		return (player == null) ? false : player.getPlaybackState() == Player.STATE_ENDED;
	}

	/**
	 * Forwards to the provider's isPrepared, the same call made on player errors and on an end
	 * before the first ready state.
	 */
	public void resumeSource() {
		if (sourceProvider != null) {
			sourceProvider.isPrepared();
		}
	}

}
