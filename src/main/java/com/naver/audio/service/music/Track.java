/*
 * Holds one track's metadata mapped from XML by the Simple framework, with getters, setters and a
 * toString for logging. Only trackId is required, so deserializing a track without it throws. The
 * rest are optional: strings stay null, ints read 0 and booleans read false when absent. Artists
 * and album come from nested ArtistList and Album elements, and the Album in turn must carry its
 * own required albumId and albumTitle whenever an album element is present.
 */
package com.naver.audio.service.music;

import com.naver.playback.InterProcessParamElement;

import org.simpleframework.xml.Element;

public class Track extends InterProcessParamElement {
    /**
     * Required element; a track element missing trackId fails the whole read, including any
     * enclosing TrackListResponse or TrackResult.
     */
    @Element
    private String trackId;

    @Element(required = false)
    private String trackTitle;

    /**
     * Nested ArtistList, null when absent; a track's album can carry a separate ArtistList of its
     * own.
     */
    @Element(required = false)
    private ArtistList artistList;

    /**
     * Optional, but when present it is parsed as an Album, whose required albumId and albumTitle
     * must then be there or the read fails.
     */
    @Element(required = false)
    private Album album;

    /**
     * This and the boolean flags that follow are primitives that default to false when their
     * element is missing, so false can also mean the server did not send the flag.
     */
    @Element(required = false)
    private boolean hasLyric;

    @Element(required = false)
    private boolean isMusicianLeague;

    @Element(required = false)
    private boolean isDownload;

    @Element(required = false)
    private boolean isDRM;

    /**
     * Defaults to 0 when absent, as does discNumber, so 0 does not prove a real position.
     */
    @Element(required = false)
    private int trackNumber;

    @Element(required = false)
    private int discNumber;

    @Element(required = false)
    private boolean isPlugAlbum;

    /**
     * Kept as a plain string with no parsing.
     */
    @Element(required = false)
    private String represent;

    @Element(required = false)
    private boolean isGift;

    @Element(required = false)
    private boolean hasVideo;

    /**
     * Despite the is prefix this is a String, not a boolean, so its value is passed through
     * exactly as received.
     */
    @Element(required = false)
    private String isHqs;

    @Element(required = false)
    private boolean isFavorite;

    @Element(required = false)
    private String videoId;

    /**
     * Kept as a String even though it sits next to the numeric fields.
     */
    @Element(required = false)
    private String trackSeq;

    @Element(required = false)
    private boolean isAdult;

    @Element(required = false)
    private boolean isMobileDownload;

    @Element(required = false)
    private boolean isStreaming;

    @Element(required = false)
    private boolean isTopPopular;

    public Album getAlbum() {
        return this.album;
    }

    public ArtistList getArtistList() {
        return this.artistList;
    }

    public int getDiscNumber() {
        return this.discNumber;
    }

    public String getIsHqs() {
        return this.isHqs;
    }

    public String getRepresent() {
        return this.represent;
    }

    public String getTrackId() {
        return this.trackId;
    }

    public int getTrackNumber() {
        return this.trackNumber;
    }

    public String getTrackSeq() {
        return this.trackSeq;
    }

    public String getTrackTitle() {
        return this.trackTitle;
    }

    public String getVideoId() {
        return this.videoId;
    }

    public boolean isAdult() {
        return this.isAdult;
    }

    public boolean isDRM() {
        return this.isDRM;
    }

    public boolean isDownload() {
        return this.isDownload;
    }

    public boolean isFavorite() {
        return this.isFavorite;
    }

    public boolean isGift() {
        return this.isGift;
    }

    /**
     * Named isHasLyric, and isHasVideo below likewise, because the field name already starts with
     * has.
     */
    public boolean isHasLyric() {
        return this.hasLyric;
    }

    public boolean isHasVideo() {
        return this.hasVideo;
    }

    public boolean isMobileDownload() {
        return this.isMobileDownload;
    }

    public boolean isMusicianLeague() {
        return this.isMusicianLeague;
    }

    public boolean isPlugAlbum() {
        return this.isPlugAlbum;
    }

    public boolean isStreaming() {
        return this.isStreaming;
    }

    public boolean isTopPopular() {
        return this.isTopPopular;
    }

    /**
     * The boolean setters drop the is prefix of the field they write, e.g. setAdult writes
     * isAdult.
     */
    public void setAdult(boolean adult) {
        this.isAdult = adult;
    }

    public void setAlbum(Album album) {
        this.album = album;
    }

    public void setArtistList(ArtistList artistList) {
        this.artistList = artistList;
    }

    /**
     * Writes isDRM; the parameter is named in capitals to match the field suffix.
     */
    public void setDRM(boolean DRM) {
        this.isDRM = DRM;
    }

    public void setDiscNumber(int discNumber) {
        this.discNumber = discNumber;
    }

    public void setDownload(boolean download) {
        this.isDownload = download;
    }

    public void setFavorite(boolean favorite) {
        this.isFavorite = favorite;
    }

    public void setGift(boolean gift) {
        this.isGift = gift;
    }

    public void setHasLyric(boolean hasLyric) {
        this.hasLyric = hasLyric;
    }

    public void setHasVideo(boolean hasVideo) {
        this.hasVideo = hasVideo;
    }

    /**
     * Keeps the is prefix because the field is a String and there is no boolean getter pair to
     * align with.
     */
    public void setIsHqs(String isHqs) {
        this.isHqs = isHqs;
    }

    public void setMobileDownload(boolean mobileDownload) {
        this.isMobileDownload = mobileDownload;
    }

    public void setMusicianLeague(boolean musicianLeague) {
        this.isMusicianLeague = musicianLeague;
    }

    public void setPlugAlbum(boolean plugAlbum) {
        this.isPlugAlbum = plugAlbum;
    }

    public void setRepresent(String represent) {
        this.represent = represent;
    }

    public void setStreaming(boolean streaming) {
        this.isStreaming = streaming;
    }

    public void setTopPopular(boolean topPopular) {
        this.isTopPopular = topPopular;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public void setTrackNumber(int trackNumber) {
        this.trackNumber = trackNumber;
    }

    public void setTrackSeq(String trackSeq) {
        this.trackSeq = trackSeq;
    }

    public void setTrackTitle(String trackTitle) {
        this.trackTitle = trackTitle;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    /**
     * Nested objects print through their own toString, so the album's own artistList shows up
     * inside the album text. Quoting is mixed: hasLyric, isMusicianLeague, isDRM and isPlugAlbum
     * are quoted while isDownload and the other flags are not, e.g. hasLyric='false',
     * isDownload=false.
     */
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Track{trackId='");
        stringBuilder.append(this.trackId);
        stringBuilder.append('\'');
        stringBuilder.append(", trackTitle='");
        stringBuilder.append(this.trackTitle);
        stringBuilder.append('\'');
        stringBuilder.append(", artistList=");
        stringBuilder.append(this.artistList);
        stringBuilder.append(", album=");
        stringBuilder.append(this.album);
        stringBuilder.append(", hasLyric='");
        stringBuilder.append(this.hasLyric);
        stringBuilder.append('\'');
        stringBuilder.append(", isMusicianLeague='");
        stringBuilder.append(this.isMusicianLeague);
        stringBuilder.append('\'');
        stringBuilder.append(", isDownload=");
        stringBuilder.append(this.isDownload);
        stringBuilder.append(", isDRM='");
        stringBuilder.append(this.isDRM);
        stringBuilder.append('\'');
        stringBuilder.append(", trackNumber=");
        stringBuilder.append(this.trackNumber);
        stringBuilder.append(", discNumber=");
        stringBuilder.append(this.discNumber);
        stringBuilder.append(", isPlugAlbum='");
        stringBuilder.append(this.isPlugAlbum);
        stringBuilder.append('\'');
        stringBuilder.append(", represent='");
        stringBuilder.append(this.represent);
        stringBuilder.append('\'');
        stringBuilder.append(", isGift=");
        stringBuilder.append(this.isGift);
        stringBuilder.append(", hasVideo=");
        stringBuilder.append(this.hasVideo);
        stringBuilder.append(", isHqs='");
        stringBuilder.append(this.isHqs);
        stringBuilder.append('\'');
        stringBuilder.append(", isFavorite=");
        stringBuilder.append(this.isFavorite);
        stringBuilder.append(", videoId='");
        stringBuilder.append(this.videoId);
        stringBuilder.append('\'');
        stringBuilder.append(", trackSeq='");
        stringBuilder.append(this.trackSeq);
        stringBuilder.append('\'');
        stringBuilder.append(", isAdult=");
        stringBuilder.append(this.isAdult);
        stringBuilder.append(", isMobileDownload=");
        stringBuilder.append(this.isMobileDownload);
        stringBuilder.append(", isStreaming=");
        stringBuilder.append(this.isStreaming);
        stringBuilder.append(", isTopPopular=");
        stringBuilder.append(this.isTopPopular);
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
