/*
 * Declares the backend's HTTP endpoints as a Retrofit service interface, so calling a method
 * builds and sends a request rather than running local code. Each relative path is resolved
 * against the base URL of the Retrofit instance that creates the proxy. Parameter annotations
 * decide where each value goes: path segments, query strings, form fields, JSON bodies or
 * multipart parts. Older endpoints return RxJava 2 Single or Completable, which send nothing until
 * subscribed, while suspend functions run the request inside the calling coroutine. Methods
 * wrapped in retrofit2.Response return non-2xx replies as values, and the rest report them as
 * errors.
 */
package com.naver.naveraudio.network.api.services

import app.api.ApiPath
import app.category2.CategoryInfo
import app.category2.CategoryInfoResponse
import app.category2.SimpleCategoryInfo
import app.onboarding.category.PreferCategoriesResponse
import app.coupon2.RewardResponse
import clips.ClipsResponse
import com.naver.naveraudio.ads.components.contentsrecommendationplaylist.ContentsRecommendationPlayLists
import com.naver.naveraudio.data.model.live.LiveSettings
import com.naver.naveraudio.legacy.vo.AudiobookChapterVO
import com.naver.naveraudio.legacy.vo.AudiobookVO
import com.naver.naveraudio.legacy.vo.ChannelVO
import com.naver.naveraudio.legacy.vo.EpisodeVO
import com.naver.naveraudio.legacy.vo.RecordProfileTypeVO
import com.naver.naveraudio.network.api.body.NotificationPatchBody
import com.naver.naveraudio.network.api.body.NotificationSettingBody
import com.naver.naveraudio.network.api.body.NotificationsBody
import com.naver.naveraudio.network.api.body.SearchExposeLogBody
import com.naver.naveraudio.network.api.body.SearchItemClickLog
import com.naver.naveraudio.network.api.params.AudiobookBookmarkParam
import com.naver.naveraudio.network.api.params.BookmarkParam
import com.naver.naveraudio.network.api.params.CouponParam
import com.naver.naveraudio.network.api.params.DeletePlayHistoryParam
import com.naver.naveraudio.network.api.params.LoginLogParam
import com.naver.naveraudio.network.api.params.PlayHistoryParam
import com.naver.naveraudio.network.api.params.PlaybackPositionParams
import com.naver.naveraudio.network.api.params.PlaybackRecordParams
import com.naver.naveraudio.network.api.params.RegisterDeviceParams
import com.naver.naveraudio.network.api.params.RequestBodyParams
import com.naver.naveraudio.network.api.response.AudioInfoResponse
import com.naver.naveraudio.network.api.response.AudiobookChaptersResponse
import com.naver.naveraudio.network.api.response.AudiobookSeriesResponse
import com.naver.naveraudio.network.api.response.BannersResponse
import com.naver.naveraudio.network.api.response.BookmarkListAudiobookChapterResponse
import com.naver.naveraudio.network.api.response.BookmarkListEpisodeResponse
import com.naver.naveraudio.network.api.response.CategoryAudiobookResponse
import com.naver.naveraudio.network.api.response.CategoryChannelsResponse
import com.naver.naveraudio.network.api.response.ChannelRankingResponse
import com.naver.naveraudio.network.api.response.ChapterBookmarkAddResponse
import com.naver.naveraudio.network.api.response.TalteNoAddResponse
import com.naver.naveraudio.network.api.response.CurationContentsResponse
import com.naver.naveraudio.network.api.response.CurationInfo
import com.naver.naveraudio.network.api.response.CurationPlaylistResponse
import com.naver.naveraudio.network.api.response.CurationResponse
import com.naver.naveraudio.network.api.response.EditorPickAudioBookResponse
import com.naver.naveraudio.network.api.response.EditorPickChannelsResponse
import com.naver.naveraudio.network.api.response.LastPlayedChapterGroupsResponse
import com.naver.naveraudio.network.api.response.LastPlayedGroupsResponse
import com.naver.naveraudio.network.api.response.MyAudiobookBookmarkResponse
import com.naver.naveraudio.network.api.response.MyAudiobookLikedResponse
import com.naver.naveraudio.network.api.response.MyAudiobookResponse
import com.naver.naveraudio.network.api.response.MyBookmarkResponse
import com.naver.naveraudio.network.api.response.MyNotificationCountResponse
import com.naver.naveraudio.network.api.response.MyNotificationResponse
import com.naver.naveraudio.network.api.response.MyNotificationSettingResponse
import com.naver.naveraudio.network.api.response.MyPageResponse
import com.naver.naveraudio.network.api.response.MyProfileResponse
import com.naver.naveraudio.network.api.response.MyRegisteredDeviceResponse
import com.naver.naveraudio.network.api.response.NotificationResponse
import com.naver.naveraudio.network.api.response.PlaybackCountResponse
import com.naver.naveraudio.network.api.response.RecentlyPlayedAudioBookResponse
import com.naver.naveraudio.network.api.response.RecentlyPlayedChannelResponse
import com.naver.naveraudio.network.api.response.RecentlyPlayedResponse
import com.naver.naveraudio.network.api.response.ScheduleChannelResponse
import com.naver.naveraudio.network.api.response.ScriptResponse
import com.naver.naveraudio.network.api.response.SearchAudioBookResult
import com.naver.naveraudio.network.api.response.SearchChannelsResult
import com.naver.naveraudio.network.api.response.SearchEpisodesResult
import com.naver.naveraudio.network.api.response.SearchResponse
import com.naver.naveraudio.network.api.response.SeriesDetailResponse
import com.naver.naveraudio.network.api.response.SeriesEndResponse
import com.naver.naveraudio.network.api.response.SeriesResponse
import com.naver.naveraudio.network.api.response.SubscribeResponse
import com.naver.naveraudio.network.api.response.SubscribedChannelResponse
import com.naver.naveraudio.network.api.response.TopRankEpisodesResponse
import com.naver.naveraudio.network.api.response.UserChaptersInfo
import com.naver.naveraudio.network.api.response.UserEpisodeInfo
import com.naver.naveraudio.network.api.response.UserEpisodesResponse
import com.naver.naveraudio.network.api.response.VoiceCommandResponse
import com.naver.naveraudio.network.api.response.VoiceCreatorAcceptanceResponse
import com.naver.naveraudio.network.api.response.VoiceCreatorClipRegistResponse
import com.naver.naveraudio.push.response.PushResponse
import com.naver.naveraudio.ui.dialog.coupon.AudiobookCouponResponse
import com.naver.naveraudio.ui.dialog.coupon.Coupon
import com.naver.naveraudio.ui.dialog.coupon.EndEventsResponse
import io.reactivex.Completable
import io.reactivex.Single
import live.LiveBroadcastInfo
import live.LiveCheckManagerResult
import live.LiveConfig
import live.LiveContent
import live.LivePlayInfo
import live.LiveStat
import live.recommend.RecommendedChannelResponse
import okhttp3.MultipartBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.PartMap
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

/**
 * Holds no state, and its methods never call one another, so any order between requests is decided
 * by the code that uses the proxy. None of the paths starts with a slash, so the base URL's own
 * path prefix is kept, and Retrofit requires that base URL to end in "/".
 */
interface AudioClipApi {

    /**
     * register device token
     */
    @FormUrlEncoded
    @POST("push/activateDeviceToken")
    fun activatePush(@FieldMap params: Map<String, String>): Single<PushResponse>

    /**
     * Uses the same form encoding as activatePush. Each map entry becomes one form field, and a
     * null key or value makes Retrofit throw IllegalArgumentException before anything is sent.
     */
    @FormUrlEncoded
    @POST("push/initializeConfigs")
    fun initializePush(@FieldMap params: Map<String, String>): Single<PushResponse>

    /**
     * Has the same shape as initializePush and differs only in its path. This interface does not
     * choose between the two.
     */
    @FormUrlEncoded
    @POST("push/firstInitializeConfigs")
    fun firstInitializePush(@FieldMap params: Map<String, String>): Single<PushResponse>

    /**
     * unregister device token
     */
    @FormUrlEncoded
    @POST("push/destroyDeviceToken")
    fun destroyPush(@FieldMap params: Map<String, String>): Single<PushResponse>

    /**
     * The explicit Content-Type header overrides the media type the body converter would attach,
     * so LoginLogParam always goes out labelled application/json. As a Completable, the reply body
     * is discarded and only success or an HttpException reaches the subscriber.
     */
    @POST("logs/users/login")
    @Headers("Content-Type: application/json")
    fun postLoginLog(@Body param: LoginLogParam): Completable

    /**
     * productId becomes a single percent-encoded query value. For example,
     * getAvailableCoupons("p1") requests coupons?productId=p1.
     */
    @GET("coupons")
    fun getAvailableCoupons(
        @Query("productId") productId: String
    ): Single<AudiobookCouponResponse>

    @GET("rewards")
    fun getRewards(): Single<RewardResponse>

    /**
     * Audiobook counterpart of getCategoryInfo, parsed into the same CategoryInfoResponse. The Int
     * is written in decimal, so getAudiobookCategoryInfo(7) requests audiobook-categories/7.
     */
    @GET("audiobook-categories/{categoryNo}")
    fun getAudiobookCategoryInfo(@Path("categoryNo") categoryNo: Int): Single<CategoryInfoResponse>

    /**
     * audiobookId is a String path value that Retrofit percent-encodes, so an id containing "/"
     * becomes "%2F" instead of adding a path segment. The reply type is shared with
     * getChannelEvents.
     */
    @GET("audiobooks/{audiobookId}/events")
    fun getAudiobookEvents(@Path("audiobookId") audiobookId: String): Single<EndEventsResponse>

    /**
     * Shares CategoryInfoResponse with getAudiobookCategoryInfo, so both kinds of category parse
     * into one model.
     */
    @GET("categories/{categoryNo}")
    fun getCategoryInfo(@Path("categoryNo") categoryNo: Int): Single<CategoryInfoResponse>

    /**
     * get category channels
     *
     * @param categoryNo category no
     * @return channel results
     */
    @GET("categories/{categoryNo}/channels")
    fun getCategoryChannels(
        @Path("categoryNo") categoryNo: Int,
        @QueryMap params: Map<String, String>
    ): Single<CategoryChannelsResponse>

    /**
     * Channel counterpart of getAudiobookEvents, keyed by an Int channel number rather than a
     * String id.
     */
    @GET("channels/{channelNo}/events")
    fun getChannelEvents(@Path("channelNo") channelNo: Int): Single<EndEventsResponse>

    /**
     * "random" is a fixed, valueless query name inside the relative URL. Retrofit forbids {}
     * placeholders in the query part, so the variable category can only go in the path. For
     * example, 5 gives v1/audiobook-categories/5/editorpick-audiobooks?random.
     */
    @GET("v1/audiobook-categories/{categoryNo}/editorpick-audiobooks?random")
    fun getEditorPickAudioBooks(
        @Path("categoryNo") categoryNo: Int
    ): Single<EditorPickAudioBookResponse>

    /**
     * Channel version of getEditorPickAudioBooks, with the same fixed valueless "random" query.
     */
    @GET("v1/categories/{categoryNo}/editorpick-channels?random")
    fun getEditorPickChannels(@Path("categoryNo") categoryNo: Int): Single<EditorPickChannelsResponse>

    /**
     * get subscribed channels
     */
    @GET("users/me/channels")
    fun getSubscribedChannels(@QueryMap params: Map<String, String>): Single<SubscribedChannelResponse>

    /**
     * get all categories
     */
    @GET("categories?extraFields=representChannel")
    fun getCategoryList(): Single<List<CategoryInfo>>

    /**
     * search completely for keywords
     */
    @GET("search")
    fun search(@Query("query") query: String): Single<SearchResponse>

    /**
     * search channels with keywords
     */
    @GET("channels")
    fun searchChannels(@QueryMap params: Map<String, String>): Single<SearchChannelsResult>

    /**
     * search episodes with keywords
     */
    @GET("episodes")
    fun searchEpisodes(@QueryMap params: Map<String, String>): Single<SearchEpisodesResult>

    /**
     * Unlike search, this method has no dedicated query argument, so every parameter, including
     * any search term, must be placed in params. An empty map sends a bare GET audiobooks.
     */
    @GET("audiobooks")
    fun searchAudiobooks(@QueryMap params: Map<String, String>): Single<SearchAudioBookResult>

    /**
     * There is no explicit Content-Type header here, unlike postSearchItemClickLog, so the body's
     * media type is whatever the configured converter assigns.
     */
    @POST("v1/logs/search-expose-logs")
    fun sendSearchExposeLog(@Body body: SearchExposeLogBody): Completable

    @POST("logs/search/click")
    @Headers("Content-Type: application/json")
    fun postSearchItemClickLog(@Body log: SearchItemClickLog): Completable

    /**
     * get ranking channels
     */
    @GET("channels/rank")
    fun getRankingChannels(@QueryMap params: Map<String, String>): Single<ChannelRankingResponse>

    /**
     * The reply arrives as a String rather than a model, so the panel data is parsed outside this
     * interface. This needs a converter that can produce String.
     */
    @GET("v2/panels/home")
    fun getHomePanels(@QueryMap params: Map<String, String>): Single<String>

    /**
     * get banners
     */
    @GET("banners")
    fun getBanners(@QueryMap params: Map<String, String>): Single<BannersResponse>

    /**
     * Takes no arguments; the whole component path is fixed, and the reply is converted straight
     * into ContentsRecommendationPlayLists.
     */
    @GET("v2/panels/home/slots/contents-recommendation-play-list/components/contents")
    fun getRecommendationPlaylist(): Single<ContentsRecommendationPlayLists>

    /**
     * get my page info
     */
    @GET("users/me/mypage")
    fun getMyPage(): Single<MyPageResponse>

    /**
     * Uses the same path as getChapterBookmarks, but without the audiobookId and chapterNo
     * queries, so any filtering depends only on params.
     */
    @GET("users/me/audiobook-bookmarks")
    fun getMyPageChapterBookmarks(@QueryMap params: Map<String, String>): Single<MyAudiobookBookmarkResponse>

    /**
     * get my page clip bookmarks
     */
    @GET("users/me/bookmarks")
    fun getMyPageClipBookmarks(@QueryMap params: Map<String, String>): Single<MyBookmarkResponse>

    /**
     * get subscribe contents updated
     */
    @GET("users/me/episodes")
    fun getUpdatedSubscribeEpisodes(@QueryMap params: Map<String, String>): Single<UserEpisodesResponse>

    /**
     * get my challenge episodes
     */
    @GET("users/me/episodes/voice-creator")
    fun getMyChallengeEpisodes(@QueryMap params: Map<String, String>): Single<UserEpisodesResponse>

    /**
     * Reads the list that deleteRecentlyPlayedAudioBook removes from. Both methods use the same
     * path and differ only in HTTP method.
     */
    @GET("users/me/audiobooks/recently-played")
    fun getRecentlyPlayedAudioBook(@QueryMap params: Map<String, String>): Single<RecentlyPlayedAudioBookResponse>

    @HTTP(hasBody = true, method = "DELETE", path = "users/me/audiobooks/recently-played")
    fun deleteRecentlyPlayedAudioBook(@Body param: DeletePlayHistoryParam): Completable

    /**
     * Channel counterpart of getRecentlyPlayedAudioBook, paired with deleteRecentlyPlayedChannel
     * on the same path.
     */
    @GET("users/me/channels/recently-played")
    fun getRecentlyPlayedChannel(@QueryMap params: Map<String, String>): Single<RecentlyPlayedChannelResponse>

    @HTTP(hasBody = true, method = "DELETE", path = "users/me/channels/recently-played")
    fun deleteRecentlyPlayedChannel(@Body param: DeletePlayHistoryParam): Completable

    /**
     * get recently played clips
     */
    @GET("users/me/episodes/recently-played")
    fun getRecentlyPlayedClip(@QueryMap params: Map<String, String>): Single<RecentlyPlayedResponse>

    /**
     * get voice command
     */
    @POST("nspeech/audioclip/commands")
    fun requestVoiceCommand(
        @Query("voice")
        voices: List<String>,
        @Query("s") userGender: String
    ): Single<VoiceCommandResponse>

    /**
     * delete registered devices
     */
    @DELETE("users/me/devices")
    fun deleteRegisteredDevices(): Completable

    /**
     * send nils
     */
    @POST("nils/channel")
    fun nilsChannel(@QueryMap params: Map<String, String>): Completable

    /**
     * The nils senders differ only in their last path segment. Each POST carries no body, so
     * Retrofit sends an empty one and all data travels as query parameters.
     */
    @POST("nils/audiobook")
    fun nilsAudiobook(@QueryMap params: Map<String, String>): Completable

    /**
     * Chapter variant of the nils senders, with the same empty-body POST.
     */
    @POST("nils/audiobook-chapter")
    fun nilsChapter(@QueryMap params: Map<String, String>): Completable

    /**
     * send nils
     */
    @POST("nils/episode")
    fun nilsEpisode(@QueryMap params: Map<String, String>): Completable

    /**
     * register my devices
     */
    @Headers("Content-Type: application/json")
    @POST("users/me/devices?deviceType=MOBILE")
    fun registerMyDevices(@Body params: RegisterDeviceParams): Single<MyRegisteredDeviceResponse>

    /**
     * Uses the same path and fixed deviceType=MOBILE query as registerMyDevices.
     * deleteRegisteredDevices omits that query.
     */
    @GET("users/me/devices?deviceType=MOBILE")
    fun getMyRegisteredDevices(): Single<MyRegisteredDeviceResponse>

    /**
     * request download history
     *
     * @param channelNo
     * @param episodeNo
     */
    @Headers("Content-Type: application/json")
    @POST("channels/{channelNo}/episodes/{episodeNo}/audio?download")
    fun postEldeLiaHistory(
        @Path("channelNo") channelNo: Int,
        @Path("episodeNo") episodeNo: Int
    ): Completable

    /**
     * do subscribe
     */
    @ApiPath("subscribe_channel")
    @POST("channels/{channelNo}")
    fun postSubscribe(@Path("channelNo") channelNo: Int): Single<SubscribeResponse>

    /**
     * do unsubscribe
     */
    @DELETE("channels/{channelNo}")
    fun postUnsubscribe(@Path("channelNo") channelNo: Int): Single<SubscribeResponse>

    /**
     * A bodiless PUT on the same channels/{channelNo} path that postSubscribe and postUnsubscribe
     * use; Retrofit sends an empty body.
     */
    @PUT("channels/{channelNo}")
    fun putChannel(@Path("channelNo") channelNo: Int): Completable

    /**
     * do subscribe on notification
     */
    @POST("v1/users/me/channels/{channelNo}/onNotification")
    fun postSubscribeNotification(@Path("channelNo") channelNo: Int): Single<NotificationResponse>

    /**
     * do unsubscribe on notification
     */
    @DELETE("v1/users/me/channels/{channelNo}/offNotification")
    fun postUnsubscribeNotification(@Path("channelNo") channelNo: Int): Single<NotificationResponse>

    /**
     * delete play history
     */
    @POST("users/me/logs/play-history?delete")
    fun postDeletePlaybackRecord(): Completable

    /**
     * post play history to update play history
     */
    @POST("users/me/logs/play-history?bulk")
    @Headers("Content-Type: application/json")
    fun postPlayHistory(@Body params: List<PlayHistoryParam>): Completable

    /**
     * The valueless "record" flag stays first, and map entries are appended after it. For example,
     * mapOf("k" to "v") gives users/me/logs/play-history?record&k=v. The same base path is used
     * with delete, bulk and position, so the flag is the only thing that separates these requests.
     */
    @POST("users/me/logs/play-history?record")
    @Headers("Content-Type: application/json")
    fun postPlaybackRecord(
        @Body bodyParams: PlaybackRecordParams,
        @QueryMap params: Map<String, String>
    ): Completable

    /**
     * post play history to update play history
     */
    @POST("users/me/logs/play-history?position")
    @Headers("Content-Type: application/json")
    fun postPlaybackPosition(
        @Body bodyParams: PlaybackPositionParams,
        @QueryMap params: Map<String, String>
    ): Completable

    /**
     * send push
     */
    @GET("pushinfra/send")
    fun sendPush(@QueryMap params: Map<String, String>): Completable

    /**
     * get my profile
     */
    @GET("v1/users/me/profile")
    fun getMyProfile(): Single<MyProfileResponse>

    /**
     * Every query parameter comes from params, and an empty map sends bare audioinfra/playcount.
     */
    @GET("audioinfra/playcount")
    fun getPlaybackCount(@QueryMap params: Map<String, String>): Single<PlaybackCountResponse>

    /**
     * get record profiles
     */

    @GET("profiles")
    suspend fun getRecordProfiles(): List<RecordProfileTypeVO>

    /**
     * get user audio info
     */
    @GET("channels/{channelNo}/episodes/{episodeNo}/audio-info")
    fun getAudio(
        @Path("channelNo") channelNo: Int,
        @Path("episodeNo") episodeNo: Int
    ): Single<AudioInfoResponse>

    /**
     * title is percent-encoded into the query, so getAudioDownloadUrl("a1", "My Book") requests
     * audio/a1/download?title=My%20Book. The reply body is returned as a String.
     */
    @GET("audio/{audioId}/download")
    fun getAudioDownloadUrl(
        @Path("audioId") audioId: String,
        @Query("title") title: String
    ): Single<String>

    /**
     * The emptyMap() default is filled in by Kotlin before the proxy is reached, so
     * getAudiobook(id) sends audiobooks/{id} with no query at all.
     */
    @GET("audiobooks/{audiobookId}")
    fun getAudiobook(
        @Path("audiobookId") audiobookId: String,
        @QueryMap params: Map<String, String> = emptyMap()
    ): Single<AudiobookVO>

    /**
     * List form of getChapter. Paging and filtering come only from params, because the path fixes
     * just the audiobook.
     */
    @GET("audiobooks/{audiobookId}/chapters")
    fun getChapters(
        @Path("audiobookId") audiobookId: String,
        @QueryMap params: Map<String, String>
    ): Single<AudiobookChaptersResponse>

    /**
     * chapterNo is an Int path segment, so getChapter("ab", 3) requests audiobooks/ab/chapters/3.
     */
    @GET("audiobooks/{audiobookId}/chapters/{chapterNo}")
    fun getChapter(
        @Path("audiobookId") audiobookId: String,
        @Path("chapterNo") chapterNo: Int
    ): Single<AudiobookChapterVO>

    /**
     * The mapOf() default works like getAudiobook's, so a call with only a channel number sends no
     * query string.
     */
    @GET("channels/{channelNo}")
    fun getChannel(@Path("channelNo") channelNo: Int, @QueryMap params: Map<String, String> = mapOf()): Single<ChannelVO>

    /**
     * Wrapping the body in Response means a non-2xx reply is still a successful emission, with
     * isSuccessful false and body() null. Callers must check the status, because only network or
     * conversion failures error the Single.
     */
    @GET("lives/{liveNo}/stat")
    fun getLiveStat(@Path("liveNo") liveNo: Int): Single<Response<LiveStat>>

    /**
     * Coroutine version of the Response wrapper. It does not throw on non-2xx replies, so the
     * status has to be checked on the returned value.
     */
    @GET("lives/{liveNo}/play-info")
    suspend fun getLivePlayInfo(@Path("liveNo") liveNo: Int): Response<LivePlayInfo>

    /**
     * With an unwrapped non-null return type, a non-2xx reply throws HttpException. A 2xx reply
     * with an empty body also fails, because Retrofit rejects null for a non-null body type.
     */
    @GET("lives/{liveNo}/session")
    suspend fun getLiveBroadcastInfo(@Path("liveNo") liveNo: Int): LiveBroadcastInfo

    /**
     * contentId is added as a query value, so getLiveCheckManager(3, "c9") requests
     * lives/3/check-manager?contentId=c9.
     */
    @GET("lives/{liveNo}/check-manager")
    suspend fun getLiveCheckManager(
        @Path("liveNo") liveNo: Int,
        @Query("contentId") contentId: String
    ): Response<LiveCheckManagerResult>

    /**
     * RxJava form of the Response wrapper, with the same status-checking rule as getLiveStat.
     */
    @GET("lives/{liveNo}")
    fun getLiveContent(@Path("liveNo") liveNo: Int): Single<Response<LiveContent>>

    @GET("lives/config")
    suspend fun getLiveConfig(): Response<LiveConfig>

    /**
     * createLive POSTs to the collection and updateLive PUTs to lives/{liveNo}. Both send the same
     * LiveSettings body and parse the reply into LiveContent.
     */
    @POST("lives")
    suspend fun createLive(@Body settings: LiveSettings): LiveContent

    @PUT("lives/{liveNo}")
    suspend fun updateLive(@Path("liveNo") liveNo: Int, @Body settings: LiveSettings): LiveContent

    /**
     * The PATCH carries no body, so every input goes through params. The Unit return means the
     * reply body is ignored, and a non-2xx reply is thrown as HttpException.
     */
    @PATCH("lives/{liveNo}/transition")
    suspend fun patchLiveTransition(@Path("liveNo") liveNo: Int, @QueryMap params: Map<String, String>)

    /**
     * Returns Unit, so success is simply returning normally; any non-2xx reply throws.
     */
    @DELETE("lives/{liveNo}")
    suspend fun deleteLive(@Path("liveNo") liveNo: Int)

    /**
     * Uses the same path as getVoiceCreatorClip, which differs only by adding a fixed
     * channelTypeCode query.
     */
    @GET("channels/{channelNo}/episodes/{episodeNo}")
    fun getEpisode(
        @Path("channelNo") channelNo: Int,
        @Path("episodeNo") episodeNo: Int
    ): Single<EpisodeVO>

    /**
     * get audiobook category list
     */
    @GET("audiobook-categories?extraFields=representAudiobook")
    fun getAudiobookCategoryList(): Single<List<CategoryInfo>>

    @GET("audiobook-categories/{categoryNo}/audiobooks")
    fun getCategoryAudiobooks(
        @Path("categoryNo") categoryNo: Int,
        @QueryMap params: Map<String, String>
    ): Single<CategoryAudiobookResponse>

    /**
     * Returns the reply as a String, like getHomePanels, so parsing happens elsewhere.
     */
    @GET("v2/panels/audiobook")
    fun getAudiobookHomePanels(@QueryMap params: Map<String, String>): Single<String>

    /**
     * The explicit queries come first, then the map entries. getClipBookmarks(10, 20, mapOf("size"
     * to "30")) gives users/me/bookmarks?channelNo=10&episodeNo=20&size=30. If params repeats a
     * key, both values are sent.
     */
    @GET("users/me/bookmarks")
    fun getClipBookmarks(
        @Query("channelNo") channelNo: Int,
        @Query("episodeNo") episodeNo: Int,
        @QueryMap params: Map<String, String>
    ): Single<BookmarkListEpisodeResponse>

    /**
     * Creates a bookmark with an explicit JSON Content-Type. editTalteNo and deleteTalteNo then
     * address the bookmark by its bookmarkNo path segment.
     */
    @Headers("Content-Type: application/json")
    @POST("users/me/bookmarks")
    fun addTalteNo(@Body bookmarkParam: BookmarkParam): Single<TalteNoAddResponse>

    /**
     * Replaces the bookmark with PUT. There is no explicit Content-Type header, so the converter's
     * media type is used.
     */
    @PUT("users/me/bookmarks/{bookmarkNo}")
    fun editTalteNo(
        @Path("bookmarkNo") bookmarkNo: Int,
        @Body bookmarkParam: BookmarkParam
    ): Completable

    /**
     * Bodiless DELETE keyed only by bookmarkNo.
     */
    @DELETE("users/me/bookmarks/{bookmarkNo}")
    fun deleteTalteNo(@Path("bookmarkNo") bookmarkNo: Int): Completable

    /**
     * Audiobook counterpart of getClipBookmarks. audiobookId is a String, and the same query order
     * applies.
     */
    @GET("users/me/audiobook-bookmarks")
    fun getChapterBookmarks(
        @Query("audiobookId") audiobookId: String,
        @Query("chapterNo") chapterNo: Int,
        @QueryMap params: Map<String, String>
    ): Single<BookmarkListAudiobookChapterResponse>

    /**
     * Audiobook counterpart of addTalteNo, with the same explicit JSON Content-Type.
     */
    @Headers("Content-Type: application/json")
    @POST("users/me/audiobook-bookmarks")
    fun addChapterBookmark(@Body bookmarkParam: AudiobookBookmarkParam): Single<ChapterBookmarkAddResponse>

    /**
     * Audiobook counterpart of editTalteNo.
     */
    @PUT("users/me/audiobook-bookmarks/{bookmarkNo}")
    fun editChapterBookmark(
        @Path("bookmarkNo") bookmarkNo: Int,
        @Body bookmarkParam: AudiobookBookmarkParam
    ): Completable

    /**
     * Audiobook counterpart of deleteTalteNo.
     */
    @DELETE("users/me/audiobook-bookmarks/{bookmarkNo}")
    fun deleteChapterBookmark(@Path("bookmarkNo") bookmarkNo: Int): Completable

    /**
     * Every voice-creator endpoint from here through registVoiceCreatorClip carries the fixed
     * channelTypeCode=VOICE_CREATOR query in its relative URL.
     */
    @GET("channels/{channelNo}/episodes/{episodeNo}?channelTypeCode=VOICE_CREATOR")
    fun getVoiceCreatorClip(
        @Path("channelNo") channelNo: Int,
        @Path("episodeNo") episodeNo: Int
    ): Single<EpisodeVO>

    /**
     * The literal "sample" segment takes the place of an episode number.
     * getVoiceCreatorSampleClip(4) requests
     * channels/4/episodes/sample?channelTypeCode=VOICE_CREATOR.
     */
    @GET("channels/{channelNo}/episodes/sample?channelTypeCode=VOICE_CREATOR")
    fun getVoiceCreatorSampleClip(@Path("channelNo") channelNo: Int): Single<EpisodeVO>

    /**
     * Bodiless DELETE on the same URL getVoiceCreatorClip reads.
     */
    @DELETE("channels/{channelNo}/episodes/{episodeNo}?channelTypeCode=VOICE_CREATOR")
    fun deleteVoiceCreatorClip(
        @Path("channelNo") channelNo: Int,
        @Path("episodeNo") episodeNo: Int
    ): Completable

    /**
     * Reads only by channel number and parses into VoiceCreatorAcceptanceResponse.
     */
    @GET("channels/{channelNo}/acceptance?channelTypeCode=VOICE_CREATOR")
    fun getVoiceCreatorAcceptance(@Path("channelNo") channelNo: Int): Single<VoiceCreatorAcceptanceResponse>

    /**
     * The edit is a multipart POST with no file part. Each PartMap entry becomes a part named by
     * its key.
     */
    @Multipart
    @POST("channels/{channelNo}/episodes/{episodeNo}?channelTypeCode=VOICE_CREATOR")
    fun editVoiceCreatorClip(
        @Path("channelNo") channelNo: Int,
        @Path("episodeNo") episodeNo: Int,
        @PartMap params: RequestBodyParams
    ): Single<VoiceCreatorClipRegistResponse>

    /**
     * The file part is added as given, carrying its own name and filename headers. The PartMap
     * entries follow it in parameter order.
     */
    @Multipart
    @POST("channels/{channelNo}/episodes?channelTypeCode=VOICE_CREATOR")
    fun registVoiceCreatorClip(
        @Path("channelNo") channelNo: Int,
        @Part file: MultipartBody.Part,
        @PartMap params: RequestBodyParams
    ): Single<VoiceCreatorClipRegistResponse>

    /**
     * contentsIds is sent as one query value after the valueless "position" flag. Several ids must
     * therefore already be joined into that single string.
     */
    @GET("users/me/chapters?position")
    fun getUserChaptersInfo(
        @Query("contentsIds") contentsIds: String
    ): Single<UserChaptersInfo>

    /**
     * Episode counterpart of getUserChaptersInfo, with the same single-string contentsIds rule.
     */
    @GET("users/me/episodes?position")
    fun getUserEpisodeInfo(
        @Query("contentsIds") contentsIds: String
    ): Single<UserEpisodeInfo>

    /**
     * groupIds is sent as one query value after the valueless "last-played" flag.
     */
    @GET("users/me/groups?last-played")
    fun getChannelUserEpisodeInfo(
        @Query("groupIds") groupIds: String
    ): Single<LastPlayedGroupsResponse>

    /**
     * Audiobook counterpart of getChannelUserEpisodeInfo, with the same single-string groupIds.
     */
    @GET("users/me/audiobooks?last-played")
    fun getRecentAudiobookChapterInfo(
        @Query("groupIds") groupIds: String
    ): Single<LastPlayedChapterGroupsResponse>

    /**
     * Uses the same channels/{channelNo}/episodes path as registVoiceCreatorClip, but as a GET
     * without the channelTypeCode query.
     */
    @GET("channels/{channelNo}/episodes")
    fun getEpisodes(
        @Path("channelNo") channelNo: Int,
        @QueryMap params: Map<String, String>
    ): Single<ClipsResponse>

    @GET("users/me/audiobook-series")
    fun getAudiobookSeries(@QueryMap params: Map<String, String>): Single<AudiobookSeriesResponse>

    @GET("users/me/audiobooks")
    fun getMyAudiobooks(@QueryMap params: Map<String, String>): Single<MyAudiobookResponse>

    /**
     * The series-scoped list parses into the same MyAudiobookResponse as getMyAudiobooks.
     */
    @GET("users/me/audiobook-series/{seriesId}/audiobooks")
    fun getMyAudiobooksInSeries(
        @Path("seriesId") seriesId: String,
        @QueryMap params: Map<String, String>
    ): Single<MyAudiobookResponse>

    /**
     * Parses into the same ScheduleChannelResponse as getScheduleEpisodes, even though the paths
     * differ.
     */
    @GET("schedule/channels")
    fun getScheduleChannels(@QueryMap params: Map<String, String>): Single<ScheduleChannelResponse>

    @GET("schedule/episodes")
    fun getScheduleEpisodes(@QueryMap params: Map<String, String>): Single<ScheduleChannelResponse>

    /**
     * There is no explicit Content-Type header, so CouponParam gets the converter's media type.
     * The reply is parsed directly into Coupon.
     */
    @POST("users/me/coupons")
    fun postCouponDownload(
        @Body couponParam: CouponParam
    ): Single<Coupon>

    // region series
    @GET("channels/{channelNo}/series")
    fun getSeries(
        @Path("channelNo") channelNo: Int,
        @QueryMap params: Map<String, String>
    ): Single<SeriesResponse>

    /**
     * Takes both numbers in the path and no query parameters.
     */
    @GET("channels/{channelNo}/series/{seriesNo}")
    fun getSeriesDetail(
        @Path("channelNo") channelNo: Int,
        @Path("seriesNo") seriesNo: Int
    ): Single<SeriesDetailResponse>

    /**
     * Paging comes from params, and the reply is parsed into SeriesEndResponse.
     */
    @GET("channels/{channelNo}/series/{seriesNo}/episodes")
    fun getSeriesEpisodes(
        @Path("channelNo") channelNo: Int,
        @Path("seriesNo") seriesNo: Int,
        @QueryMap params: Map<String, String>
    ): Single<SeriesEndResponse>
    // endregion

    @GET("users/me/like/episodes")
    fun getLikeEpisodes(@QueryMap params: Map<String, String>): Single<UserEpisodesResponse>

    /**
     * Audiobook counterpart of getLikeEpisodes, which instead shares UserEpisodesResponse with the
     * other user-episode lists.
     */
    @GET("users/me/like/audiobooks")
    fun getLikeAudioBooks(@QueryMap params: Map<String, String>): Single<MyAudiobookLikedResponse>

    /**
     * Boolean values are written with toString, so mapOf("k" to true) gives
     * v1/users/me/notifications/count?k=true.
     */
    @GET("v1/users/me/notifications/count")
    fun getMyNotificationCount(@QueryMap params: Map<String, Boolean>): Single<MyNotificationCountResponse>

    @GET("v1/users/me/notifications")
    fun getMyNotifications(@QueryMap params: Map<String, String>): Single<MyNotificationResponse>

    /**
     * Sends both query parameters and a NotificationPatchBody. The Completable only reports
     * success or failure.
     */
    @PATCH("v1/users/me/notifications")
    fun patchMyNotification(
        @QueryMap  param: Map<String, String>,
        @Body setting: NotificationPatchBody
    ): Completable

    /**
     * GET is the only suspend method on this path. The PATCH, POST and DELETE on the same path are
     * RxJava.
     */
    @GET("v2/users/me/settings/noti")
    suspend fun getUserMarketingSetting(
        @QueryMap params: Map<String, String>
    ): MyNotificationSettingResponse

    /**
     * PATCH and POST on this path take the same NotificationSettingBody and parse the same
     * response type. Only the HTTP method differs.
     */
    @PATCH("v2/users/me/settings/noti")
    fun patchUserMarketingSetting(@Body setting: NotificationSettingBody): Single<MyNotificationSettingResponse>

    @POST("v2/users/me/settings/noti")
    fun postUserMarketingSetting(@Body setting: NotificationSettingBody): Single<MyNotificationSettingResponse>

    /**
     * DELETE with query parameters only and no body.
     */
    @DELETE("v2/users/me/settings/noti")
    fun testDeleteUserNotification(@QueryMap params: Map<String, String>): Completable

    /**
     * The reply is parsed into NotificationsBody, the same type that was sent.
     */
    @POST("v1/users/me/notifications")
    fun testPostNotifications(@Body body: NotificationsBody): Single<NotificationsBody>

    /**
     * Sends the same DELETE as requestCurationUnpick, for example
     * v1/users/me/curation-picks?curationNo=9, but returns a Completable instead of suspending.
     */
    @DELETE("v1/users/me/curation-picks")
    fun deletePlaylistPick(@Query("curationNo") curationNo: Int): Completable

    /**
     * Returns Unit, so a normal return means a 2xx reply.
     */
    @DELETE("users/me/prefer-categories/{categoryNo}")
    suspend fun deletePreferCategory(@Path("categoryNo") categoryNo: Int)

    /**
     * Has no path in the annotation. A relative argument is resolved against the base URL, and an
     * absolute one replaces it entirely, host included.
     */
    @GET
    fun getWithUrl(@Url path: String): Single<String>

    @POST
    fun postWithUrl(@Url url: String): Completable

    @DELETE
    fun deleteWithUrl(@Url url: String): Completable

    /**
     * Uses a versioned path with paging or filter parameters from params, and parses directly into
     * RecommendedChannelResponse.
     */
    @GET("v1/channels/{channelNo}/recommend-channels")
    suspend fun getRecommendedChannelsByAiTems(
        @Path("channelNo") channelNo: Int,
        @QueryMap params: Map<String, String>
    ): RecommendedChannelResponse

    /**
     * Declared with no return type, so the reply body is discarded. The call either returns,
     * meaning 2xx, or throws HttpException.
     */
    @GET("contents-providers/me/authorizations")
    suspend fun getCpAccountAuth()

    /**
     * Channel-scoped version of getCpAccountAuth, with the same return-or-throw result.
     */
    @GET("contents-providers/me/channels/{channelNo}/authorizations")
    suspend fun getCpChannelAuth(@Path("channelNo") channelNo: Int)

    /**
     * Reuses SearchChannelsResult as its reply model.
     */
    @GET("contents-providers/me/channels")
    suspend fun getCpChannels(@QueryMap params: Map<String, String>): SearchChannelsResult

    @GET("users/me/prefer-categories")
    suspend fun getPreferCategories(): PreferCategoriesResponse

    /**
     * The map is serialized as the request body by the configured converter, not sent as query
     * parameters. A normal return means success.
     */
    @POST("users/me/prefer-categories")
    suspend fun postPreferCategories(@Body params: Map<String, String>)

    /**
     * An empty params map requests bare curations.
     */
    @GET("curations")
    suspend fun getCurations(@QueryMap params: Map<String, String>): CurationResponse

    @GET("v1/curation-displays/recommendation_play_list")
    suspend fun getCurationGroups(@QueryMap params: Map<String, String>): CurationPlaylistResponse

    /**
     * This path has a v1 prefix while getCurationContents has none, so the two are versioned
     * independently.
     */
    @GET("v1/curations/{curationNo}")
    suspend fun getCurationInfo(@Path("curationNo") curationNo: Int): CurationInfo

    @GET("curations/{curationNo}/contents")
    suspend fun getCurationContents(@Path("curationNo") curationNo: Int, @QueryMap params: Map<String, String>): CurationContentsResponse

    /**
     * Uses the same POST as postPlaylistPick, in suspend form. requestCurationUnpick sends the
     * matching DELETE, and only the HTTP method separates pick from unpick.
     */
    @POST("v1/users/me/curation-picks")
    suspend fun requestCurationPick(@Query("curationNo") curationNo: Int)

    @DELETE("v1/users/me/curation-picks")
    suspend fun requestCurationUnpick(@Query("curationNo") curationNo: Int)

    /**
     * contentsId is a percent-encoded String path segment, so a "/" inside it stays within the one
     * segment.
     */
    @GET("script/{contentsId}")
    suspend fun getScript(@Path("contentsId") contentsId: String): ScriptResponse

    /**
     * The reply is parsed straight into a list, with no wrapper object.
     */
    @GET("rank-categories")
    suspend fun getRankingCategories(): List<SimpleCategoryInfo>

    @GET("episodes/rank")
    fun getRankEpisodes(@QueryMap params: Map<String, String>): Single<TopRankEpisodesResponse>

    /**
     * RxJava twin of requestCurationPick, sending the identical request.
     */
    @POST("v1/users/me/curation-picks")
    fun postPlaylistPick(@Query("curationNo") curationNo: Int): Completable
}
