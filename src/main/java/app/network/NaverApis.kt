/*
 * Exposes each API service as a top-level lazy property, created on first access by reading the
 * matching client's service and casting it to the service interface. Several properties also get
 * renamed JVM getters and plain function aliases, so Java and Kotlin callers reach one shared
 * instance. The default lazy mode is synchronized, so each client is read at most once. If a
 * client returns another type, the cast throws ClassCastException at first access.
 */
package app.network

import com.naver.naveraudio.network.api.services.AudioClipApi
import com.naver.naveraudio.network.api.services.AudioClipStudioApi
import com.naver.naveraudio.network.api.services.AutoCompleteApi
import com.naver.naveraudio.network.api.services.NaverCommentApi
import com.naver.naveraudio.network.api.services.NaverLikeApi
import com.naver.naveraudio.network.api.services.NaverPhotoInfraApi
import com.naver.naveraudio.network.api.services.NaverProfileApi
import com.naver.naveraudio.network.api.services.NaverShareUrlApi
import com.naver.naveraudio.network.api.services.NaverShortUrlApi
import com.naver.naveraudio.network.api.services.UNSNoticeApi
import com.naver.naveraudio.network.api.services.NaverBookmarkApi
import network.client.AudioClipApiClient
import network.client.AudioClipStudioApiClient
import network.client.AutoCompleteApiClient
import network.client.BookmarkApiClient
import network.client.CommentApiClient
import network.client.LikeApiClient
import network.client.PhotoInfraApiClient
import network.client.ProfileApiClient
import network.client.ShareUrlApiClient
import network.client.ShortUrlApiClient
import network.client.UnsNoticeApiClient

/**
 * The renamed getter keeps the property from compiling to getAudioClipApi(), which would clash
 * with the function of that name below.
 */
@get:JvmName("audioClipApiValue")
val audioClipApi by lazy { AudioClipApiClient.audioClipApi as AudioClipApi }
fun getAudioClipApi(): AudioClipApi = audioClipApi
fun audioClipApi(): AudioClipApi = audioClipApi
/**
 * Renamed so the generated getter does not collide with getAudioClipStudioApi().
 */
@get:JvmName("audioClipStudioApi")
val audioClipStudioApi by lazy { AudioClipStudioApiClient.audioClipStudioApi as AudioClipStudioApi }
fun getAudioClipStudioApi(): AudioClipStudioApi = audioClipStudioApi
@get:JvmName("autoCompleteApi")
val autoCompleteApi by lazy { AutoCompleteApiClient.autoCompleteApi as AutoCompleteApi }
fun getAutoCompleteApi(): AutoCompleteApi = autoCompleteApi
/**
 * Private, so no getter for it is visible outside this file.
 */
private val naverBookmarkApi by lazy { BookmarkApiClient.bookmarkApi as NaverBookmarkApi }
@get:JvmName("naverCommentApiValue")
val naverCommentApi by lazy { CommentApiClient.commentApi as NaverCommentApi }
fun getNaverCommentApi(): NaverCommentApi = naverCommentApi
fun naverCommentApi(): NaverCommentApi = naverCommentApi
/**
 * Without JvmName or alias, Java reaches it only through the default getNaverShortUrlApi().
 */
val naverShortUrlApi by lazy { ShortUrlApiClient.shortUrlApi as NaverShortUrlApi }
/**
 * The rename leaves getNaverLikeApi() free; getLikeApi() returns the same lazy instance.
 */
@get:JvmName("naverLikeApi")
val naverLikeApi by lazy { LikeApiClient.likeApi as NaverLikeApi }
fun getNaverLikeApi(): NaverLikeApi = naverLikeApi
fun getLikeApi(): NaverLikeApi = naverLikeApi
@get:JvmName("naverProfileApi")
val naverProfileApi by lazy { ProfileApiClient.profileApi as NaverProfileApi }
fun getNaverProfileApi(): NaverProfileApi = naverProfileApi
val naverPhotoInfraApi by lazy { PhotoInfraApiClient.photoInfraApi as NaverPhotoInfraApi }
val naverShareUrlApi by lazy { ShareUrlApiClient.shareUrlApi as NaverShareUrlApi }
val unsNoticeApi by lazy { UnsNoticeApiClient.unsNoticeApi as UNSNoticeApi }

/** The API clients for Java callers that reach them through one holder. */
object ApiProvider {
    /**
     * JvmStatic lets Java call ApiProvider.getAudioClipApi() without INSTANCE, returning the same
     * lazy instance as the top-level property.
     */
    @JvmStatic
    fun getAudioClipApi(): AudioClipApi = audioClipApi
}
