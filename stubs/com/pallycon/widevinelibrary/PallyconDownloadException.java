// Stand-in: an error type of the Widevine DRM SDK, which no package registry serves.
package com.pallycon.widevinelibrary;

public class PallyconDownloadException extends Exception {
    public PallyconDownloadException(String message) {
        super(message);
    }
}
