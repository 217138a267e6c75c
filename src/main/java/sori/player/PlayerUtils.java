/*
 * Returns the network request policy version from the service config, or 3 when none is set;
 * throws before Sori.init.
 */
package sori.player;

import app.media.PlaybackConfiguration;

public class PlayerUtils {
    public static int getServiceVersion() {
        PlaybackConfiguration config = Sori.getConfiguration().getServiceConfig();
        if (config != null) return config.getNetworkRequestPolicy().getVersion();
        return 3;
    }
}
