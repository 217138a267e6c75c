/*
 * Reports the device's location as coordinates plus a text alias. initialize checks the coarse and
 * fine location permissions once and stores the results in static flags. getCurrentLocation reads
 * those flags and, when either permission is granted, takes the most accurate last-known fix from
 * the enabled providers. It then reverse-geocodes that fix to a locality name, which becomes the
 * alias. getLocationFromAddress works the other way: it forward-geocodes a text address without
 * checking the flags, and keeps the input text as the alias.
 */
package com.navercorp.vtech.broadcast.stats.sysinfo;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.util.List;

public class LocationInfo {

    @SuppressWarnings("unused")
    private final static String TAG = LocationInfo.class.getSimpleName();
    /**
     * Both flags stay false until initialize runs. A permission granted later is not seen until
     * initialize is called again.
     */
    private static boolean sCanAccessFineLocation = false;
    private static boolean sCanAccessCoarseLocation = false;

    /**
     * Value object built only inside LocationInfo. Its fields have no setters, so an instance does
     * not change once created.
     */
    public static class LocationInformation {

        private double lat = 0.0;
        private double lng = 0.0;
        /**
         * Holds the reverse-geocoded locality for getCurrentLocation, or the caller's address text
         * for getLocationFromAddress.
         */
        private String alias = null;

        private LocationInformation(double lat, double lng, @NonNull String alias) {
            this.lat = lat;
            this.lng = lng;
            this.alias = alias;
        }

        public String getAlias() {
            return alias;
        }

        public double getLat() {
            return lat;
        }

        public double getLongitude() {
            return lng;
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("(");
            sb.append("lat : ");
            sb.append(lat);
            sb.append(", ");
            sb.append("lng : ");
            sb.append(lng);
            sb.append(", ");
            sb.append("alias : ");
            sb.append(alias);
            sb.append(")");
            return sb.toString();
        }
    }

    /**
     * Returns null when no enabled provider has a cached fix. It reuses cached fixes and does not
     * request a new one.
     */
    private static @Nullable LocationInformation findBestLocation(@NonNull LocationManager locationManager,
                                                                 @NonNull Geocoder geocoder) {
        if (locationManager == null) {
            return null;
        }

        Location bestLocation = null;
        // The true argument limits the list to enabled providers, so a disabled GPS or network
        // provider is never queried.
        List<String> providers = locationManager.getProviders(true);
        for (String provider : providers) {
            Location location = locationManager.getLastKnownLocation(provider);

            if (location == null) {
                continue;
            }

            if (bestLocation == null) {
                bestLocation = location;
                continue;
            }

            // Accuracy is a radius in meters, so smaller is better. For example, a 20 m network
            // fix replaces a 50 m GPS fix. On equal accuracy the fix seen first is kept.
            if (location.getAccuracy() < bestLocation.getAccuracy()) {
                bestLocation = location;
                continue;
            }
        }

        LocationInformation information = null;
        if (bestLocation != null) {
            double lat = bestLocation.getLatitude();
            double lng = bestLocation.getLongitude();
            String localityName = getLocalityName(geocoder, bestLocation);

            information = new LocationInformation(lat, lng, localityName);
        }
        return information;
    }

    /**
     * Asks the geocoder for at most one address. An IOException, such as the geocoding backend
     * being unreachable, is logged and gives null, as does an empty result.
     */
    @Nullable
    private static String getLocalityName(@NonNull Geocoder geocoder, Location location) {

        List<Address> list = null;
        try {
            list = geocoder.getFromLocation(location.getLatitude(),
                                            location.getLongitude(),
                                            1);
        } catch (IOException e) {
            Log.e(TAG, e.getClass().getSimpleName(), e);
        }

        if (list == null || list.isEmpty()) {
            return null;
        }

        // The locality of an address can itself be null, so callers may get a null alias even when
        // a match exists.
        return list.get(0).getLocality();
    }

    /**
     * Must run before getCurrentLocation, which otherwise sees both flags as false and only logs a
     * warning.
     */
    public static void initialize(Context context) {
        int coarse_result = ContextCompat.checkSelfPermission(context,
                                                              Manifest.permission.ACCESS_COARSE_LOCATION);

        int fine_result = ContextCompat.checkSelfPermission(context,
                                                            Manifest.permission.ACCESS_FINE_LOCATION);

        sCanAccessCoarseLocation = coarse_result == PackageManager.PERMISSION_GRANTED;
        sCanAccessFineLocation = fine_result == PackageManager.PERMISSION_GRANTED;
    }

    public static @Nullable LocationInformation getCurrentLocation(LocationManager locationManager,
                                                                   Geocoder geocoder) {
        LocationInformation result = null;
        // Either permission is enough; the coarse one still lets network-based providers return
        // fixes.
        if (sCanAccessFineLocation || sCanAccessCoarseLocation) {
            result = findBestLocation(locationManager, geocoder);
        } else {
            Log.w(TAG, "need permission! {ACCESS_COARSE_LOCATION, ACCESS_FINE_LOCATION}");
        }
        return result;
    }

    /**
     * Builds a new Geocoder on each call. It asks for up to five matches and uses only the first.
     * An IOException or no match returns null.
     */
    @Nullable
    public static LocationInformation getLocationFromAddress(@NonNull Context context,
                                                             String address) {
        Geocoder geocoder = new Geocoder(context);

        List<Address> list = null;
        try {
            list = geocoder.getFromLocationName(address, 5);
        } catch (IOException e) {
            Log.e(TAG, e.getClass().getSimpleName(), e);
        }

        if (list == null || list.isEmpty()) {
            return null;
        }

        Address addr = list.get(0);
        return new LocationInformation(addr.getLatitude(), addr.getLongitude(), address);
    }
}
