/*
 * Holds one album's data as read from XML by the Simple framework, and offers getters, setters and
 * a toString for logging. albumId and albumTitle are required elements, so reading XML that lacks
 * either one throws instead of returning a half-filled album. The other four elements are optional
 * and stay null when absent. The album's artists come from a nested ArtistList element, not from a
 * flat field.
 */
package com.naver.audio.service.music;

import com.naver.playback.InterProcessParamElement;

import org.simpleframework.xml.Element;

public class Album extends InterProcessParamElement {
    /**
     * Optional, like the next three fields: when the element is missing the field stays null, so
     * every caller of these getters must allow for null.
     */
    @Element(required = false)
    private String albumImg;

    @Element(required = false)
    private String genreNameList;

    @Element(required = false)
    private String albumReleaseDate;

    /**
     * Nested element mapped through ArtistList's own annotations; it is null when the album has no
     * artistList element, so check it before calling getArtist on it.
     */
    @Element(required = false)
    private ArtistList artistList;

    /**
     * Required: a document without albumId fails to deserialize, although setAlbumId can still
     * store null afterwards.
     */
    @Element
    private String albumId;

    @Element
    private String albumTitle;

    public String getAlbumId() {
        return this.albumId;
    }

    public String getAlbumImg() {
        return this.albumImg;
    }

    public String getAlbumReleaseDate() {
        return this.albumReleaseDate;
    }

    public String getAlbumTitle() {
        return this.albumTitle;
    }

    public ArtistList getArtistList() {
        return this.artistList;
    }

    public String getGenreNameList() {
        return this.genreNameList;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public void setAlbumImg(String albumImg) {
        this.albumImg = albumImg;
    }

    public void setAlbumReleaseDate(String albumReleaseDate) {
        this.albumReleaseDate = albumReleaseDate;
    }

    public void setAlbumTitle(String albumTitle) {
        this.albumTitle = albumTitle;
    }

    public void setArtistList(ArtistList artistList) {
        this.artistList = artistList;
    }

    public void setGenreNameList(String genreNameList) {
        this.genreNameList = genreNameList;
    }

    /**
     * String fields are wrapped in single quotes and artistList is expanded through its own
     * toString, so a missing value prints as the text null, e.g. Album{albumId='7',
     * albumTitle='T', albumImg='null', ..., artistList=null}.
     */
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Album{albumId='");
        stringBuilder.append(this.albumId);
        stringBuilder.append('\'');
        stringBuilder.append(", albumTitle='");
        stringBuilder.append(this.albumTitle);
        stringBuilder.append('\'');
        stringBuilder.append(", albumImg='");
        stringBuilder.append(this.albumImg);
        stringBuilder.append('\'');
        stringBuilder.append(", genreNameList='");
        stringBuilder.append(this.genreNameList);
        stringBuilder.append('\'');
        stringBuilder.append(", albumReleaseDate='");
        stringBuilder.append(this.albumReleaseDate);
        stringBuilder.append('\'');
        stringBuilder.append(", artistList=");
        stringBuilder.append(this.artistList);
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
