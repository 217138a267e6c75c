package config;

/**
 * Build switches of the capture SDK.
 */
public final class BuildConfig {
    /** The example filters are a demo build's feature; this app ships without them. */
    public static final boolean ENABLE_FILTER_EXAMPLE = false;

    private BuildConfig() {
    }
}
