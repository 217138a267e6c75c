// Stand-in: an error type of the Widevine DRM SDK, which no package registry serves.
package com.pallycon.widevinelibrary;

public class PallyconDrmException extends Exception {
    public PallyconDrmException(String message) {
        super(message);
    }
}
