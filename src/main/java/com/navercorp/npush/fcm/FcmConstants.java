package com.navercorp.npush.fcm;

/**
 * Values the FCM registration intents carry.
 */
public final class FcmConstants {

    private FcmConstants() {
    }

    /**
     * Which step failed, sent as the "type" extra of a failed REGISTRATION intent.
     */
    public enum FailType {
        DEFAULT(-1),
        REGISTER(0),
        UNREGISTER(1);

        private final int value;

        FailType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
