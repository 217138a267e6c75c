/*
 * Maps a track-list response from XML: a root response element holding an optional result with a
 * list of tracks and a total count.
 */
package com.naver.audio.service.music;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * strict = false lets the root ignore elements and attributes that have no matching field.
 */
@Root(name = "response", strict = false)
public class TrackListResponse {
    @Element(required = false)
    private Result result;

    public Result getResult() {
        return this.result;
    }

    @Root
    public static class Result {
        /**
         * Not inline, so the Track entries are expected inside a wrapping tracks element; the list
         * is null when that element is missing.
         */
        @ElementList(required = false)
        private List<Track> tracks;

        @Element(required = false)
        private int trackTotalCount;

        public int getTrackTotalCount() {
            return this.trackTotalCount;
        }

        public List<Track> getTracks() {
            return this.tracks;
        }
    }
}
