/*
 * Plain value holder for a bookmark: channel and episode numbers, a bookmark time and a
 * description, each read and written through its own getter and setter. Unset int fields stay 0
 * and the description stays null.
 */
package com.naver.naveraudio.network.api.params;

public class BookmarkParam {

    private int channelNo;
    private int episodeNo;
    private int bookmarkTime;
    private String description;

    public int getBookmarkTime() {
        return bookmarkTime;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public String getDescription() {
        return description;
    }

    public int getEpisodeNo() {
        return episodeNo;
    }

    public void setBookmarkTime(int bookmarkTime) {
        this.bookmarkTime = bookmarkTime;
    }

    public void setChannelNo(int channelNo) {
        this.channelNo = channelNo;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEpisodeNo(int episodeNo) {
        this.episodeNo = episodeNo;
    }

    /**
     * Debug text; for channel 3, episode 7, time 120 and no description it yields
     * BookmarkParam{channelNo=3, episodeNo=7, bookmarkTime=120, description='null'}.
     */
    @Override
    public String toString() {
        return "BookmarkParam{" +
                "channelNo=" + channelNo +
                ", episodeNo=" + episodeNo +
                ", bookmarkTime=" + bookmarkTime +
                ", description='" + description + '\'' +
                '}';
    }
}
