/*
 * Decides ExoPlayer retry delays for one PlaybackSource using the network request policy from the
 * global configuration. Without a configuration it behaves like the default policy; otherwise it
 * stops retries past the retry limit, on non-retryable HTTP status codes, and on other HTTP data
 * source errors for type 3 sources.
 */
package app.audio;

import androidx.annotation.NonNull;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.DefaultLoadErrorHandlingPolicy;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.naver.playback.PlaybackSource;

import java.io.IOException;

import app.media.NetworkRequestPolicy;
import app.media.PlaybackConfigHolder;
import app.media.PlaybackConfiguration;

public class RetryErrorPolicy extends DefaultLoadErrorHandlingPolicy {

	private final PlaybackSource source;

	public RetryErrorPolicy(@NonNull PlaybackSource source, int minLoadableRetryCount) {
		super(minLoadableRetryCount);
		this.source = source;
	}

	@Override
	public long getRetryDelayMsFor(int dataType, long loadDurationMs, IOException exception, int errorCount) {
		PlaybackConfiguration configuration = PlaybackConfigHolder.getConfig();
		if (configuration == null) {
			return super.getRetryDelayMsFor(dataType, loadDurationMs, exception, errorCount);
		}

		NetworkRequestPolicy requestPolicy = configuration.getNetworkRequestPolicy();
		// Returning C.TIME_UNSET stops retrying; with a limit of 3, an error count of 3 is final.
		if (requestPolicy.getMaxRetryCount() <= errorCount) {
			return C.TIME_UNSET;
		} else if (exception instanceof HttpDataSource.InvalidResponseCodeException) {
			int responseCode = ((HttpDataSource.InvalidResponseCodeException) exception).responseCode;
			if (!requestPolicy.isRetryableStatus(responseCode)) {
				return C.TIME_UNSET;
			}
		} else if (exception instanceof HttpDataSource.HttpDataSourceException) {
			if(source.getType() == 3) {
				return C.TIME_UNSET; // retry 없이 실패 처리.
			}
		}
		// Errors that pass every check use the default policy's delay.
		return super.getRetryDelayMsFor(dataType, loadDurationMs, exception, errorCount);
	}
}
