// Stand-in: the notice SDK's click-statistics sender (N-click), whose log server can't be had.
// Each click code is written to the app's log instead.
package com.nhn.android.navernotice;

import playback.log.Logger2;

public final class NClickSender {

    private NClickSender() {
    }

    public static void send(String clickCode) {
        Logger2.info("NClickSender", "click " + clickCode);
    }
}
