package com.naver.audio.service.audioplatform;

/**
 * The extra block of an event log: the partner, the play history group and whether the play
 * history skips this play.
 */
public class Extra {

    private String partner;
    private String playHistoryGroupId;
    private boolean playHistorySkip;

    public String getPartner() {
        return partner;
    }

    public String getPlayHistoryGroupId() {
        return playHistoryGroupId;
    }

    public boolean isPlayHistorySkip() {
        return playHistorySkip;
    }

    public static class Builder {
        private final Extra extra = new Extra();

        public Builder setPartner(String partner) {
            extra.partner = partner;
            return this;
        }

        public Builder setPlayHistoryGroupId(String playHistoryGroupId) {
            extra.playHistoryGroupId = playHistoryGroupId;
            return this;
        }

        public Builder setPlayHistorySkip(boolean playHistorySkip) {
            extra.playHistorySkip = playHistorySkip;
            return this;
        }

        public Extra build() {
            return extra;
        }
    }
}
