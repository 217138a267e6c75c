package ni;

/**
 * The capture SDK's native library set: whether it carries the gameplay (3D sticker) library.
 */
public final class NativeLibraries {
    public static final boolean LIBRARIES = false;

    private NativeLibraries() {
    }
}
