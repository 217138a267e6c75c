/*
 * Waits 5 seconds, then polls the channel up to five times until the event's episode shows up.
 * Each attempt fetches the channel on the IO dispatcher, applies it on Main and waits a second.
 * Only if the episode count rose above the count held before polling does it search the first 50
 * episodes for the event's episode number. A miss or an exception uses up an attempt and, unless
 * it was the fifth, waits 2 seconds; finding the episode ends the loop, and running out of
 * attempts just logs.
 */
package channelend

import app.event3.VoiceCreatorClipEvent
import playback.log.Logger2
import app.network.getAudioClipApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext

internal suspend fun ChannelEndViewModel.voiceCreatorEvent(event: VoiceCreatorClipEvent) {
    // 1. 5초 대기
    Logger2.i("ChannelEndViewModel: Starting 5-second delay for UPLOAD_COMPLETE event")
    delay(5000)
    Logger2.i("ChannelEndViewModel: 5-second delay completed, calling updateChannel()")

    var retryCount = 0
    var success = false
    val maxRetries = 5
    val newEpisodeNo = event.episodeNo

    // updateChannel호출 전 현재 에피소드 수 저장
    val previousEpisodeCount = channelLiveDataMutable.value?.episodeCount ?: 0

    // Stops on success or after five attempts; each failed attempt increments retryCount exactly
    // once, in whichever branch handled it.
    while (retryCount < maxRetries && !success) {
        try {
            // 2. 백그라운드에서 채널 정보 업데이트
            withContext(Dispatchers.IO) {
                Logger2.d("ChannelEndViewModel: Attempting updateChannel() (attempt ${retryCount + 1})")

                // 백그라운드에서 채널 데이터만 먼저 가져오기
                val channelInfo = getAudioClipApi().getChannel(
                    channelNo,
                    mapOf(
                        "extraFields" to "categories,defaultEpisodeSortRule",
                    )
                ).await()

                // 3. Main 스레드에서 UI 업데이트
                withContext(Dispatchers.Main) {
                    // Runs on every attempt, so the screen shows the latest channel even before
                    // the new episode is found.
                    applyChannel(channelInfo)
                }

                // 4. 추가 대기 후 새 에피소드 확인
                delay(1000)

                // 에피소드 수가 실제로 업데이트되었는지 확인
                val currentEpisodeCount = channelInfo.episodeCount
                // Example: starting from 10 episodes, a fetch reporting 10 skips the episode
                // lookup and retries, while one reporting 11 goes on to search. A missing earlier
                // value counts as 0.
                if (currentEpisodeCount > previousEpisodeCount) {
                    // 새로운 에피소드가 실제로 목록에 있는지 확인
                    val episodesResponse = getAudioClipApi().getEpisodes(
                        channelNo, mapOf(
                            "page" to "1", "size" to "50"
                        )
                    ).await()

                    // Only page 1 of size 50 is searched, so an episode outside it counts as a
                    // miss.
                    val newEpisode =
                        episodesResponse.episodes?.find { it.episodeNo == newEpisodeNo }
                    if (newEpisode != null) {
                        success = true
                        Logger2.d("ChannelEndViewModel: New episode $newEpisodeNo found after updateChannel() on attempt ${retryCount + 1}, refresh successful!")
                    } else {
                        Logger2.d("ChannelEndViewModel: Episode count increased to $currentEpisodeCount but new episode $newEpisodeNo not found on attempt ${retryCount + 1}, will retry")
                        retryCount++

                        if (retryCount < maxRetries) {
                            Logger2.d("ChannelEndViewModel: Retrying in 2000ms... (attempt ${retryCount + 1})")
                            delay(2000)
                        }
                    }
                } else {
                    Logger2.d("ChannelEndViewModel: Episode count not increased (still $currentEpisodeCount) on attempt ${retryCount + 1}, will retry")
                    retryCount++

                    if (retryCount < maxRetries) {
                        Logger2.d("ChannelEndViewModel: Retrying in 2000ms... (attempt ${retryCount + 1})")
                        delay(2000)
                    }
                }
            }
        } catch (e: Exception) {
            retryCount++
            Logger2.e(e, "ChannelEndViewModel: updateChannel() failed on attempt $retryCount")

            // No wait follows the fifth failure.
            if (retryCount < maxRetries) {
                Logger2.d("ChannelEndViewModel: Retrying in 2000ms... (attempt ${retryCount + 1})")
                delay(2000)
            }
        }
    }

    if (!success) {
        Logger2.d("ChannelEndViewModel: Failed to get new episode $newEpisodeNo after $maxRetries attempts")
    }
}
