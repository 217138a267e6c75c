/*
 * Lazily created process-wide holder for the HmacEncoder that request signing uses. getHmacEncoder
 * returns null until prepareHmacEncoder has run, and each later call replaces the encoder with one
 * built from the new key.
 */
package net.jalvovia;

import hmacsigning.HmacEncoder;

import playback.log.Logger2;

public class HmacHolder {
    private static final String TAG = "ApHmacHolder";
    private HmacEncoder hmacEncoder;

    private HmacHolder() { }

    /**
     * The holder class is initialized only on the first getInstance call, and JVM class
     * initialization ensures that exactly one instance is created.
     */
    private static class InstanceHolder {
        private static final HmacHolder instance = new HmacHolder();
    }

    public static HmacHolder getInstance() {
        return InstanceHolder.instance;
    }

    public HmacEncoder getHmacEncoder() {
        return hmacEncoder;
    }

    public void prepareHmacEncoder (String hmacKey) {
        Logger2.info(TAG, "----------------------------------------------------------");
        Logger2.info(TAG, "prepareHmacEncoder called");
        Logger2.info(TAG, "----------------------------------------------------------");
        hmacEncoder = new HmacEncoder(hmacKey);
    }
}
