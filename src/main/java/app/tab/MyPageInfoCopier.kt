/*
 * Copies the ten listed counts from the given info into this builder and returns the same builder.
 * A caller can then override one count before build, as the download loaders in MyPageViewModel
 * do.
 */
package app.tab

import app.mypage.MyPageInfo

internal fun MyPageInfo.Builder.copyInto(info: MyPageInfo): MyPageInfo.Builder {
    withCouponCount(info.couponCount)
    withPurchasedAudiobookCount(info.purchasedAudiobookCount)
    withAudiobookBookmarkCount(info.audiobookBookmarkCount)
    withEpisodeBookmarkCount(info.episodeBookmarkCount)
    withLikeEpisodesCount(info.likeEpisodesCount)
    withSubscribedChannelTotalCount(info.subscribedChannelTotalCount)
    withMyChallengeEpisodesCount(info.myChallengeEpisodesCount)
    withPlayHistoryCount(info.playHistoryCount)
    withDownloadAudioBookCount(info.downloadAudioBookCount)
    withDownloadClipsCount(info.downloadClipsCount)

    return this
}
