// Stand-in: an error type of the Widevine DRM SDK, which no package registry serves.
package com.pallycon.widevinelibrary;

public class PallyconServerResponseException extends Exception {
    public PallyconServerResponseException(String message) {
        super(message);
    }
}
