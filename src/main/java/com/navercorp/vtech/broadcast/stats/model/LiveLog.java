/*
 * Mutable record of one logged event: type and data strings, timestamp, connection RTT, fps,
 * location and level, with a getter and setter for each. The log buffers store and return these
 * records.
 */
package com.navercorp.vtech.broadcast.stats.model;

import com.navercorp.vtech.broadcast.stats.sysinfo.LocationInfo;

public class LiveLog {
    private String eventType;
    private String eventData;
    private long timestamp;
    private int connectionRtt;
    private double fps;
    private LocationInfo.LocationInformation location;
    private int level;

    /**
     * Leaves every field at its default, with null strings and location and zero numbers, for
     * callers to fill in with the setters.
     */
    public LiveLog() {}

    /**
     * Stores each value as given, with no range or null checks.
     */
    public LiveLog(String eventType, String eventData, long timestamp, int connectionRtt, double fps,
                   LocationInfo.LocationInformation location, int level) {
        this.eventType = eventType;
        this.eventData = eventData;
        this.timestamp = timestamp;
        this.connectionRtt = connectionRtt;
        this.fps = fps;
        this.location = location;
        this.level = level;
    }

    public int getConnectionRtt() {
        return connectionRtt;
    }

    public String getEventData() {
        return eventData;
    }

    public String getEventType() {
        return eventType;
    }

    public double getFps() {
        return fps;
    }

    public int getLevel() {
        return level;
    }

    public LocationInfo.LocationInformation getLocation() {
        return location;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setConnectionRtt(int connectionRtt) {
        this.connectionRtt = connectionRtt;
    }

    public void setEventData(String eventData) {
        this.eventData = eventData;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public void setFps(double fps) {
        this.fps = fps;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLocation(LocationInfo.LocationInformation location) {
        this.location = location;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        // Each field goes on its own line after a newline, so the text starts with a line break; a
        // null field prints as null.
        return
                "\n" + "eventType:" + eventType +
                "\n" + "eventData:" + eventData +
                "\n" + "timestamp:" + timestamp +
                "\n" + "connectionRtt:" + connectionRtt +
                "\n" + "fps:" + fps +
                "\n" + "location:" + location +
                "\n" + "level:" + level;
    }
}
