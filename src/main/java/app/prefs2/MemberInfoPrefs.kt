/*
 * Holds per-member values in "member_info_prefs": counts, a profile image URL and a Base64-encoded
 * nickname. Unlike the other stores here, the shared instance is set explicitly through init or
 * setInstance rather than built lazily.
 */
package app.prefs2

import android.content.Context
import com.navercorp.nid.login.NLoginManager

/**
 * [init]이 호출 된 후 사용해야 합니다.
 */
class MemberInfoPrefs(context: Context) : BasePrefs(context, "member_info_prefs") {
    companion object {
        /**
         * Calling getInstance before init or setInstance throws
         * UninitializedPropertyAccessException.
         */
        private lateinit var instance: MemberInfoPrefs

        @JvmStatic
        fun getInstance(): MemberInfoPrefs = instance

        @JvmStatic
        fun init(context: Context) {
            setInstance(MemberInfoPrefs(context))
        }

        fun setInstance(memberInfoPrefs: MemberInfoPrefs) {
            instance = memberInfoPrefs
        }
    }

    init {
        // Runs on every construction and removes a key made from the current effective id plus
        // "_NICK_NAME". The nickname itself is kept under the plain NICK_NAME key.
        remove(NLoginManager.getEffectiveId() + "_NICK_NAME")
    }

    fun getSubscribedChannelCount(): Int = getInt("SUBSCRIBED_CHANNEL_COUNT", 0)

    fun setSubscribedChannelCount(count: Int) {
        putInt("SUBSCRIBED_CHANNEL_COUNT", count)
    }

    fun getNickName(): String = getDecodedString("NICK_NAME", "")

    /**
     * A null nickname is stored as an empty string, so getNickName then returns "".
     */
    fun setNickName(nickName: String?) {
        putEncodedString("NICK_NAME", nickName.orEmpty())
    }

    fun setMyLikeEpisodesCount(count: Int) {
        putInt("MY_LIKE_EPISODES_COUNT", count)
    }

    fun setMyChallengeEpisodesCount(count: Int) {
        putInt("MY_CHALLENGE_EPISODES_COUNT", count)
    }

    fun setBookmarkCount(count: Int) {
        putInt("BOOKMARK_COUNT", count)
    }

    fun setProfileImageUrl(profileImageUrl: String?) {
        putString("PROFILE_IMAGE_URL", profileImageUrl)
    }
}
