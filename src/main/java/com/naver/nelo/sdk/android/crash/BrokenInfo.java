/*
 * Parcelable record of one failure: an int code, a message, a description, a LogData type and a
 * throwable. The code is -1 until it is set. writeToParcel and the Parcel constructor handle the
 * fields in one fixed order.
 */
package com.naver.nelo.sdk.android.crash;

import android.os.Parcel;
import android.os.Parcelable;

import nelo.log.LogData;

public class BrokenInfo implements Parcelable{
    public int code;
    public String message;
    public String description;
    public LogData type;
    public Throwable throwable;

    public BrokenInfo() {
        super();
        // A code of -1 marks a code that was never set.
        this.code = -1;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    public String getMessage() {
        return message;
    }

    public LogData getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setType(LogData type) {
        this.type = type;
    }

    public void setThrowable(Throwable throwable) {
        this.throwable = throwable;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Parcel fields are read back by position, so this order (throwable, type, code, message,
        // description) must match the Parcel constructor exactly. Reordering only one side
        // misreads every field that follows.
        dest.writeSerializable(this.throwable);
        dest.writeSerializable(this.type);
        dest.writeInt(this.code);
        dest.writeString(this.message);
        dest.writeString(this.description);
    }

    protected BrokenInfo(Parcel in) {
        // Both objects come back through Java serialization and are cast to their declared types.
        this.throwable = (Throwable) in.readSerializable();
        this.type = (LogData) in.readSerializable();
        this.code = in.readInt();
        this.message = in.readString();
        this.description = in.readString();
    }

    public static final Parcelable.Creator<BrokenInfo> CREATOR = new Parcelable.Creator<BrokenInfo>() {
        @Override
        public BrokenInfo createFromParcel(Parcel source) {
            return new BrokenInfo(source);
        }

        @Override
        public BrokenInfo[] newArray(int size) {
            return new BrokenInfo[size];
        }
    };
}
