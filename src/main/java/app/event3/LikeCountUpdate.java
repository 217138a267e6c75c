/*
 * Holds like, selected and count values, and constructing one also changes the subscribed channel
 * count stored in MemberInfoPrefs by one.
 */
package app.event3;

import app.prefs2.MemberInfoPrefs;

public class LikeCountUpdate {
    private boolean like;
    private boolean selected;
    private int count;

    public LikeCountUpdate(boolean like, boolean selected, int count) {
        this.like = like;
        this.selected = selected;
        this.count = count;

        // Each construction changes the stored value, so building two moves it twice: 5 becomes 6
        // with like true or 4 with like false, with no check against going below zero.
        int subscribedChannelCount = MemberInfoPrefs.getInstance().getSubscribedChannelCount();
        if (like) {
            MemberInfoPrefs.getInstance().setSubscribedChannelCount(++subscribedChannelCount);
        } else {
            MemberInfoPrefs.getInstance().setSubscribedChannelCount(--subscribedChannelCount);
        }

    }

    public int getCount() {
        return count;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isLike() {
        return like;
    }
}
