/*
 * Wraps a Bookmark together with the channel and episode it belongs to, so the pair can be passed
 * between screens as a Parcelable and shared. Three constructors fill the fields: one takes
 * explicit values, one copies them from a LocalEpisodeVO, and one reads them back from a Parcel.
 * For sharing, the model reports the CLIP_BOOKMARK type, builds an EpisodeContentType from its
 * channel and episode numbers, and wraps itself in BookmarkShareData. BookmarkMemoActivity.start
 * sends an instance to the memo screen as an Intent extra.
 */
package com.naver.naveraudio.legacy.popup.bookmark;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import app.content.type.ContentType;
import app.share2.BookmarkShareData;
import app.share2.ShareData;
import app.share2.Shareable;

import com.naver.naveraudio.legacy.vo.Bookmark;
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO;

import content2.EpisodeContentType;
import content2.ShareContentType;

public class TalteNoModel implements Shareable, BookmarkModel {

    @NonNull
    private Bookmark bookmark;

    private int channelNo;
    private int episodeNo;
    private String episodeImageUrl;
    private String episodeTitle;

    private String channelName;
    @Override
    @NonNull
    public Bookmark getBookmark() {
        return bookmark;
    }
    private boolean isFlagged;

    /**
     * Delegates with isFlagged set to false. The parameter names differ from the fields they fill:
     * imageUrl is stored in episodeImageUrl and episodeName in episodeTitle.
     */
    public TalteNoModel(@NonNull Bookmark bookmark, String imageUrl, int channelNo, int episodeNo,
                             String episodeName, String channelName) {
        this(bookmark, imageUrl, channelNo, episodeNo, episodeName, channelName, false);
    }

    public String getChannelName() {
        return channelName;
    }

    public int getChannelNo() {
        return channelNo;
    }

    public String getImageUrl() {
        return episodeImageUrl;
    }

    public int getEpisodeNo() {
        return episodeNo;
    }

    /**
     * Zero tells Android that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public String getEpisodeTitle() {
        return episodeTitle;
    }

    @Override
    public ShareContentType getShareContentType() {
        return new EpisodeContentType(channelNo, episodeNo);
    }

    @Override
    public ShareData getShareData() {
        // BookmarkShareData receives the whole model, so it sees the field values as they are at
        // share time.
        return new BookmarkShareData(this);
    }

    @Override
    public ContentType getShareType() {
        return ContentType.CLIP_BOOKMARK;
    }

    @Override
    public String toString() {
        return "BookmarkModel{" +
                "bookmark=" + bookmark +
                ", channelNo=" + channelNo +
                ", episodeNo=" + episodeNo +
                ", episodeImageUrl='" + episodeImageUrl + '\'' +
                ", episodeTitle='" + episodeTitle + '\'' +
                ", channelName='" + channelName + '\'' +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.bookmark, flags);
        dest.writeString(this.episodeImageUrl);
        dest.writeInt(this.channelNo);
        dest.writeInt(this.episodeNo);
        dest.writeString(this.episodeTitle);
        dest.writeString(this.channelName);
    }

    public TalteNoModel(@NonNull Bookmark bookmark, String episodeImageUrl, int channelNo, int episodeNo, String episodeTitle, String channelName, boolean isFlagged) {
        this.bookmark = bookmark;
        this.episodeImageUrl = episodeImageUrl;
        this.channelNo = channelNo;
        this.episodeNo = episodeNo;
        this.episodeTitle = episodeTitle;
        this.channelName = channelName;
        this.isFlagged = isFlagged;
    }

    /**
     * Reads in exactly the order writeToParcel writes. Bookmark's class loader is passed so that
     * its Parcelable creator can be found.
     */
    protected TalteNoModel(Parcel in) {
        this.bookmark = in.readParcelable(Bookmark.class.getClassLoader());
        this.episodeImageUrl = in.readString();
        this.channelNo = in.readInt();
        this.episodeNo = in.readInt();
        this.episodeTitle = in.readString();
        this.channelName = in.readString();
    }

    /**
     * Copies the episode fields once, at construction. Later changes to the LocalEpisodeVO are not
     * reflected. isFlagged keeps Java's default of false.
     */
    public TalteNoModel(Bookmark bookmark, LocalEpisodeVO localEpisodeVO) {
        this.bookmark = bookmark;
        this.episodeImageUrl = localEpisodeVO.getImageUrl();
        this.channelNo = localEpisodeVO.getChannelNo();
        this.episodeNo = localEpisodeVO.getEpisodeNo();
        this.episodeTitle = localEpisodeVO.getEpisodeTitle();
        this.channelName = localEpisodeVO.getChannelName();
    }

    /**
     * Android calls this to rebuild the model from a Parcel, for instance when the Intent extra
     * written in BookmarkMemoActivity.start is read back.
     */
    public static final Parcelable.Creator<TalteNoModel> CREATOR = new Parcelable.Creator<TalteNoModel>() {
        @Override
        public TalteNoModel createFromParcel(Parcel source) {
            return new TalteNoModel(source);
        }

        @Override
        public TalteNoModel[] newArray(int size) {
            return new TalteNoModel[size];
        }
    };
}
