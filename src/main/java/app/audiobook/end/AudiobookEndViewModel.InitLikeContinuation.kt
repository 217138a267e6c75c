/*
 * Fetches the like reaction for a key, posts its reacted flag and count to the view model and
 * caches them under the key; failures are only logged.
 */
package app.audiobook.end

import app.network.getNaverLikeApi
import playback.log.Logger2
import kotlinx.coroutines.rx2.await
import like.ContentsLookup
import like.LikeState

suspend fun AudiobookEndViewModel.initLike(key: String) {
        runCatching {
            val reactions = getNaverLikeApi().getLikeInfo(key).await().reactions

            // A null or empty reaction list leaves both state and cache untouched, and only the
            // first reaction is read.
            if (!reactions.isNullOrEmpty()) {
                val isReacted = reactions[0].isReacted
                val count = reactions[0].count
                likeState.postValue(isReacted)
                likeCount.postValue(count)

                // 좋아요 캐시에 최신 상태를 저장
                val cachedLikeState = LikeState()
                cachedLikeState.isReacted = isReacted
                cachedLikeState.count = count
                ContentsLookup.getLikeCache().put(key, cachedLikeState)
            }
        }.onFailure {
            Logger2.d("init like failed")
        }
    }
