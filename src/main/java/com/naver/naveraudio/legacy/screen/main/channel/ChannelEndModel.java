/*
 * Holds a channel, an optional episode and a flag, and makes them Parcelable so they can pass
 * through Android Parcels. The Parcel constructor reads the fields in the same order writeToParcel
 * writes them: channel, then episode, then the flag as a byte. Changing either order without the
 * other breaks reading.
 */
package com.naver.naveraudio.legacy.screen.main.channel;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.naver.naveraudio.legacy.vo.ChannelVO;
import com.naver.naveraudio.legacy.vo.LocalEpisodeVO;

import voice.CommandType;

public class ChannelEndModel implements Parcelable {

  @NonNull
  private ChannelVO channel;
  private LocalEpisodeVO episode;
  private boolean extraFlag;
  private CommandType endType = CommandType.UNKNOWN;

  /**
   * Parcelable needs this CREATOR; newArray returns an array of nulls of the given size.
   */
  public static final Creator<ChannelEndModel> CREATOR = new Creator<ChannelEndModel>() {
    @Override
    public ChannelEndModel createFromParcel(Parcel in) {
      return new ChannelEndModel(in);
    }

    @Override
    public ChannelEndModel[] newArray(int size) {
      return new ChannelEndModel[size];
    }
  };

  protected ChannelEndModel(Parcel in) {
    channel = in.readParcelable(ChannelVO.class.getClassLoader());
    episode = in.readParcelable(LocalEpisodeVO.class.getClassLoader());
    // Any nonzero byte reads as true; writeToParcel writes only 1 or 0.
    extraFlag = in.readByte() != 0;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeParcelable(channel, flags);
    dest.writeParcelable(episode, flags);
    dest.writeByte((byte) (extraFlag ? 1 : 0));
  }
}
