/*
 * Holds one artist's data mapped from XML by the Simple framework, with getters and setters for
 * every field. Each element is optional, so a missing string stays null, a missing count reads as
 * 0 and a missing flag reads as false. Artist objects are usually collected by ArtistList, which
 * Album and Track both nest.
 */
package com.naver.audio.service.music;

import com.naver.playback.InterProcessParamElement;

import org.simpleframework.xml.Element;

public class Artist extends InterProcessParamElement {
    /**
     * A primitive int, so an absent element and a real count of zero both read as 0; the same
     * holds for artistAlbumCount.
     */
    @Element(required = false)
    private int artistTrackCount;

    @Element(required = false)
    private String artistId;

    @Element(required = false)
    private int artistAlbumCount;

    @Element(required = false)
    private String artistName;

    @Element(required = false)
    private String artistImg;

    /**
     * Defaults to false when absent; its getter is isGroup() and its setter is setGroup(), so only
     * the field name carries the is prefix.
     */
    @Element(required = false)
    private boolean isGroup;

    @Element(required = false)
    private String shareUrl;

    public int getArtistAlbumCount() {
        return this.artistAlbumCount;
    }

    public String getArtistId() {
        return this.artistId;
    }

    public String getArtistImg() {
        return this.artistImg;
    }

    public String getArtistName() {
        return this.artistName;
    }

    public int getArtistTrackCount() {
        return this.artistTrackCount;
    }

    public String getShareUrl() {
        return this.shareUrl;
    }

    public boolean isGroup() {
        return this.isGroup;
    }

    public void setArtistAlbumCount(int artistAlbumCount) {
        this.artistAlbumCount = artistAlbumCount;
    }

    public void setArtistId(String artistId) {
        this.artistId = artistId;
    }

    public void setArtistImg(String artistImg) {
        this.artistImg = artistImg;
    }

    public void setArtistName(String artistName) {
        this.artistName = artistName;
    }

    public void setArtistTrackCount(int artistTrackCount) {
        this.artistTrackCount = artistTrackCount;
    }

    public void setGroup(boolean group) {
        this.isGroup = group;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    /**
     * Counts and the group flag print unquoted while strings are quoted, e.g. Artist{artistId='5',
     * artistName='N', artistImg='null', isGroup=false, artistTrackCount=0, ...}.
     */
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Artist{artistId='");
        stringBuilder.append(this.artistId);
        stringBuilder.append('\'');
        stringBuilder.append(", artistName='");
        stringBuilder.append(this.artistName);
        stringBuilder.append('\'');
        stringBuilder.append(", artistImg='");
        stringBuilder.append(this.artistImg);
        stringBuilder.append('\'');
        stringBuilder.append(", isGroup=");
        stringBuilder.append(this.isGroup);
        stringBuilder.append(", artistTrackCount=");
        stringBuilder.append(this.artistTrackCount);
        stringBuilder.append(", artistAlbumCount=");
        stringBuilder.append(this.artistAlbumCount);
        stringBuilder.append(", shareUrl='");
        stringBuilder.append(this.shareUrl);
        stringBuilder.append('\'');
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
