package app.channel;

import android.view.View;

/**
 * A row of the channel list in challenge mode; it binds as a normal row, on the challenge layout.
 */
public class ChallengeChannelViewHolder extends NormalChannelViewHolder {

    public ChallengeChannelViewHolder(View itemView, ChannelListListener listener) {
        super(itemView, listener);
    }
}
