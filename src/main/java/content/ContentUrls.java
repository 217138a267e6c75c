package content;

import android.net.Uri;

import app.content.type.LogReporter;

/**
 * Web links of contents, for callers that name them through this class.
 */
public final class ContentUrls {
    private ContentUrls() {
    }

    public static Uri getEpisodeUrl(int episodeNo) {
        return LogReporter.INSTANCE.episodeUrl(episodeNo);
    }
}
