package util;

/**
 * Start-up step run once the player, DRM and statistics are set up. The tree holds no further
 * auxiliary component for it to start, so it sets up nothing more.
 */
public final class AuxiliaryInitializer {

    private AuxiliaryInitializer() {
    }

    public static void initialize() {
    }
}
