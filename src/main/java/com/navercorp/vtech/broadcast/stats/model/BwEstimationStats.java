/*
 * Holds one bandwidth estimate together with the network state it was taken under and an optional
 * location. The network information is fixed at construction, while the estimate and location are
 * set afterwards.
 */
package com.navercorp.vtech.broadcast.stats.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.navercorp.vtech.broadcast.stats.sysinfo.LocationInfo;
import com.navercorp.vtech.broadcast.stats.sysinfo.NetworkInfo;

public class BwEstimationStats {
    /**
     * Both stay 0 until setEstimationTime is called.
     */
    private long estimationTime;
    private long estimationBw;

    @Nullable private LocationInfo.LocationInformation location;
    @NonNull private NetworkInfo.NetworkInformation networkInformation;

    public BwEstimationStats(@NonNull NetworkInfo.NetworkInformation ni) {
        this.networkInformation = ni;
    }

    public long getEstimationBw() {
        return estimationBw;
    }

    public long getEstimationTime() {
        return estimationTime;
    }

    @Nullable
    public LocationInfo.LocationInformation getLocation() {
        return location;
    }

    @NonNull
    public NetworkInfo.NetworkInformation getNetworkInformation() {
        return networkInformation;
    }

    /**
     * Sets the time and bandwidth together, so this method never updates one without the other.
     */
    public void setEstimationTime(long estimationTime, long estimationBw) {
        this.estimationTime = estimationTime;
        this.estimationBw = estimationBw;
    }

    public void setLocation(@Nullable LocationInfo.LocationInformation location) {
        this.location = location;
    }

    @Override
    public String toString() {
        // Writes one field per line, each after a leading newline. A missing location prints as
        // null, while the network information must be non-null because it is read here.
        return
                "\n" + "estimationTime:" + estimationTime +
                "\n" + "estimationBw:" + estimationBw +
                "\n" + "location:" + location +
                "\n" + "networkType:" + networkInformation.getNetworkType() +
                "\n" + "networkCountry:" + networkInformation.getNetworkCountry() +
                "\n" + "broadband:" + networkInformation.getBroadband() +
                "\n" + "roaming:" + networkInformation.isRoaming();
    }
}
