/*
 * Room entity for one stored playback quality log: a flat row of columns copied from a
 * PlayQualityLog, keyed by uuid, with the per-quality records kept as separate ObteVanLogItem
 * rows. The four-argument constructor builds both the row and its child items from a live log. On
 * reads Room uses the no-argument constructor and setters, and qualityRecords stays unset until
 * ObteVanLog3.toLog attaches the child rows. getPriority returns a constant, so every quality log
 * carries the same priority.
 */
package app.obtevan.db;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.TypeConverters;

import com.naver.audio.service.audioplatform.PlayQualityLog;
import com.naver.audio.service.audioplatform.PlayQualityRecord;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.converter.DateConverter;
import playback.logreport.Prioritized;

/**
 * play_quality_log 테이블의 엔티티: one playback's quality log, waiting to be sent. Its
 * per-quality rows are ObteVanLogItem, linked by uuid. Columns as ObteVanLogDao2 reads and binds
 * them.
 */
@Entity(tableName = "play_quality_log",
        primaryKeys = "uuid")
public class ObteVanLog2 implements Prioritized {

    /**
     * Primary key of the row, and the value every child ObteVanLogItem repeats as its own uuid so
     * the two tables join on it.
     */
    @ColumnInfo(name = "uuid")
    @NonNull
    private String uuid;

    /**
     * The constructor copies this onto every child item as well, so a log and its records share
     * one target_id.
     */
    @ColumnInfo(name = "target_id")
    private long targetId;

    /**
     * The string columns from here through ua are copied one for one from the PlayQualityLog
     * getters of the same name.
     */
    @ColumnInfo(name = "sid")
    private String sid;

    @ColumnInfo(name = "aid")
    private String aid;

    @ColumnInfo(name = "pv")
    private String pv;

    @ColumnInfo(name = "cdn")
    private String cdn;

    @ColumnInfo(name = "cc")
    private String cc;

    @ColumnInfo(name = "it")
    private String it;

    @ColumnInfo(name = "st")
    private String st;

    @ColumnInfo(name = "ct")
    private String ct;

    @ColumnInfo(name = "ns")
    private String ns;

    @ColumnInfo(name = "d")
    private String d;

    @ColumnInfo(name = "du")
    private String du;

    @ColumnInfo(name = "os")
    private String os;

    @ColumnInfo(name = "osv")
    private String osv;

    @ColumnInfo(name = "pt")
    private String pt;

    @ColumnInfo(name = "cip")
    private String cip;

    @ColumnInfo(name = "age")
    private String age;

    @ColumnInfo(name = "g")
    private String g;

    @ColumnInfo(name = "uid")
    private String uid;

    @ColumnInfo(name = "ucc")
    private String ucc;

    @ColumnInfo(name = "ua")
    private String ua;

    /**
     * Unlike the columns above, this comes from the constructor's argument rather than from the
     * log.
     */
    @ColumnInfo(name = "cookie")
    private String cookie;

    /**
     * Room stores this Date through DateConverter; the four-argument constructor sets it to the
     * time of construction.
     */
    @ColumnInfo(name = "created_date")
    @TypeConverters(DateConverter.class)
    private Date createdDate;

    @ColumnInfo(name = "extra")
    private String extra;

    @ColumnInfo(name = "stg")
    private String stg;

    /** The per-quality rows, stored in their own table. */
    @Ignore
    private List<ObteVanLogItem> qualityRecords;

    /**
     * ObteVanLogDao2 uses this when reading rows; every field stays unset until the setters run.
     */
    public ObteVanLog2() {
        // Every field stays null or zero here; qualityRecords is @Ignore, so Room never fills it
        // when reading a row.
        super();
    }

    /**
     * A quality log to be stored: every column but uuid, targetId, cookie and createdDate comes
     * from the log, and each of its quality records becomes an ObteVanLogItem row under this uuid.
     * createdDate is stamped with the current time.
     */
    @Ignore
    public ObteVanLog2(@NonNull String uuid, long targetId, PlayQualityLog log, String cookie) {
        // The uuid comes from the caller and is also written into each child item below, tying
        // them to this row.
        this.uuid = uuid;
        this.targetId = targetId;
        this.sid = log.getSid();
        this.aid = log.getAid();
        this.pv = log.getPv();
        this.cdn = log.getCdn();
        this.cc = log.getCc();
        this.it = log.getIt();
        this.st = log.getSt();
        this.ct = log.getCt();
        this.ns = log.getNs();
        this.d = log.getD();
        this.du = log.getDu();
        this.os = log.getOs();
        this.osv = log.getOsv();
        this.pt = log.getPt();
        this.cip = log.getCip();
        this.age = log.getAge();
        this.g = log.getG();
        this.uid = log.getUid();
        this.ucc = log.getUcc();
        this.ua = log.getUa();
        this.cookie = cookie;
        // Stamped with the moment this object is built, not a time taken from the log.
        this.createdDate = new Date();
        this.extra = log.getExtra();
        this.stg = log.getStg();
        // Built even when the log has no records, so a log made here always has a non-null,
        // possibly empty, list.
        List<ObteVanLogItem> items = new ArrayList<>();
        // A null record list is skipped instead of failing in the loop.
        if (log.getQl() != null) {
            for (PlayQualityRecord record : log.getQl()) {
                ObteVanLogItem item = new ObteVanLogItem();
                // Each item takes this log's uuid and targetId, so all children match the parent
                // row.
                item.setUuid(uuid);
                item.setTargetId(targetId);
                // The record's key becomes the item's q column, which with uuid is the child's
                // primary key; two records with the same key give two items with one key.
                item.setQuality(record.getKey());
                item.setQualityIt(record.getQit());
                item.setBufferTime(record.getBt());
                item.setBufferCount(record.getBc());
                item.setWaitTime(record.getWt());
                item.setSpeed(record.getSp());
                items.add(item);
            }
        }
        this.qualityRecords = items;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * Changes only this row's key; items already in qualityRecords keep the uuid they were built
     * with.
     */
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public long getTargetId() {
        return targetId;
    }

    public void setTargetId(long targetId) {
        this.targetId = targetId;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getPv() {
        return pv;
    }

    public void setPv(String pv) {
        this.pv = pv;
    }

    public String getCdn() {
        return cdn;
    }

    public void setCdn(String cdn) {
        this.cdn = cdn;
    }

    public String getCc() {
        return cc;
    }

    public void setCc(String cc) {
        this.cc = cc;
    }

    public String getIt() {
        return it;
    }

    public void setIt(String it) {
        this.it = it;
    }

    public String getSt() {
        return st;
    }

    public void setSt(String st) {
        this.st = st;
    }

    public String getCt() {
        return ct;
    }

    public void setCt(String ct) {
        this.ct = ct;
    }

    public String getNs() {
        return ns;
    }

    public void setNs(String ns) {
        this.ns = ns;
    }

    public String getD() {
        return d;
    }

    public void setD(String d) {
        this.d = d;
    }

    public String getDu() {
        return du;
    }

    public void setDu(String du) {
        this.du = du;
    }

    public String getOs() {
        return os;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public String getOsv() {
        return osv;
    }

    public void setOsv(String osv) {
        this.osv = osv;
    }

    public String getPt() {
        return pt;
    }

    public void setPt(String pt) {
        this.pt = pt;
    }

    public String getCip() {
        return cip;
    }

    public void setCip(String cip) {
        this.cip = cip;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getG() {
        return g;
    }

    public void setG(String g) {
        this.g = g;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUcc() {
        return ucc;
    }

    public void setUcc(String ucc) {
        this.ucc = ucc;
    }

    public String getUa() {
        return ua;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    /**
     * Room restores the stored date here; a row read back keeps it rather than a new stamp.
     */
    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getStg() {
        return stg;
    }

    public void setStg(String stg) {
        this.stg = stg;
    }

    /**
     * Null on a row Room read until ObteVanLog3.toLog sets it from the related rows.
     */
    public List<ObteVanLogItem> getQualityRecords() {
        return qualityRecords;
    }

    public void setQualityRecords(List<ObteVanLogItem> qualityRecords) {
        this.qualityRecords = qualityRecords;
    }

    /** The stored row's key, the uuid. */
    public void setId(String id) {
        // Writes the same field as setUuid, with the same effect: child items keep their old uuid.
        this.uuid = id;
    }

    /**
     * Quality logs go out with the play logs, at the same priority.
     */
    @Override
    public int getPriority() {
        // Constant: no field of the log changes its priority.
        return 1001;
    }
}
