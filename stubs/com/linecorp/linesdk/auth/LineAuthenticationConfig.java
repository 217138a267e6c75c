// Stand-in: LINE login SDK (com.linecorp.linesdk), which no registry serves: the LINE channel a login
// is for.
package com.linecorp.linesdk.auth;

public final class LineAuthenticationConfig {
    private final String channelId;

    private LineAuthenticationConfig(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelId() {
        return channelId;
    }

    public static final class Builder {
        private final String channelId;

        public Builder(String channelId) {
            this.channelId = channelId;
        }

        public LineAuthenticationConfig build() {
            return new LineAuthenticationConfig(channelId);
        }
    }
}
