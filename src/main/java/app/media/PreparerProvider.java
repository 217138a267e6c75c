/*
 * Supplies a new PlaybackSourcePreparer whenever one is requested.
 */
package app.media;

import androidx.annotation.NonNull;

public interface PreparerProvider {

    @NonNull
    PlaybackSourcePreparer createSourcePreparer();
}
