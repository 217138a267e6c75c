/*
 * Abstract, immutable track metadata: title, author, album, description, start and end positions,
 * and string extras. An empty title, author or album is replaced with "Unknown" at construction.
 * The object is parcelled by serializing itself whole, and CREATOR reads the serialized object
 * back and casts it.
 */
package com.naver.playback;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;

public abstract class MetadataSource extends InterProcessAbstract {

    private final String title;
    private final String author;
    private final String album;
    private final String description;
    private final long startPos;
    private final long endPos;
    private final HashMap<String, String> extras;

    public MetadataSource(@Nullable String title, @Nullable String author, @Nullable String album, @Nullable String description, @Nullable HashMap<String, String> extras) {
        // The short form passes -1 for both positions.
        this(title, author, album, description, -1, -1, extras);
    }

    public MetadataSource(@Nullable String title, @Nullable String author, @Nullable String album, @Nullable String description, long startPos, long endPos, @Nullable HashMap<String, String> extras) {
        // TextUtils.isEmpty treats null and "" alike, so both become "Unknown".
        if (TextUtils.isEmpty(title)) {
            this.title = "Unknown";
        } else {
            this.title = title;
        }
        if (TextUtils.isEmpty(author)) {
            this.author = "Unknown";
        } else {
            this.author = author;
        }
        if (TextUtils.isEmpty(album)) {
            this.album = "Unknown";
        } else {
            this.album = album;
        }

        // The description gets no default and may stay null.
        this.description = description;
        this.startPos = startPos;
        this.endPos = endPos;
        // Stores the caller's map reference itself, so later changes by the caller are visible
        // here.
        this.extras = extras;
    }

    @Nullable
    public String getAlbum() {
        return album;
    }

    @Nullable
    public String getAuthor() {
        return author;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    public long getStartPos() {
        return startPos;
    }

    public long getEndPos() {
        return endPos;
    }

    @Override
    public String toString() {
        // Leaves out the album, description and positions.
        return "MetadataSource{" +
                "title='" + title + '\'' +
                ", author='" + author + '\'' +
                ", extras=" + extras +
                '}';
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // The whole object, subclass fields included, is written as a single Serializable, so each
        // of those fields must be serializable too.
        dest.writeSerializable(this);
    }

    public static final Creator<MetadataSource> CREATOR = new Creator<MetadataSource>() {
        @Override
        public MetadataSource createFromParcel(@NonNull Parcel source) {
            return (MetadataSource) source.readSerializable();
        }

        @Override
        public MetadataSource[] newArray(int size) {
            return new MetadataSource[size];
        }
    };

}
