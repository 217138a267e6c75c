package ni;

/**
 * Switches of the capture SDK's video effects. The effects draw through the face tracker and the
 * sticker renderer, whose native libraries are not part of this app, so they are off.
 */
public final class FeatureFlags {
    public static final boolean effectsEnabled = false;
    public static final boolean stickerFiltersEnabled = effectsEnabled;
    public static final boolean FILTERS_ENABLED = effectsEnabled;
    public static final boolean FILTER_ENABLED = effectsEnabled;
    public static final boolean ENABLED = effectsEnabled;
    public static final boolean enabled = effectsEnabled;

    private FeatureFlags() {
    }
}
