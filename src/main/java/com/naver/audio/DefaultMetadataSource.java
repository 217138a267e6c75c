/*
 * Metadata source that passes null for all five arguments of its MetadataSource parent
 * constructor.
 */
package com.naver.audio;

import com.naver.playback.MetadataSource;

public class DefaultMetadataSource extends MetadataSource {
    public DefaultMetadataSource() {
        super(
                null,
                null,
                null,
                null,
                null);
    }
}
