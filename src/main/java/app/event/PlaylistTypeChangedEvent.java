package app.event;

import app.playback.media.MediaType;

/**
 * Posted when the playlist starts holding another type of content (clips, chapters, live).
 */
public class PlaylistTypeChangedEvent {

    private final MediaType listType;

    public PlaylistTypeChangedEvent(MediaType listType) {
        this.listType = listType;
    }

    public MediaType getListType() {
        return listType;
    }
}
