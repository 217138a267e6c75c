/*
 * Turns a Retrofit live-content response into a one-item playlist, as the map function for
 * LivePlayListDataSource.
 */
package playlist2

import app.audio.model.LivePlayListItem
import live.LiveContent
import retrofit2.Response

/**
 * 라이브 콘텐츠 응답을 재생목록 항목 하나로 변환한다.
 */

object LiveContentMapper : Function1<Response<LiveContent>, List<LivePlayListItem>> {
    @Suppress("NAME_SHADOWING")
    override fun invoke(p1: Response<LiveContent>): List<LivePlayListItem> {
        // When the body is null, a default LivePlayListItem is used, so the list always has
        // exactly one element.
        val livePlayListItem = p1.body()?.run {
            LivePlayListItem(
                title = title,
                subTitle = channelName ?: "",
                thumbnailUrl = bgImageUrl ?: thumbnailUrl ?: "",
                contentsId = contentId,
                groupId = channelNo.toString(),
                memberId = liveNo.toString()
            )
        } ?: LivePlayListItem()
        return listOf(livePlayListItem)
    }
}
