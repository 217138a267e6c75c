/*
 * Immutable pair of start and end positions, parcelled as two longs. Static helpers check whether
 * a range is usable and map a missing or negative bound to -1.
 */
package com.naver.playback;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

public class LoopRange implements Parcelable {
    private long startPos;
    private long endPos;

    public LoopRange(long startPos, long endPos) {
        this.startPos = startPos;
        this.endPos = endPos;
    }

    public long getEndPos() {
        return this.endPos;
    }

    public long getStartPos() {
        return this.startPos;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "LoopRange{" +
                "startPos=" + startPos +
                ", endPos=" + endPos +
                '}';
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Must stay in the same order as the reads in the Parcel constructor.
        dest.writeLong(this.startPos);
        dest.writeLong(this.endPos);
    }

    protected LoopRange(Parcel in) {
        this.startPos = in.readLong();
        this.endPos = in.readLong();
    }

    public static final Parcelable.Creator<LoopRange> CREATOR = new Parcelable.Creator<LoopRange>() {
        @Override
        public LoopRange createFromParcel(Parcel source) {
            return new LoopRange(source);
        }

        @Override
        public LoopRange[] newArray(int size) {
            return new LoopRange[size];
        }
    };

    public static class LoopRangeUtil {
        public static boolean isValid(@Nullable LoopRange loopRange){
            // A range is valid only when it is not null, its start is at least 0 and its end is
            // strictly greater than its start. For example, (0, 0) is invalid and (0, 1) is valid.
            return loopRange != null && loopRange.getStartPos() >= 0 && loopRange.getEndPos() > loopRange.getStartPos();
        }

        public static long getStartPos(LoopRange loopRange) {
            // A null range or a negative start both give -1; for example, a start of -5 returns
            // -1.
            if (loopRange == null || loopRange.getStartPos() < 0) {
                return -1;
            }
            return loopRange.getStartPos();
        }

        public static long getEndPos(LoopRange loopRange) {
            // Checks only the end on its own and never compares it with the start, so a range of
            // (10, 5) still returns 5.
            if (loopRange == null || loopRange.getEndPos() < 0) {
                return -1;
            }
            return loopRange.getEndPos();
        }
    }

}
