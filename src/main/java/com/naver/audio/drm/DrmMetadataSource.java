/*
 * Metadata source type held by PallyconDrmTrackItem; it passes five nulls to MetadataSource, and
 * its protected constructor limits creation to this package and subclasses.
 */
package com.naver.audio.drm;

import com.naver.playback.MetadataSource;

public class DrmMetadataSource extends MetadataSource {

    protected DrmMetadataSource() {
        super(
                null,
                null,
                null,
                null,
                null);
    }
}
