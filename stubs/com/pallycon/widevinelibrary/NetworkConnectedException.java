// Stand-in: an error type of the Widevine DRM SDK, which no package registry serves.
package com.pallycon.widevinelibrary;

public class NetworkConnectedException extends Exception {
    public NetworkConnectedException(String message) {
        super(message);
    }
}
