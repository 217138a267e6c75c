/*
 * Carries one notice's fields between the loader, the archive list and other components. seq and
 * type are parsed from strings by their setters, while the package-private assign helpers write
 * raw values for CREATOR. writeToParcel and createFromParcel must handle the fields in exactly the
 * same order, because a Parcel has no field names and any mismatch shifts every later value. The
 * class also implements Serializable, so it can travel through either mechanism.
 */
package com.nhn.android.navernotice;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class NaverNoticeData implements Parcelable, Serializable {

	private int seq;// 공지사항 번호
	private int type;// 공지사항 타입
	private String closeOPT;// 닫기 타입
	private String provide;// 배포 타입

	private String title;// 공지사항 제목
	private String content;// 공지사항 본문
	private String body;// 공지사항 리스트에서 노출될 본문
	private String linkURL;// 링크 URL

	//update 정보
	private String updateVersion;
	private String required;
	private String updateVersionName;
	private String osVersion;

	private String expsStartDate;
	private String expsEndDate;
	private String expsStartTime;
	private String expsEndTime;
	private String appstoreYn;

	// 유효한 공지사항인지 여부
	private boolean validNotice;

	/**
	 * Integer.parseInt turns "12" into 12 but throws NumberFormatException on null, empty or
	 * non-numeric text such as "12a"; the same holds for setType.
	 */
	public void setSeq(String seq) {
	    this.seq = Integer.parseInt(seq);
	}

	public int getSeq() {
	    return seq;
	}

	/**
	 * Assigns without parsing, so CREATOR can restore the int exactly as it was written.
	 */
	static void assignSeq(NaverNoticeData obj, int seq) {
		obj.seq =seq;
	}
	public int getType() {
	   return type;
	}

	public void setType(String type) {
	    this.type = Integer.parseInt(type);
	}

	/**
	 * Like assignSeq, this takes an already-parsed int; the archive screen and adapter compare the
	 * result against codes 1 to 4.
	 */
	static void assignType(NaverNoticeData obj, int type) {
		obj.type =type;
	}
	public void setCloseOp(String closeOPT) {
	    this.closeOPT = closeOPT;
	}

	public String getCloseOPT(){
		return this.closeOPT;
	}

    static void assignCloseOPT(NaverNoticeData obj, String closeOPT) {
    	obj.closeOPT = closeOPT;
    }

	public void setProvide(String provide) {
	    this.provide = provide;
	}

	public String getProvide(){
		return this.provide;
	}

    static void assignProvide(NaverNoticeData obj, String provide) {
    	obj.provide = provide;
    }

	public void setTitle(String title) {
	    this.title = title;
	}

	public String getTitle(){
		return this.title;
	}

    static void assignTitle(NaverNoticeData obj, String title) {
    	obj.title = title;
    }

	public void setContent(String content) {
	    this.content = content;
	}

	public String getContent(){
		return this.content;
	}

    static void assignContent(NaverNoticeData obj, String content) {
    	obj.content = content;
    }

	public void setBody(String body) {
	    this.body = body;
	}

	public String getBody() {
	    return this.body;
	}

    static void assignBody(NaverNoticeData obj, String body) {
    	obj.body = body;
    }

	public void setLinkURL(String linkURL) {
	    this.linkURL = linkURL;
	}

	public String getLinkURL() {
	    return this.linkURL;
	}

    static void assignLinkURL(NaverNoticeData obj, String linkURL) {
    	obj.linkURL = linkURL;
    }

	public void setUpdateVersion(String updateVersion) {
	    this.updateVersion = updateVersion;
	}

	public String getUpdateVersion(){
		return this.updateVersion;
	}

    static void assignUpdateVersion(NaverNoticeData obj, String updateVersion) {
    	obj.updateVersion = updateVersion;
    }

	public void setRequired(String required) {
	    this.required = required;
	}

	public String getRequired(){
		return this.required;
	}

    static void assignRequired(NaverNoticeData obj, String required) {
    	obj.required = required;
    }

	public void setUpdateVersionName(String updateVersionName) {
	    this.updateVersionName = updateVersionName;
	}

	public String getUpdateVersionName(){
		return this.updateVersionName;
	}

    static void assignUpdateVersionName(NaverNoticeData obj, String updateVersionName) {
    	obj.updateVersionName = updateVersionName;
    }

	public void setOsVersion(String osVersion) {
	    this.osVersion = osVersion;
	}

	public String getOsVersion(){
		return this.osVersion;
	}

    static void assignOsVersion(NaverNoticeData obj, String osVersion) {
    	obj.osVersion = osVersion;
    }


    public void setExpsStartDate(String expsStartDate) {
        this.expsStartDate = expsStartDate;
    }

    public String getExpsStartDate(){
        return this.expsStartDate;
    }

    static void assignExpsStartDate(NaverNoticeData obj, String expsStartDate) {
        obj.expsStartDate = expsStartDate;
    }

    public void setExpsEndDate(String expsEndDate) {
        this.expsEndDate = expsEndDate;
    }

    public String getExpsEndDate(){
        return this.expsEndDate;
    }

    static void assignExpsEndDate(NaverNoticeData obj, String expsEndDate) {
    	obj.expsEndDate = expsEndDate;
    }

    public void setExpsStartTime(String expsStartTime) {
        this.expsStartTime = expsStartTime;
    }

    public String getExpsStartTime(){
        return this.expsStartTime;
    }

    static void assignExpsStartTime(NaverNoticeData obj, String expsStartTime) {
        obj.expsStartTime = expsStartTime;
    }

    public void setExpsEndTime(String expsEndTime) {
        this.expsEndTime = expsEndTime;
    }

    public String getExpsEndTime(){
        return this.expsEndTime;
    }

    static void assignExpsEndTime(NaverNoticeData obj, String expsEndTime) {
        obj.expsEndTime = expsEndTime;
    }

    public void setAppStoreYN(String appStoreYN) {
        this.appstoreYn = appStoreYN;
    }

    public String getAppStoreYN(){
        return this.appstoreYn;
    }

    static void assignAppStoreYN(NaverNoticeData obj, String appStoreYN) {
        obj.appstoreYn = appStoreYN;
    }

    /**
     * processLayout in the archive activity shows only notices with this flag set, so a notice
     * left at the default false is never listed.
     */
    public void setValidNotice(boolean validNotice) {
        this.validNotice = validNotice;
    }

    public boolean getValidNotice(){
        return this.validNotice;
    }

    static void assignValidNotice(NaverNoticeData obj, boolean validNotice) {
        obj.validNotice = validNotice;
    }

    /**
     * Only seq is included, which is enough to tell notices apart in logs.
     */
    @Override
    public String toString() {
        String desc = "Seq: " + seq;
        return desc;
    }

    @Override
    public int describeContents() {
        // Zero signals that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    	// Field order: two ints, fifteen strings, then the boolean. createFromParcel reads the
    	// same sequence.
    	dest.writeInt(seq);
        dest.writeInt(type);
        dest.writeString(closeOPT);
        dest.writeString(provide);
        dest.writeString(title);
        dest.writeString(content);
        dest.writeString(body);
        dest.writeString(linkURL);
        dest.writeString(updateVersion);
        dest.writeString(required);
        dest.writeString(updateVersionName);
        dest.writeString(osVersion);
        dest.writeString(expsStartDate);
        dest.writeString(expsEndDate);
        dest.writeString(expsStartTime);
        dest.writeString(expsEndTime);
        dest.writeString(appstoreYn);
        // writeValue stores a type marker before the boxed boolean; readValue in CREATOR relies on
        // that marker.
        dest.writeValue(validNotice);
    }

    /**
     * Android uses this to rebuild notices from a Parcel, for example when a notice is passed in
     * an Intent or Bundle.
     */
    public static final Parcelable.Creator<NaverNoticeData> CREATOR = new Parcelable.Creator<NaverNoticeData>() {

        @Override
        public NaverNoticeData[] newArray(int size) {
            return new NaverNoticeData[size];
        }

        @Override
        public NaverNoticeData createFromParcel(Parcel source) {
            // Starts from the default constructor and fills each field through the assign helpers
            // in the order writeToParcel wrote them.
            NaverNoticeData obj = new NaverNoticeData();
            assignSeq(obj, source.readInt());
            assignType(obj, source.readInt());
            assignCloseOPT(obj, source.readString());
            assignProvide(obj, source.readString());
            assignTitle(obj, source.readString());
            assignContent(obj, source.readString());
            assignBody(obj, source.readString());
            assignLinkURL(obj, source.readString());
            assignUpdateVersion(obj, source.readString());
            assignRequired(obj, source.readString());
            assignUpdateVersionName(obj, source.readString());
            assignOsVersion(obj, source.readString());
            assignExpsStartDate(obj, source.readString());
            assignExpsEndDate(obj, source.readString());
            assignExpsStartTime(obj, source.readString());
            assignExpsEndTime(obj, source.readString());
            assignAppStoreYN(obj, source.readString());
            // readValue returns a Boolean here because of the marker written by writeValue. A null
            // class loader is enough for a platform type, and the value is unboxed into the field.
            assignValidNotice(obj, (Boolean)source.readValue(null));
            return obj;
        }
    };

}
