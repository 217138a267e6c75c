/*
 * Holds the set of user counters as an immutable data class. A Builder lets callers set any subset
 * of the counters and then produce an instance, and every counter left unset stays 0.
 */
package app.mypage

/**
 * Values are not checked, so negative counts pass through unchanged; copy() can derive variants
 * without the Builder.
 */
data class MyPageInfo(
    val couponCount: Int = 0,
    val purchasedAudiobookCount: Int = 0,
    val audiobookBookmarkCount: Int = 0,
    val episodeBookmarkCount: Int = 0,
    val likeEpisodesCount: Int = 0,
    val subscribedChannelTotalCount: Int = 0,
    val myChallengeEpisodesCount: Int = 0,
    val playHistoryCount: Int = 0,
    val downloadAudioBookCount: Int = 0,
    val downloadClipsCount: Int = 0
) {
    /**
     * Each setter returns the same Builder so that calls can be chained. Calling a setter twice
     * keeps only the last value.
     */
    class Builder {
        private var couponCount = 0
        private var purchasedAudiobookCount = 0
        private var audiobookBookmarkCount = 0
        private var episodeBookmarkCount = 0
        private var likeEpisodesCount = 0
        private var subscribedChannelTotalCount = 0
        private var myChallengeEpisodesCount = 0
        private var playHistoryCount = 0
        private var downloadAudioBookCount = 0
        private var downloadClipsCount = 0

        /**
         * Setters take any Int and never validate.
         */
        fun withCouponCount(couponCount: Int): Builder {
            this.couponCount = couponCount
            return this
        }

        fun withPurchasedAudiobookCount(purchasedAudiobookCount: Int): Builder {
            this.purchasedAudiobookCount = purchasedAudiobookCount
            return this
        }

        fun withAudiobookBookmarkCount(audiobookBookmarkCount: Int): Builder {
            this.audiobookBookmarkCount = audiobookBookmarkCount
            return this
        }

        fun withEpisodeBookmarkCount(episodeBookmarkCount: Int): Builder {
            this.episodeBookmarkCount = episodeBookmarkCount
            return this
        }

        fun withLikeEpisodesCount(likeEpisodesCount: Int): Builder {
            this.likeEpisodesCount = likeEpisodesCount
            return this
        }

        fun withSubscribedChannelTotalCount(subscribedChannelTotalCount: Int): Builder {
            this.subscribedChannelTotalCount = subscribedChannelTotalCount
            return this
        }

        fun withMyChallengeEpisodesCount(myChallengeEpisodesCount: Int): Builder {
            this.myChallengeEpisodesCount = myChallengeEpisodesCount
            return this
        }

        fun withPlayHistoryCount(playHistoryCount: Int): Builder {
            this.playHistoryCount = playHistoryCount
            return this
        }

        fun withDownloadAudioBookCount(downloadAudioBookCount: Int): Builder {
            this.downloadAudioBookCount = downloadAudioBookCount
            return this
        }

        fun withDownloadClipsCount(downloadClipsCount: Int): Builder {
            this.downloadClipsCount = downloadClipsCount
            return this
        }

        /**
         * Arguments are positional and must follow the constructor's parameter order. Because
         * every field is an Int, a swapped pair still compiles but puts counts in the wrong
         * fields. Each call returns a new snapshot, and setters used after that do not change
         * instances already built.
         */
        fun build(): MyPageInfo {
            return MyPageInfo(
                couponCount,
                purchasedAudiobookCount,
                audiobookBookmarkCount,
                episodeBookmarkCount,
                likeEpisodesCount,
                subscribedChannelTotalCount,
                myChallengeEpisodesCount,
                playHistoryCount,
                downloadAudioBookCount,
                downloadClipsCount
            )
        }
    }
}
