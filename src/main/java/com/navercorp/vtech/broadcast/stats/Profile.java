/*
 * Immutable identity and version data for the stats logger: the environment, service ID, device
 * ID, app version and SDK version. Profiles are built only through ProfileBuilder. Its build
 * rejects any null ID or version, and its environment defaults to DEV, which makes AnalogLogger
 * pick the development endpoints.
 */
package com.navercorp.vtech.broadcast.stats;

import androidx.annotation.NonNull;

public class Profile {

    public enum Environment {
        /**
         * Any value other than DEV selects the production endpoints in AnalogLogger.
         */
        DEV, REAL
    }

    public final Environment environment;

    public final String serviceId;

    public final String deviceId;

    public final String appVersion;

    public final String sdkVersion;

    private Profile(ProfileBuilder builder) {
        this.environment = builder.environment;
        this.deviceId = builder.deviceId;
        this.serviceId = builder.serviceId;
        this.appVersion = builder.appVersion;
        this.sdkVersion = builder.sdkVersion;
    }

    public static class ProfileBuilder {

        @NonNull
        private Environment environment = Environment.DEV;

        private String deviceId;
        private String serviceId;
        private String appVersion;
        private String sdkVersion;

        public ProfileBuilder setEnvironment(@NonNull Environment environment) {
            this.environment = environment;
            return this;
        }

        public ProfileBuilder setServiceId(String serviceId) {
            this.serviceId = serviceId;
            return this;
        }

        public ProfileBuilder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }

        public ProfileBuilder setSdkVersion(String sdkVersion) {
            this.sdkVersion = sdkVersion;
            return this;
        }

        public ProfileBuilder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Profile build() {
            // Checks run in field order and stop at the first null, so each exception names only
            // one missing value.
            if (deviceId == null) {
                throw new IllegalArgumentException("deviceId is null");
            }
            if (serviceId == null) {
                throw new IllegalArgumentException("serviceId is null");
            }
            if (appVersion == null) {
                throw new IllegalArgumentException("appVersion is null");
            }
            if (sdkVersion == null) {
                throw new IllegalArgumentException("sdkVersion is null");
            }
            return new Profile(this);
        }
    }
}
