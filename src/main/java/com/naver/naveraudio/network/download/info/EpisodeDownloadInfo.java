/*
 * Holds the download record for one episode, adding channel and episode numbers, channel name,
 * episode title and thumbnail URL to DownloadInfo2. getKey, equals and hashCode all use the
 * channel/episode pair, and equals also requires the base class check to pass. @Parcel lets
 * Parceler copy these fields through the generated wrapper.
 */
package com.naver.naveraudio.network.download.info;

import androidx.annotation.NonNull;

import app.download5.DownloadInfo2;

import app.download3.DownloadType;

import app.util3.StringUtils;

import org.parceler.Parcel;

@Parcel
public class EpisodeDownloadInfo extends DownloadInfo2 {

    private int channelNo;
    private int episodeNo;
    @NonNull
    private String channelName = "";
    @NonNull
    private String episodeTitle = "";
    /**
     * thumbnailUrl has no default and stays null until it is set.
     */
    private String thumbnailUrl;

    /**
     * Builds the key from the two numbers joined by an underscore. For example, channel 12 and
     * episode 345 give "12_345".
     */
    public static String generateKey(int channelNo, int episodeNo) {
        return channelNo + "_" + episodeNo;
    }

    public EpisodeDownloadInfo(DownloadType downloadType) {
        super(downloadType);
    }

    public EpisodeDownloadInfo(String path, String fileName, DownloadType downloadType) {
        super(path, fileName, downloadType);
    }

    @Override
    public boolean equals(Object o) {
        // instanceof is false for null, so null is never equal.
        if (!(o instanceof EpisodeDownloadInfo)) {
            return false;
        }

        if (!super.equals(o)) {
            return false;
        }

        EpisodeDownloadInfo compareObj = (EpisodeDownloadInfo) o;
        // Beyond the base class check, only the two numbers are compared. Names, title and
        // thumbnail do not affect equality.
        return (compareObj.getChannelNo() == this.channelNo && compareObj.getEpisodeNo() == episodeNo);
    }

    @Override
    public String getKey() {
        return generateKey(channelNo, episodeNo);
    }

    @NonNull
    public String getChannelName() {
        return channelName;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public int getEpisodeNo() {
        return episodeNo;
    }

    @NonNull
    public String getEpisodeTitle() {
        return episodeTitle;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    @Override
    public int hashCode() {
        // Uses the same two numbers as equals, so equal records hash alike. For example, channel 1
        // and episode 2 give 31*17+1 = 528, then 31*528+2 = 16370.
        int result = 17;
        result = 31 * result + getChannelNo();
        result = 31 * result + getEpisodeNo();
        return result;
    }

    @Override
    public boolean isInvalid() {
        // A record is invalid when the base path or file name is empty. The channel and episode
        // numbers are not checked.
        return StringUtils.isEmpty(super.getPath())
                || StringUtils.isEmpty(super.getFileName());
    }

    public void setChannelName(@NonNull String channelName) {
        this.channelName = channelName;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public void setEpisodeNo(int episodeNo) {
        this.episodeNo = episodeNo;
    }

    public void setEpisodeTitle(@NonNull String episodeTitle) {
        this.episodeTitle = episodeTitle;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    @Override
    public String toString() {
        return "EpisodeDownloadInfo{" +
                "channelNo=" + channelNo +
                ", episodeNo=" + episodeNo +
                ", channelName='" + channelName + '\'' +
                ", episodeTitle='" + episodeTitle + '\'' +
                ", thumbnailUrl='" + thumbnailUrl + '\'' +
                "} " + super.toString();
    }
}
