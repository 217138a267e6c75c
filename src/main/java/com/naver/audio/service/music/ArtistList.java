/*
 * Collects Artist entries from XML together with a separately stated artistCount. artistCount is
 * read as given and nothing here derives it from the list, so the two can disagree.
 */
package com.naver.audio.service.music;

import com.naver.playback.InterProcessParamElement;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class ArtistList extends InterProcessParamElement {
    @Element(required = false)
    private int artistCount;

    /**
     * Inline means each artist element sits directly under the parent with no wrapping list
     * element; when there are none the list stays null.
     */
    @ElementList(required = false, inline = true)
    private List<Artist> artist;

    /**
     * Creates the list on first use, so a deserialized object that had no artist elements can
     * still take additions; artistCount is left unchanged.
     */
    public void addArtist(Artist artist) {
        if (this.artist == null)
            this.artist = new ArrayList<>();
        this.artist.add(artist);
    }

    public List<Artist> getArtist() {
        return this.artist;
    }

    public int getArtistCount() {
        return this.artistCount;
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("ArtistList{artist=");
        stringBuilder.append(this.artist);
        stringBuilder.append(", artistCount=");
        stringBuilder.append(this.artistCount);
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
