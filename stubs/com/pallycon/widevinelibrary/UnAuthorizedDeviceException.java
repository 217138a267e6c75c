// Stand-in: an error type of the Widevine DRM SDK, which no package registry serves.
package com.pallycon.widevinelibrary;

public class UnAuthorizedDeviceException extends Exception {
    public UnAuthorizedDeviceException(String message) {
        super(message);
    }
}
