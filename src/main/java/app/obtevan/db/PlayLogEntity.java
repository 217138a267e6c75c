/*
 * Holds one row of the play_log table, keyed by uuid. The four-argument constructor takes a uuid,
 * a target id and a cookie, copies the remaining values from a PlayLog, and sets createdDate to
 * the current time. The no-argument constructor and the setters are what the DAO uses to rebuild
 * rows read from the database. Several fields are stored under column names that differ from the
 * field names, such as device in d, osVersion in osv and stage in stg; the DAO's SQL strings and
 * cursor lookups must use these same column names. A fixed priority is reported through
 * Prioritized.
 */
package app.obtevan.db;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.TypeConverters;

import com.naver.audio.service.audioplatform.PlayLog;

import java.util.Date;

import app.converter.DateConverter;
import playback.logreport.Prioritized;

/**
 * play_log 테이블의 엔티티.
 */
@Entity(tableName = "play_log",
        primaryKeys = "uuid")
public class PlayLogEntity implements Prioritized {

    /**
     * This is the primary key, so it must be non-null and unique per row: insert replaces a row
     * with the same uuid, and delete and update both find their row by this value.
     */
    @ColumnInfo(name = "uuid")
    @NonNull
    private String uuid;

    /**
     * Because the field is a primitive long, it holds 0 until set and can never be null.
     */
    @ColumnInfo(name = "target_id")
    private long targetId;

    @ColumnInfo(name = "sid")
    private String sid;

    @ColumnInfo(name = "aid")
    private String aid;

    @ColumnInfo(name = "pv")
    private String pv;

    @ColumnInfo(name = "cc")
    private String cc;

    /**
     * Stored under column d; the DAO's SQL and cursor lookups use that name, not device.
     */
    @ColumnInfo(name = "d")
    private String device;

    @ColumnInfo(name = "os")
    private String os;

    @ColumnInfo(name = "osv")
    private String osVersion;

    @ColumnInfo(name = "pt")
    private String platformType;

    @ColumnInfo(name = "q")
    private String query;

    @ColumnInfo(name = "cip")
    private String clientIp;

    @ColumnInfo(name = "age")
    private String age;

    @ColumnInfo(name = "g")
    private String gender;

    @ColumnInfo(name = "uid")
    private String userId;

    @ColumnInfo(name = "ucc")
    private String userCountryCode;

    @ColumnInfo(name = "ua")
    private String userAgent;

    @ColumnInfo(name = "cookie")
    private String cookie;

    /**
     * Stored as a long through DateConverter. It stays null on an entity built with the
     * no-argument constructor until setCreatedDate is called.
     */
    @ColumnInfo(name = "created_date")
    @TypeConverters(DateConverter.class)
    private Date createdDate;

    @ColumnInfo(name = "extra")
    private String extra;

    @ColumnInfo(name = "cc_id")
    private String ccId;

    @ColumnInfo(name = "stg")
    private String stage;

    /**
     * playLog must not be null, because its getters are called directly. uuid, targetId and cookie
     * come from the arguments, createdDate is set to the moment of construction, and every other
     * field is copied from playLog.
     */
    public PlayLogEntity(@NonNull String uuid, long targetId, PlayLog playLog, String cookie) {
        this.uuid = uuid;
        this.targetId = targetId;
        this.sid = playLog.getSid();
        this.aid = playLog.getAid();
        this.pv = playLog.getPv();
        this.cc = playLog.getCc();
        this.device = playLog.getD();
        this.os = playLog.getOs();
        this.osVersion = playLog.getOsv();
        this.platformType = playLog.getPt();
        this.query = playLog.getQ();
        this.clientIp = playLog.getCip();
        this.age = playLog.getAge();
        this.gender = playLog.getG();
        this.userId = playLog.getUid();
        this.userCountryCode = playLog.getUcc();
        this.userAgent = playLog.getUa();
        this.cookie = cookie;
        this.createdDate = new Date();
        this.extra = playLog.getExtra();
        this.ccId = playLog.getCcId();
        this.stage = playLog.getStg();
    }

    public PlayLogEntity() {
        super();
    }

    public void setCcId(String ccId) {
        this.ccId = ccId;
    }

    public void setClientIp(String clientIp) {
        this.clientIp = clientIp;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public void setDevice(String device) {
        this.device = device;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public void setPlatformType(String platformType) {
        this.platformType = platformType;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public void setQuery(String query) {
        this.query = query;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public void setUserCountryCode(String userCountryCode) {
        this.userCountryCode = userCountryCode;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Changing uuid on an entity that is already stored makes later update and delete calls look
     * for the new key. The row saved under the old key is left untouched.
     */
    public void setUuid(@NonNull String uuid) {
        this.uuid = uuid;
    }

    /**
     * Returns 1001 for every instance, whatever the field values.
     */
    @Override
    public int getPriority() {
        return 1001;
    }

    public String getAge() {
        return age;
    }

    public String getAid() {
        return aid;
    }

    public String getCc() {
        return cc;
    }

    public String getCcId() {
        return ccId;
    }

    public String getClientIp() {
        return clientIp;
    }

    public String getCookie() {
        return cookie;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public String getDevice() {
        return device;
    }

    public String getExtra() {
        return extra;
    }

    public String getGender() {
        return gender;
    }

    public String getOs() {
        return os;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getPlatformType() {
        return platformType;
    }

    public String getPv() {
        return pv;
    }

    public String getQuery() {
        return query;
    }

    public String getSid() {
        return sid;
    }

    public String getStage() {
        return stage;
    }

    public long getTargetId() {
        return targetId;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public String getUserCountryCode() {
        return userCountryCode;
    }

    public String getUserId() {
        return userId;
    }

    @NonNull
    public String getUuid() {
        return uuid;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setCc(String cc) {
        this.cc = cc;
    }
}
