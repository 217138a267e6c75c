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
import network.client.NaverBookmarkApiClient
import network.client.NaverCommentApiClient
import network.client.NaverLikeApiClient
import network.client.NaverPhotoInfraApiClient
import network.client.NaverProfileApiClient
import network.client.NaverShareUrlApiClient
import network.client.NaverShortUrlApiClient
import network.client.UnsNoticeApiClient

/**
 * Each client is built on first access, not at file load; Kotlin's default lazy is synchronized,
 * so concurrent first calls still get one instance. The cast throws ClassCastException if the
 * client returns another type.
 */
val audioClipApi by lazy { AudioClipApiClient.instance.audioClipApi as AudioClipApi }
val audioClipStudioApi by lazy { AudioClipStudioApiClient.instance.audioClipStudioApi as AudioClipStudioApi }
val autoCompleteApi by lazy { AutoCompleteApiClient.instance.autoCompleteApi as AutoCompleteApi }
/**
 * Private, so only code in this file can reach the bookmark API through this property.
 */
private val naverBookmarkApi by lazy { NaverBookmarkApiClient.instance.naverBookmarkApi as NaverBookmarkApi }
val naverCommentApi by lazy { NaverCommentApiClient.instance.naverCommentApi as NaverCommentApi }
val naverShortUrlApi by lazy { NaverShortUrlApiClient.instance.naverShortUrlApi as NaverShortUrlApi }
val naverLikeApi by lazy { NaverLikeApiClient.instance.naverLikeApi as NaverLikeApi }
val naverProfileApi by lazy { NaverProfileApiClient.instance.naverProfileApi as NaverProfileApi }
val naverPhotoInfraApi by lazy { NaverPhotoInfraApiClient.instance.naverPhotoInfraApi as NaverPhotoInfraApi }
val naverShareUrlApi by lazy { NaverShareUrlApiClient.instance.naverShareUrlApi as NaverShareUrlApi }
val unsNoticeApi by lazy { UnsNoticeApiClient.instance.unsNoticeApi as UNSNoticeApi }
