/*
 * Loads one audiobook by id on a background coroutine, spreads its fields into LiveData for the
 * end screen, and picks the play button mode (SAMPLE, ALL, ALL_FREE, RESUME, PLAYING or
 * PLAYING_SAMPLE) from play rights, play history and current playback. Click lambdas check login
 * and then emit one-shot SingleLiveEvents, which the screen turns into login prompts, purchase,
 * rental, coupon or share flows. Methods annotated for EventBus react to like, login, network,
 * playback item and playback state changes, and these can overwrite the button mode that
 * loadAudiobook set. The fields audiobook, lastPlayedGroup, chapter and pendingLike are shared
 * between the loader, the click handlers and the event methods; until loading succeeds, handlers
 * that need audiobook return early or fall back to false. The nested factory builds the view model
 * for a given id, and a small handler class turns a loaded chapter into the current end-screen
 * chapter.
 */
package app.audiobook.end

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import app.analytics.TrackingIds
import audiobook.event.LikeAudioBookEvent
import audiobook.chapter.AudiobookEndChapter
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.enums.NetworkState
import com.naver.naveraudio.legacy.vo.AudiobookChapterVO
import com.naver.naveraudio.legacy.vo.AudiobookFormat
import com.naver.naveraudio.legacy.vo.AudiobookVO
import com.naver.naveraudio.legacy.vo.PeriodUnit
import com.naver.naveraudio.legacy.vo.SaleUnitGroup
import com.naver.naveraudio.legacy.vo.eventRentalFreePeriod
import com.naver.naveraudio.legacy.vo.getExpireTimeStamp
import com.naver.naveraudio.legacy.vo.freeEventDays
import com.naver.naveraudio.legacy.vo.hasOwnPermission
import com.naver.naveraudio.legacy.vo.hasPlayRight
import com.naver.naveraudio.legacy.vo.isValid
import com.naver.naveraudio.network.api.params.CommentParams
import com.naver.naveraudio.network.api.response.ApiError
import com.naver.naveraudio.network.api.response.AudiobookChapterGroupItem
import com.naver.naveraudio.network.api.response.UserChapterRecord
import com.naver.naveraudio.scheme.AudiobookScheme
import com.naver.naveraudio.ui.dialog.coupon.AudiobookCouponResponse
import com.naver.naveraudio.ui.dialog.coupon.Coupon
import com.naver.naveraudio.ui.dialog.coupon.EndEventsResponse
import com.naver.naveraudio.ui.view.LabelSource
import com.naver.playback.PlaybackState
import app.event.LoginChangeEvent
import app.event.NetworkChangeEvent
import app.event.PlaybackItemChangedEvent
import app.event.PlaybackStateEvent
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await
import kotlinx.coroutines.withContext
import like.LikeManager
import livedata.SingleLiveEvent
import playback.log.Logger2 as Logger
import app.login3.LoginManager2
import app.playback.media.PlaybackTarget
import app.playback.media.isChapter
import app.playback.media.isSample
import app.network.audioClipApi
import app.network.naverCommentApi
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import app.playback3.MobileDataUsageGuard
import playback.PlayerState
import app.playback3.toMedia
import app.playback3.togglePlaybackItem
import app.audio.model.PlayItemType
import app.audio.model.toPlayListItem
import playlist.PlaylistManager
import app.playlist2.PlayType
import app.audiobook.repository.AudiobookRepository
import app.audiobook.repository.ChapterRepository
import app.share2.Shareable
import app.tracking.Tracker
import app.util2.EventTracker
import app.util2.ResourceUtils
import app.util2.ToastUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * 오디오북 end 화면의 ViewModel.
 * 오디오북 정보 로딩, 구매/대여/좋아요/재생, 쿠폰 관리를 담당한다.
 */
class AudiobookEndViewModel constructor(
    val audiobookId: String
) : ViewModel() {

    /**
     * Assigned the loaded audiobook in loadAudiobook; until then shareAction posts nothing.
     */
    var playlistInfo: Shareable? = null
    /**
     * Null until fetchAudiobook succeeds; the click handlers and playback callbacks read it and
     * return or use defaults while it is null.
     */
    var audiobook: AudiobookVO? = null
    /**
     * First group of the user's play history, or null when logged out or the history request
     * fails; it drives the RESUME state and which chapter playAudiobook starts.
     */
    var lastPlayedGroup: AudiobookChapterGroupItem? = null
    /**
     * Cleared at the start of loadAudiobook, then replaced whenever the chapter flow or a playback
     * item event reports a chapter of this audiobook.
     */
    var chapter: AudiobookEndChapter? = null
    /**
     * Set to true by the rent, buy and coupon actions before they emit their events.
     */
    var isSampleRequested: Boolean = false

    // 로그인 후 좋아요를 다시 시도해야 하는지 여부
    private var pendingLike: Boolean = false

    /**
     * Most of these fields are written with postValue from IO threads, so observers receive the
     * values later on the main thread.
     */
    val coverImage = MutableLiveData<String>("")
    val audiobookTitle = MutableLiveData<String>("")
    private val liveSubtitle = MutableLiveData<String>("")
    val badge = MutableLiveData<LabelSource>()
    val liveFreePeriodEndedAt = MutableLiveData<String>("")
    val liveFreePeriodEnabled = MutableLiveData<Boolean>(false)
    val authorNames = MutableLiveData<List<String>>(emptyList())
    val narratorNames = MutableLiveData<List<String>>(emptyList())
    val publisher = MutableLiveData<String>("")
    val totalPlayCount = MutableLiveData<Int>(0)
    val likeState = MutableLiveData<Boolean>(false)
    val likeCount = MutableLiveData<Int>(0)
    val liveIsAbridged = MutableLiveData<Boolean>(false)
    val hasScript = MutableLiveData<Boolean>(false)
    val totalPlayTime = MutableLiveData<String>("")
    val loaded = MutableLiveData<Boolean>(false)
    /**
     * Button mode; loadAudiobook, the chapter flow and playback state events all post to it, and
     * the last post wins.
     */
    val playbackState = MutableLiveData<AudiobookEndButtonType>(AudiobookEndButtonType.NONE)
    val hasPlayRight = MutableLiveData<Boolean>(false)
    val chapterTitle = MutableLiveData<String>("")
    val playProgress = MutableLiveData<Float>(0f)
    val playingFlag = MutableLiveData<Boolean>(false)
    /**
     * Built by buildAudiobookEndState, first with a coupon count of 0 and rebuilt once the coupon
     * count is known.
     */
    val viewState = MutableLiveData<AudiobookEndState>(AudiobookEndState())
    /**
     * Event items first, followed by product coupons that carry an event.
     */
    val endItems = MutableLiveData<List<Any>>()
    val backEvent = SingleLiveEvent<Unit>()
    val commentCountParams = MutableLiveData<Shareable>()
    val sampleEvent = SingleLiveEvent<Unit>()
    /**
     * Carries the string resource id of the message to show with the login prompt.
     */
    val loginRequiredEvent = SingleLiveEvent<Int>()
    val rentalEvent = SingleLiveEvent<Unit>()
    val couponRequest = SingleLiveEvent<String>()
    val buyPayload = SingleLiveEvent<String>()
    val couponEvent = SingleLiveEvent<Unit>()
    val rentalEvent2 = SingleLiveEvent<Boolean>()
    val shareLiveData = SingleLiveEvent<Unit>()
    val audiobookEvent = SingleLiveEvent<Boolean>()
    val purchaseEvent = SingleLiveEvent<Unit>()
    val networkErrorEvent = MutableLiveData<Unit>()
    /**
     * Holds a lambda that repeats the blocked playAudiobook call, so the screen can invoke it
     * later to retry the same playback.
     */
    val loginAction = SingleLiveEvent<(() -> Unit)>()
    val audiobookLiveData = SingleLiveEvent<AudiobookVO>()
    /**
     * The count is 0 when the comment count request fails.
     */
    val audiobookWithCount = MutableLiveData<Pair<AudiobookVO, Int>>()
    val headerVisible = MutableLiveData<Boolean>(false)
    // Set by the screen from the device language; likes are offered only in Korean.
    val likeAvailable = MutableLiveData<Boolean>(false)
    // Whether the play button shows the chapter title below it.
    val playingState = MutableLiveData<Boolean>(false)

    private val likeManager = LikeManager()

    // --- 초기화 ---------------------------------------------------------
    init {
        // Paired with Tracker.dequeue in onCleared.
        Tracker.enqueue(this)
        // Both calls launch coroutines that run concurrently, and both call fetchPlayHistory; only
        // loadAudiobook keeps the result.
        loadAudiobook()
        initAudiobookId(audiobookId)
    }

    /** 뒤로가기 처리 */
    val backAction: () -> Unit = {
        EventTracker.trackEventChecked("audiobook", "top", "back button")
        backEvent.postValue(Unit)
    }

    /** Runs the share action. */
    fun emitShare() = shareAction()

    /**
     * Does nothing when playlistInfo is still null, which is the case until loadAudiobook has
     * fetched the audiobook.
     */
    val shareAction: () -> Unit = {
        EventTracker.trackEventChecked("audiobook", "top", "audiobook share")
        playlistInfo?.let { commentCountParams.postValue(it) }
    }

    /**
     * Login is required only when the button is in ALL mode for a paid book; SAMPLE, RESUME and
     * free books go straight to playAudiobook.
     */
    val onPlayClick: () -> Unit = onPlay@{
        val vo = audiobook ?: return@onPlay
        if (playbackState.value == AudiobookEndButtonType.ALL && !vo.isFree && !LoginManager2.isLoggedIn()) {
            loginRequiredEvent.value = R.string.need_login_when_play_audiobook
            return@onPlay
        }
        playAudiobook(vo)
    }

    /**
     * Logged-out users get sampleEvent instead of the rental flow; logged-in users get the rental
     * product id, which is null before viewState has a value and "" when there is no rental unit.
     */
    val rentClickAction: () -> Unit = onRental@{
        isSampleRequested = true
        if (!LoginManager2.isLoggedIn()) {
            sampleEvent.postValue(Unit)
            return@onRental
        }
        EventTracker.trackEventChecked("audiobook", "audiobookview", "rental")
        couponRequest.value = viewState.value?.rentProductId
    }

    /**
     * Same gate as rentClickAction, but it emits the purchase product id through buyPayload.
     */
    val buyClickAction: () -> Unit = onBuy@{
        isSampleRequested = true
        if (!LoginManager2.isLoggedIn()) {
            sampleEvent.postValue(Unit)
            return@onBuy
        }
        EventTracker.trackEventChecked("audiobook", "audiobookview", "buying")
        buyPayload.value = viewState.value?.buyProductId
    }

    val couponAction: () -> Unit = {
        isSampleRequested = true
        EventTracker.trackEventChecked("audiobook", "audiobookview", "my_coupon")
        couponEvent.value = Unit
    }

    /**
     * Posts true on rentalEvent2; hideChapterList posts false on the same event.
     */
    val tooltipClickAction: () -> Unit = {
        rentalEvent2.value = true
    }

    /**
     * Recomputed through RentalBodyFormatter each time viewState changes.
     */
    val liveButtonText: LiveData<String> = Transformations.map(viewState) { RentalBodyFormatter(it) }

    /**
     * Runs the full load on Dispatchers.IO: fetch the audiobook, fetch the comment count, post the
     * fields, decide the badge and button mode, then fetch events and coupons to fill endItems.
     * Each await is sequential, so a slow request delays every post that comes after it.
     */
    fun loadAudiobook() = viewModelScope.launch(Dispatchers.IO) {
        // Waits 100 ms before any state is touched.
        delay(100)
        chapterSetter(null)
        // On failure fetchAudiobook has already posted true to audiobookEvent; nothing else is
        // posted and loaded stays false.
        val data = fetchAudiobook(audiobookId) ?: return@launch

        playlistInfo = data

        this@AudiobookEndViewModel.audiobook = data
        val commentCount = fetchCommentCount(audiobookId)
        audiobookWithCount.postValue(data to commentCount)

        // Splits on plain commas without trimming, so "A, B" gives "A" and " B"; blank values
        // leave the lists as they are.
        data.author.takeIf { it.isNotBlank() }?.let { authorNames.postValue(it.split(",")) }
        data.narrator.takeIf { it.isNotBlank() }?.let { narratorNames.postValue(it.split(",")) }
        coverImage.postValue(data.imageUrl ?: "")
        audiobookTitle.postValue(data.audiobookTitle)
        publisher.postValue(data.publisher ?: "")
        totalPlayCount.postValue(data.totalPlayCount)
        liveIsAbridged.postValue(data.format == AudiobookFormat.ABRIDGED)
        hasScript.postValue(data.hasScript)
        totalPlayTime.postValue(data.totalPlayTimeText)

        // First state, with no coupons counted yet.
        viewState.postValue(buildAudiobookEndState(data, 0))

        observePlaybackChapters()

        // Needed before the button decision below, which reads lastPlayedGroup.
        lastPlayedGroup = fetchPlayHistory(audiobookId)
        // A FREE sale type takes precedence over a free period, so a free book never shows the
        // period badge or range.
        if (data.saleType == "FREE") {
            badge.postValue(LabelSource.ResourceLabel(R.drawable.ic_book_badge_free))
        } else if (data.isFreePeriod) {
            val dummy1 = ResourceUtils.getString5(R.string.period_free_tag)
            // Assumes freePeriod is non-null whenever isFreePeriod is true.
            val dummy2 = data.freePeriod!!.getRemainHour()
            val dummyContent = dummy1.format(dummy2)
            badge.postValue(dummyContent.let { LabelSource.TextLabel(it) })
            // False when viewState has no value, true only when the book is not purchased.
            liveFreePeriodEnabled.postValue(viewState.value?.let { !it.isPurchased } ?: false)
            // The date pattern comes from resources; Locale.US keeps the formatting independent of
            // the device locale.
            val dummy4 = SimpleDateFormat(ResourceUtils.getString5(R.string.period_free_range_format), Locale.US)
            val dummy5 = data.freePeriod!!.endTimestamp
            val dummy6 = ResourceUtils.getString5(R.string.period_free_range)
            val rangeText = dummy6.format(dummy4.format(Date(dummy5)))
            liveFreePeriodEndedAt.postValue(rangeText)
        }

        loaded.postValue(true)

        // Without play right, the button is SAMPLE when sample chapters exist and ALL otherwise;
        // with play right and no history it is ALL_FREE or ALL; with history it becomes RESUME
        // after the last chapter's progress is read.
        if (!data.hasPlayRight()) {
            if (data.sampleChapterNos?.isNotEmpty() == true) {
                playbackState.postValue(AudiobookEndButtonType.SAMPLE)
            } else {
                playbackState.postValue(AudiobookEndButtonType.ALL)
            }
        } else {
            val lastChapter = lastPlayedGroup?.audiobookChapter
            if (lastChapter == null) {
                when {
                    data.isFree -> {
                        playbackState.postValue(AudiobookEndButtonType.ALL_FREE)
                    }
                    else -> {
                        playbackState.postValue(AudiobookEndButtonType.ALL)
                    }
                }
            } else {
                // The record lookup is keyed by an id built from the audiobook id and the chapter
                // number.
                val chapterId = TrackingIds.buildAudiobookChapterId(lastChapter.audiobookId, lastChapter.chapterNo)
                val records = audioClipApi()
                    .getUserChaptersInfo(chapterId)
                    .subscribeOn(Schedulers.io())
                    .await()
                    .userChapterRecords
                    ?.firstOrNull()

                // With no stored record the progress keeps its previous value (0 at first), but
                // the button still switches to RESUME.
                if (records != null) {
                    currentChapterProgress(records, lastChapter)
                }

                playbackState.postValue(AudiobookEndButtonType.RESUME)
                chapterTitle.postValue(lastChapter.chapterTitle ?: "")
                hasPlayRight.postValue(true)
            }
        }

        // A failed events request counts as no events.
        val events = fetchEvents(data)?.events ?: emptyList()

        val itemsList: MutableList<Any> = events.toMutableList()

        val productSaleUnitBuy = data.getProductSaleUnit(SaleUnitGroup.PURCHASE)
        val productSaleUnitRent = data.getProductSaleUnit(SaleUnitGroup.RENTAL)

        // When the purchase unit is missing or isValid holds, coupons are not fetched and only
        // events are shown.
        if (productSaleUnitBuy == null || productSaleUnitBuy.isValid()) {
            endItems.postValue(itemsList)
            return@launch
        }

        // The same short cut applies to the rental unit.
        if (productSaleUnitRent == null || productSaleUnitRent.isValid()) {
            endItems.postValue(itemsList)
            return@launch
        }

        // If the coupon request fails, nothing is posted to endItems.
        val coupon = fetchCoupons(data) ?: return@launch

        // Rebuilds the state with the number of usable coupons; for example, 2 usable coupons give
        // a couponCount of 2.
        viewState.postValue(buildAudiobookEndState(data, coupon.usableCoupons.size))

        // Only coupons that carry an event are appended, after the event items.
        coupon.productCoupons.forEach {
            if (it.event != null) {
                itemsList.add(it)
            }
        }

        endItems.postValue(itemsList)
    }

    /**
     * Progress is a 0..1 fraction; a position of 30000 ms in a 120000 ms chapter gives 0.25. The
     * division is in floating point, so a zero playtime yields Infinity or NaN rather than an
     * exception.
     */
    private fun currentChapterProgress(records: UserChapterRecord, lastChapter: AudiobookChapterVO) {
        playProgress.postValue(records.playPositionMillisec.toFloat().div(lastChapter.playtimeMs))
    }

    fun chapterSetter(chapter: AudiobookEndChapter?) {
        this@AudiobookEndViewModel.chapter = chapter
    }

    /**
     * Posts to networkErrorEvent, which the screen observes.
     */
    fun requestDismiss() {
        networkErrorEvent.postValue(Unit)
    }

    fun notifyComplete() {
        // Uses setValue, so this must be called on the main thread.
        shareLiveData.value = Unit
    }

    /** 저자나 낭독자가 여러 명일 때 전체 목록을 보여 준다 */
    fun showContributors() {
        // For example, 2 authors and 1 narrator post purchaseEvent, while a single author and a
        // single narrator post nothing.
        val authorCount = authorNames.value?.size ?: 0
        val narratorCount = narratorNames.value?.size ?: 0
        if (authorCount > 1 || narratorCount > 1) {
            purchaseEvent.postValue(Unit)
        }
    }

    fun onLikeClick() {
        if (!LoginManager2.isLoggedIn()) {
            // Remembered so that onLoginChangedEvent can retry the like after a successful login.
            pendingLike = true
            loginRequiredEvent.value = R.string.you_need_to_login
        } else {
            updateLike()
        }
    }

    fun hideChapterList() {
        // Sends false on the same event that tooltipClickAction sets to true.
        rentalEvent2.value = false
    }

    fun purchaseCoupon(coupon: Coupon, onSuccess: (Coupon) -> Unit) {
        // The coroutine starts on IO, and postCouponDownload receives this view model so it can
        // report failures.
        viewModelScope.launch(Dispatchers.IO) {
            // onSuccess runs on the main thread; a failure is shown through showCouponError.
            postCouponDownload(coupon, onSuccess, this@AudiobookEndViewModel)
        }
    }

    /**
     * Turns the rental and purchase sale units into display state; a missing unit yields 0 prices
     * and an empty product id, and isBound is always true.
     */
    private fun buildAudiobookEndState(audiobookVO: AudiobookVO, couponsSize: Int): AudiobookEndState {
        val rental = audiobookVO.getProductSaleUnit(SaleUnitGroup.RENTAL)
        val purchase = audiobookVO.getProductSaleUnit(SaleUnitGroup.PURCHASE)
        // Null or unlisted units fall back to the day label.
        val periodUnit = periodUnitLabelRes(rental?.periodUnit)

        return AudiobookEndState(
            isRented = rental?.isValid() ?: false,
            isPurchased = purchase?.isValid() ?: false,
            rentExpireMillis = audiobookVO.getExpireTimeStamp(),
            isFree = audiobookVO.saleType == "FREE",
            rentDiscountedPrice = rental?.price ?: 0,
            rentOriginalPrice = rental?.costPrice ?: 0,
            rentDiscountAmount = rental?.priceDcAmount ?: 0,
            rentPeriodAmount = rental?.periodAmount ?: 0,
            rentProductId = rental?.productSaleUnitId ?: "",
            rentPeriodRes = periodUnit,
            rentFreeDays = audiobookVO.freeEventDays,
            couponCount = couponsSize,
            buyDiscountedPrice = purchase?.price ?: 0,
            buyOriginalPrice = purchase?.costPrice ?: 0,
            buyDiscountAmount = purchase?.priceDcAmount ?: 0,
            buyProductId = purchase?.productSaleUnitId ?: "",
            eventPeriod = audiobookVO.eventRentalFreePeriod(),
            isBound = true
        )
    }

    internal fun showCouponError(apiError: ApiError) {
        // Only status 500 shows a toast; the error code picks the message, unknown codes get the
        // generic server error text, and other statuses show nothing.
        if (apiError.statusCode == 500) {
            val message = when (apiError.errorCode) {
                6112 -> "이미 등록된 쿠폰입니다."
                6113 -> "쿠폰 등록을 5회 초과 실패하여 등록이 불가능합니다. 고객센터로 문의하세요."
                6115 -> "이미 받기 완료된 쿠폰입니다."
                6103 -> "이미 받기 완료된 쿠폰입니다."
                6088 -> "현재 등록 불가능한 쿠폰이며, 관련 이벤트 참여 일정을 확인 해주세요."
                6102 -> "지급 가능한 쿠폰이 아닙니다."
                6104 -> "쿠폰이 모두 소진되었습니다."
                6105 -> "쿠폰 발급 기간이 아닙니다."
                6106 -> "쿠폰 번호를 정확히 확인해주세요."
                else -> "서버에서 오류가 발생했습니다."
            }
            ToastUtils.showToastText(message)
        }
    }

    /**
     * Chooses what to play: with play right, the last played chapter or else the first chapter;
     * without it, the sample chapters, or else the audiobook is handed to the screen.
     */
    private fun playAudiobook(audiobook: AudiobookVO) {
        // When mobile data playback is not allowed, a retry lambda goes to the screen instead of
        // starting playback.
        if (!MobileDataUsageGuard.isMobileDataPlaybackAllowed()) {
            loginAction.value = { playAudiobook(audiobook) }
            return
        }

        if (audiobook.hasPlayRight()) {
            val chapter = lastPlayedGroup?.audiobookChapter
            val current = chapter

            if (current != null) {
                viewModelScope.launch {
                    // A fresh chapter object carrying only the id, number and sample fields of the
                    // last played chapter is what gets played.
                    val localChapter = AudiobookChapterVO().apply {
                        this.audiobookId = current.audiobookId
                        this.chapterNo = current.chapterNo
                        this.isSample = current.isSample
                        this.samplePlayType = current.samplePlayType
                    }
                    playChapter(localChapter)
                }
            } else if (chapter != null) {
                viewModelScope.launch {
                    playChapter(chapter)
                }
            } else {
                viewModelScope.launch {
                    // When the repository has no first chapter, nothing plays and no event is
                    // sent.
                    val firstChapter = ChapterRepository.getFirstChapterOf(audiobookId)
                    if (firstChapter != null) {
                        playChapter(firstChapter)
                    }
                }
            }
        } else {
            EventTracker.trackEventChecked("audiobook", "audiobookview", "Sample Now")
            // Reads the field rather than the parameter; both hold the same audiobook when this is
            // called from onPlayClick.
            val sampleNos = this.audiobook?.sampleChapterNos
            if (sampleNos != null) {
                viewModelScope.launch {
                    playByAudiobookState(sampleNos, audiobook)
                }
            } else {
                // With no sample chapters, the screen handles the audiobook through audiobookLiveData
                // instead.
                audiobookLiveData.postValue(audiobook)
            }
        }
    }

    private suspend fun playChapter(chapter: AudiobookChapterVO) {
        // Suspends until the playlist change and the playback toggle both complete; errors surface
        // in the launching coroutine.
        chapter.toPlayTarget().await()
    }

    private fun AudiobookChapterVO.toPlayTarget(): Completable {
        // Makes the chapter the current playlist item, then toggles playback.
        return PlaylistManager.playNow(toPlayListItem(false), PlayType.AUDIO_BOOK_CHAPTER_ALL)
            .andThen(Completable.defer {
                togglePlaybackItem(toMedia(false))
            })
    }

    /**
     * Replaces the playlist with a snapshot of the sample chapters, titled with the audiobook and
     * a count subtitle (for example 3 samples), with a link back to this audiobook, then starts
     * the first sample.
     */
    internal suspend fun addSampleToPlaylist(sampleChapters: List<AudiobookChapterVO>, audiobook: AudiobookVO) {
        val items = sampleChapters.map { it.toPlayListItem(true) }

        PlaylistManager.initSnapshotListCompletable(
            audiobook.audiobookTitle,
            ResourceUtils.getFormattedString(R.string.format_playlist_audiobook_subtitle_count, sampleChapters.size),
            audiobook.imageUrl,
            AudiobookScheme(audiobookId = audiobookId).toUriString(),
            items,
            PlayType.AUDIO_BOOK_CHAPTER_SNAPSHOT,
            PlayItemType.CHAPTER_SAMPLE
        ).andThen(
            Completable.defer {
                // An empty sample list still installs the snapshot but starts nothing.
                val chapter = sampleChapters.firstOrNull() ?: return@defer Completable.complete()
                togglePlaybackItem(chapter.toMedia(true))
            }
        ).subscribeOn(Schedulers.io()).await()
    }

    private fun updateLike() {
        // Cleared first so a later login event does not retry the same like.
        pendingLike = false
        if (!LoginManager2.isLoggedIn()) {
            loginRequiredEvent.value = R.string.you_need_to_login
            return
        }

        viewModelScope.launch(Dispatchers.IO) {
            try {
                // Toggles from the current value; only an explicit false sends "like", so a null
                // value sends "unlike".
                val like = likeState.value == false
                likeManager
                    .setAudiobookLike(audiobookId, like)
                    .bind { isLiked, count ->
                        updateLikeState(isLiked, count)
                    }
            } catch (e: Throwable) {
                // Failures are only logged; likeState and likeCount keep their values.
                Logger.d("update like failed")
            }
        }
    }

    private fun updateLikeState(isLiked: Boolean, likeCount: Int) {
        if (isLiked) {
            // A successful like, and only that, also posts rentalEvent.
            rentalEvent.postValue(Unit)
        }
        likeState.postValue(isLiked)
        this.likeCount.postValue(likeCount)
    }

    /**
     * Watches which chapter of this audiobook the playlist holds; it uses the audiobook loaded at
     * call time and does nothing if none is loaded.
     */
    private fun observePlaybackChapters() {
        val b = audiobook ?: return
        PlaylistManager.audiobookChapterFlow
            .subscribeOn(Schedulers.io())
            .filter { it.audiobookId == audiobookId }
            .doOnSuccess { vo ->
                val isPlaying = PlayerState.isCurrent(vo.groupId, vo.memberId) && PlayerState.isPlaying()
                // Playing means the chapter is the current player item and the player is playing.
                playingFlag.postValue(isPlaying)

                val chapter = vo.chapterVO
                // While playing, owners get PLAYING and non-owners playing a sample get
                // PLAYING_SAMPLE; otherwise the button mode is left unchanged.
                if (isPlaying) {
                    if (b.hasPlayRight()) {
                        playbackState.postValue(AudiobookEndButtonType.PLAYING)
                    } else if (chapter.isSample) {
                        playbackState.postValue(AudiobookEndButtonType.PLAYING_SAMPLE)
                    }
                }

                // The chapter is replaced whether or not it is playing.
                chapterSetter(
                AudiobookEndChapter.factory.create(
                vo.chapterVO,
                b.isDownloadable,
                b.imageUrl ?: "",
                b.audiobookTitle,
                b.saleType == "FREE",
                b.hasOwnPermission()
                )
                )
            }
            .subscribe()
    }

    /**
     * Blocks the calling thread, so it must run off the main thread, as it does inside
     * loadAudiobook's IO coroutine.
     */
    private fun fetchAudiobook(audiobookId: String): AudiobookVO? {
        return try {
            val fetched = AudiobookRepository.getAudioBook(audiobookId)
                .blockingGet()
            // false marks success and true marks a failed load, which onNetworkChanged clears
            // again when the network returns.
            audiobookEvent.postValue(false)
            fetched
        } catch (e: Throwable) {
            audiobookEvent.postValue(true)
            null
        }
    }

    private fun periodUnitLabelRes(periodUnit: PeriodUnit?): Int {
        return when (periodUnit) {
            PeriodUnit.MINUTE -> R.string.audiobook_period_minute
            PeriodUnit.HOUR -> R.string.audiobook_period_hour
            PeriodUnit.DAY -> R.string.audiobook_period_day
            PeriodUnit.MONTH -> R.string.audiobook_period_month
            PeriodUnit.YEAR -> R.string.audiobook_period_year
            PeriodUnit.INFINITE -> R.string.audiobook_period_infinite
            else -> R.string.audiobook_period_day
        }
    }

    private suspend fun fetchCommentCount(audiobookId: String): Int {
        val params = CommentParams.create(audiobookId)
        val response = try {
            naverCommentApi().getCommentCount(params)
        } catch (e: Throwable) {
            // Any failure counts as zero comments.
            return 0
        }
        return response.result.count
    }

    private fun initAudiobookId(audiobookId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            // The result is discarded; only loadAudiobook stores the play history.
            fetchPlayHistory(audiobookId)
        }
    }

    private suspend fun fetchCoupons(audiobookVO: AudiobookVO): AudiobookCouponResponse? {
        // Errors are logged and turned into null, which loadAudiobook treats as no coupons.
        return try {
            withContext(Dispatchers.IO) {
                app.audiobook.end.fetchCoupons(audiobookVO)
            }
        } catch (e: Throwable) {
            Logger.e(e)
            null
        }
    }

    private suspend fun fetchEvents(audiobookVO: AudiobookVO): EndEventsResponse? {
        // Errors are logged and turned into null, which loadAudiobook treats as an empty event
        // list.
        return try {
            withContext(Dispatchers.IO) {
                app.audiobook.end.fetchEvents(audiobookVO)
            }
        } catch (e: Throwable) {
            Logger.e(e)
            null
        }
    }

    private suspend fun fetchPlayHistory(audiobookId: String): AudiobookChapterGroupItem? {
        // Logged-out users have no history, so no request is made.
        if (!LoginManager2.isLoggedIn()) {
            return null
        }

        val groups = try {
            withContext(Dispatchers.IO) {
                app.audiobook.end.fetchPlayHistory(audiobookId)
            }
        } catch (e: Throwable) {
            null
        }

        // Only the first group is used; an empty or failed response gives null.
        return groups?.groups?.firstOrNull()
    }

    override fun onCleared() {
        super.onCleared()
        Tracker.dequeue(this)
    }

    /**
     * EventBus delivers these on a background thread, so they update LiveData with postValue.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onLikeChanged(event: LikeAudioBookEvent) {
        likeState.postValue(event.isLike)
        likeCount.postValue(event.likeCount)
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onLoginChangedEvent(event: LoginChangeEvent) {
        if (event.isLoggedIn) {
            if (pendingLike) {
                updateLike()
            }
        } else {
            // Logout resets the like flag but leaves likeCount as it is.
            likeState.postValue(false)
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onNetworkChanged(event: NetworkChangeEvent) {
        // Any state other than NONE clears the load-error flag.
        if (event.state != NetworkState.NONE) {
            audiobookEvent.postValue(false)
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onPlaybackItemChanged(event: PlaybackItemChangedEvent) {
        // Chapter and sample media carry the chapter number in itemId, which is parsed as an Int
        // before the chapter is loaded.
        if (event.media.isChapter() || event.media.isSample()) {
            val current = audiobook ?: return
            val chapterNo = event.media.itemId.toInt()
            // Captures the audiobook as it is now, so the built chapter uses the flags from that
            // moment.
            val handler = ChapterLoadedHandler(current, this)
            ChapterRepository.getChapter(PlaybackTarget.ChapterTarget(audiobookId, chapterNo))
                .doOnSuccess { handler.handleChapterLoaded(it.chapterVO) }
                .subscribe()
        }
    }

    /**
     * Sets the button from three facts: whether the playlist group is this audiobook, whether the
     * state counts as active, and whether the user owns the book. For example, this audiobook
     * paused, not owned and not free gives SAMPLE.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onPlaybackStateChanged(event: PlaybackStateEvent) {
        val state = event.state
        val playRecord = PlaylistManager.currentPlayRecord
        val isCurrentAudiobook = playRecord?.groupId == audiobookId
        val isActive = setOf(
            PlaybackState.PLAYING,
            PlaybackState.LOADING_SOURCE,
            PlaybackState.PREPARING_SOURCE
        ).contains(state)
        val ownsAudiobook = audiobook?.hasOwnPermission() == true
        val free = audiobook?.isFree ?: false

        when (state) {
            PlaybackState.STOPPED, PlaybackState.PAUSED -> {
                // Only stop and pause refresh the play-right flag; false while no audiobook is
                // loaded.
                hasPlayRight.postValue(audiobook?.let { it.hasPlayRight() } == true)
            }
            else -> {}
        }
        playingFlag.postValue(isCurrentAudiobook && isActive)

        // 현재 재생 중인 오디오북인지, 재생 상태인지, 소장 권한이 있는지에 따라 버튼 상태를 정한다
        if (isCurrentAudiobook && isActive && ownsAudiobook) {
            playbackState.postValue(AudiobookEndButtonType.PLAYING)
        } else if (isCurrentAudiobook && isActive && !ownsAudiobook) {
            if (free) {
                playbackState.postValue(AudiobookEndButtonType.PLAYING)
            } else {
                playbackState.postValue(AudiobookEndButtonType.PLAYING_SAMPLE)
            }
        } else if (isCurrentAudiobook && !isActive && ownsAudiobook) {
            // When paused or stopped and owned, progress is the snapshot position divided by the
            // playing chapter's length.
            PlaylistManager.audiobookChapterFlow.subscribe { vo ->
                playProgress.postValue(event.snapshot.position.toFloat() / vo.chapterVO.playtimeMs)
            }
            playbackState.postValue(AudiobookEndButtonType.RESUME)
        } else if (isCurrentAudiobook && !isActive && !ownsAudiobook) {
            if (free) {
                playbackState.postValue(AudiobookEndButtonType.RESUME)
            } else {
                playbackState.postValue(AudiobookEndButtonType.SAMPLE)
            }
        } else if (!isCurrentAudiobook && ownsAudiobook) {
            // Another item is playing and the book is owned, so the button offers to play it all,
            // marked free where applicable.
            playbackState.postValue(
                if (audiobook?.isFree == true) AudiobookEndButtonType.ALL_FREE else AudiobookEndButtonType.ALL
            )
        } else if (!isCurrentAudiobook && !ownsAudiobook) {
            // Not current and not owned: free books get RESUME and paid books get SAMPLE.
            if (free) {
                playbackState.postValue(AudiobookEndButtonType.RESUME)
            } else {
                playbackState.postValue(AudiobookEndButtonType.SAMPLE)
            }
        }
    }

    /**
     * Lets the view model be built with the audiobook id as a constructor argument.
     */
    class AudiobookEndViewModelFactory(private val audiobookId: String) : ViewModelProvider.Factory {

        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Any other requested class is rejected with IllegalArgumentException.
            if (modelClass != AudiobookEndViewModel::class.java) {
                throw IllegalArgumentException("정의되지 않은 뷰모델입니다.")
            }

            @Suppress("UNCHECKED_CAST")
            return AudiobookEndViewModel(audiobookId) as T
        }
    }

    /**
     * Turns a chapter loaded for a playback item change into the view model's current end-screen
     * chapter, using the flags of the audiobook it was given.
     */
    private class ChapterLoadedHandler(
        private val audiobookVO: AudiobookVO, private val viewModel: AudiobookEndViewModel
    ) {

        fun handleChapterLoaded(chapter: AudiobookChapterVO) {
            // The same factory arguments as in observePlaybackChapters, so both paths build the
            // chapter the same way.
            val endChapter = AudiobookEndChapter.factory.create(
                chapter = chapter,
                isDownloadable = audiobookVO.isDownloadable,
                imageUrl = audiobookVO.imageUrl ?: "",
                audiobookTitle = audiobookVO.audiobookTitle,
                isFree = audiobookVO.saleType == "FREE",
                hasOwnPermission = audiobookVO.hasOwnPermission()
            )
            viewModel.chapterSetter(endChapter)
        }
    }
}
