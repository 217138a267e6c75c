/*
 * Wraps an EpisodeDownloadInfo so it can travel through an Android Parcel, writing and reading its
 * fields in one fixed order. write gives each instance an identity number from an
 * IdentityCollection; an instance already written in the same pass is written as that number
 * alone. read reverses this and returns the earlier instance when it meets a known number. A
 * Parcel carries no field names, so the order of calls in write and read must match exactly.
 */
package com.naver.naveraudio.network.download.info;

import android.os.Parcel;
import android.os.Parcelable;

import app.download3.DownloadState;
import app.download3.DownloadType;

import org.parceler.IdentityCollection;
import org.parceler.ParcelWrapper;
import org.parceler.ParcelerRuntimeException;

public class EpisodeDownloadInfo$$Parcelable implements Parcelable, ParcelWrapper<EpisodeDownloadInfo> {
    private EpisodeDownloadInfo episodeDownloadInfo;

    /**
     * Android calls createFromParcel to rebuild the wrapper. Each call starts a fresh
     * IdentityCollection, so identity numbers are shared only within one parcel.
     */
    public static final Parcelable.Creator<EpisodeDownloadInfo$$Parcelable> CREATOR = new Parcelable.Creator<EpisodeDownloadInfo$$Parcelable>() {
        public EpisodeDownloadInfo$$Parcelable createFromParcel(Parcel parcel) {
            return new EpisodeDownloadInfo$$Parcelable(EpisodeDownloadInfo$$Parcelable.read(parcel, new IdentityCollection()));
        }

        public EpisodeDownloadInfo$$Parcelable[] newArray(int size) {
            return new EpisodeDownloadInfo$$Parcelable[size];
        }
    };

    public EpisodeDownloadInfo$$Parcelable(EpisodeDownloadInfo episodeDownloadInfo) {
        this.episodeDownloadInfo = episodeDownloadInfo;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        write(this.episodeDownloadInfo, parcel, flags, new IdentityCollection());
    }

    public static void write(EpisodeDownloadInfo info, Parcel parcel, int flags, IdentityCollection identityMap) {
        // getKey returns -1 for an instance not yet seen in this identityMap. For a known instance
        // only its number is written and every field is skipped.
        int identity = identityMap.getKey(info);
        if (identity != -1) {
            parcel.writeInt(identity);
        } else {
            // put registers the instance and returns its new identity. That number goes out before
            // the fields so read can register the rebuilt object under it.
            parcel.writeInt(identityMap.put(info));
            // path, fileName and downloadType come first because read needs exactly these three
            // for the constructor before any setter runs.
            parcel.writeString(info.getPath());
            parcel.writeString(info.getFileName());
            DownloadType downloadType = info.getDownloadType();
            // Enums travel as their name() string, and null stays null. On read, Enum.valueOf
            // throws IllegalArgumentException for a name that matches no constant.
            parcel.writeString(downloadType == null ? null : downloadType.name());
            parcel.writeString(info.getEpisodeTitle());
            parcel.writeInt(info.getChannelNo());
            parcel.writeInt(info.getEpisodeNo());
            parcel.writeString(info.getChannelName());
            parcel.writeString(info.getThumbnailUrl());
            parcel.writeLong(info.getDownloadedFileSize());
            DownloadState downloadState = info.getDownloadState();
            parcel.writeString(downloadState != null ? downloadState.name() : null);
            parcel.writeString(info.getAudioId());
            parcel.writeLong(info.getTotalFileSize());
        }
    }

    public EpisodeDownloadInfo getParcel() {
        return this.episodeDownloadInfo;
    }

    public static EpisodeDownloadInfo read(Parcel parcel, IdentityCollection identityMap) {
        DownloadType downloadType;
        DownloadState downloadState;
        int identity = parcel.readInt();
        // A known identity means this instance was already read. If the identity is still only
        // reserved, the object is mid-construction, which means a reference loop, so reading
        // stops.
        if (identityMap.containsKey(identity)) {
            if (identityMap.isReserved(identity)) {
                throw new ParcelerRuntimeException("An instance loop was detected whild building Parcelable and deseralization cannot continue.  This error is most likely due to using @ParcelConstructor or @ParcelFactory.");
            }
            return (EpisodeDownloadInfo) identityMap.get(identity);
        }
        // The slot is reserved before any field is read, so a nested reference back to this object
        // is caught as a loop.
        int reservation = identityMap.reserve();
        String path = parcel.readString();
        String fileName = parcel.readString();
        String downloadTypeName = parcel.readString();
        if (downloadTypeName == null) {
            downloadType = null;
        } else {
            downloadType = Enum.valueOf(DownloadType.class, downloadTypeName);
        }
        EpisodeDownloadInfo info = new EpisodeDownloadInfo(path, fileName, downloadType);
        // The finished object replaces the reservation, and the remaining fields are set in the
        // same order write produced them.
        identityMap.put(reservation, info);
        info.setEpisodeTitle(parcel.readString());
        info.setChannelNo(parcel.readInt());
        info.setEpisodeNo(parcel.readInt());
        info.setChannelName(parcel.readString());
        info.setThumbnailUrl(parcel.readString());
        info.setDownloadedFileSize(parcel.readLong());
        String downloadStateName = parcel.readString();
        if (downloadStateName == null) {
            downloadState = null;
        } else {
            downloadState = Enum.valueOf(DownloadState.class, downloadStateName);
        }
        info.setDownloadState(downloadState);
        info.setAudioId(parcel.readString());
        info.setTotalFileSize(parcel.readLong());
        // The object is also stored under the number read from the parcel, so later references
        // carrying that number resolve to this same instance.
        identityMap.put(identity, info);
        return info;
    }
}
