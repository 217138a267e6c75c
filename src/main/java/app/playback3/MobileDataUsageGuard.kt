/*
 * Gates network playback behind a mobile-data check. isMobileDataPlaybackAllowed passes unless the
 * device is on mobile data and the dataEnabled preference is off. isPlaybackAllowed also passes
 * for the current media and for media where isDownloaded returns true. When the check fails, each
 * subscribeWhenPlayable extension shows a CheckDialog and subscribes the Completable only from its
 * confirm callback. That callback first turns dataEnabled on, so later checks pass.
 * MobileDataUsageGuard re-exposes these functions as @JvmStatic members, or through INSTANCE, for
 * Java callers.
 */
package app.playback3

import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.popup.CheckDialog
import com.naver.naveraudio.player.model.Media
import player2.AudioPlayerManager
import app.ext.addDisposable
import io.reactivex.Completable
import app.network.NetworkStatusManager.INSTANCE as NetworkStatusManager
import app.prefs2.GeneralInfoPrefs
import io.reactivex.disposables.CompositeDisposable

/**
 * Overload with no cancel action: the four-argument call can only match the default-argument
 * version below, passing null for onCancelAction.
 */
fun alertMobileDataUsage(host: FragmentActivity, @StringRes title: Int, onAllowAction: (() -> Unit)?) {
    alertMobileDataUsage(host, title, onAllowAction, null)
}

fun alertMobileDataUsage(host: FragmentActivity, @StringRes title: Int = R.string.allow_and_play, onAllowAction: (() -> Unit)? = null, onCancelAction: (() -> Unit)?=null) {
    val dialog = CheckDialog.Builder()
        .title(host.getString(R.string.check_mobile_networks_use))
        .content(host.getString(R.string.it_may_incur_data_charges))
        .confirmText(host.getString(title))
        .cancelText(host.getString(R.string.close))
        .callback(
            object : CheckDialog.ActionListener {
                override fun onConfirm() {
                    // Sets the preference before running onAllowAction, so the action and every
                    // later isMobileDataPlaybackAllowed call already see consent and raise no
                    // second dialog.
                    GeneralInfoPrefs.getInstance().dataEnabled = true
                    onAllowAction?.invoke()
                }

                override fun onCancel() {
                    onCancelAction?.invoke()
                }
            }
        )
        .build()
    // The tag is the dialog's simple class name, so each shown copy is added under the same tag.
    dialog.show(host.supportFragmentManager, CheckDialog::class.java.simpleName)
}

fun isMobileDataPlaybackAllowed(): Boolean {
    // Example: on Wi-Fi the first operand is true and the preference is never read; on
    // CONNECTED_MOBILE with dataEnabled false the result is false and the dialog path runs.
    return (NetworkStatusManager.getNetworkStatus() != app.network.NetworkStatusManager.NetworkStatus.CONNECTED_MOBILE)
            || GeneralInfoPrefs.getInstance().dataEnabled
}

fun isPlaybackAllowed(media: Media): Boolean {
    // Media that AudioPlayerManager reports as current skips both the download check and the
    // network check.
    if (AudioPlayerManager.isCurrentMedia(media)) {
        return true
    }

    if (isDownloaded(media)) {
        return true
    }

    // 다운로드가 아니고, 인터넷이면서 Wifi가 아니라면
    return isMobileDataPlaybackAllowed()
}

/**
 * Completable을 구독시키지만, 모바일 허용이라면 계속 진행.
 * 모바일 비허용이면 모바일 네트워크 사용 허용 다이얼로그
 */
fun Completable.subscribeWhenPlayable(
    activity: FragmentActivity,
    bag: CompositeDisposable? = null
) {
    // When consent is missing, nothing is subscribed now; if the user cancels, onCancelAction is
    // null, so the Completable's work never runs.
    if (!isMobileDataPlaybackAllowed()) {
        alertMobileDataUsage(activity, onAllowAction = { // 허용 버튼을 누르면 play 실행.
            onErrorResumeNext { Completable.complete() }.subscribe().let { bag?.addDisposable(it) }
        })
    } else {
        // onErrorResumeNext turns any error into completion, so failures reach no observer; with a
        // null bag the Disposable is not kept anywhere.
        onErrorResumeNext { Completable.complete() }.subscribe().let { bag?.addDisposable(it) }
    }
}

/**
 * Completable을 구독시키지만, 다운로드한 콘텐츠이거나 모바일 허용이라면 계속 진행.
 * 모바일 비허용이면 모바일 네트워크 사용 허용 다이얼로그
 */
fun Completable.subscribeWhenPlayable(
    media: Media,
    activity: FragmentActivity,
    bag: CompositeDisposable? = null
) {
    // Same flow as the overload above, but the media check lets current or downloaded media skip
    // the dialog even on mobile data.
    if (!isPlaybackAllowed(media)) {
        alertMobileDataUsage(activity, onAllowAction = { // 허용 버튼을 누르면 play 실행.
            onErrorResumeNext { Completable.complete() }.subscribe().let { bag?.addDisposable(it) }
        })
    } else {
        onErrorResumeNext { Completable.complete() }.subscribe().let { bag?.addDisposable(it) }
    }
}

/** subscribeWhenPlayable(media, ...) under the name its callers use; without an activity nothing is subscribed. */
fun Completable.subscribeWhenPlayableForMedia(media: Media, activity: FragmentActivity?, bag: CompositeDisposable? = null) =
    MobileDataUsageGuard.subscribeWhenPlayableForMedia(this, media, activity, bag)

/** The functions above under the name their callers use, for Kotlin and Java alike. */
object MobileDataUsageGuard {

    @JvmStatic
    fun isMobileDataPlaybackAllowed(): Boolean = app.playback3.isMobileDataPlaybackAllowed()

    @JvmStatic
    fun isPlaybackAllowed(media: Media): Boolean = app.playback3.isPlaybackAllowed(media)

    @JvmStatic
    @JvmOverloads
    fun alertMobileDataUsage(
        host: FragmentActivity,
        @StringRes title: Int = R.string.allow_and_play,
        onConfirm: (() -> Unit)? = null,
        onCancel: (() -> Unit)? = null
    ) = app.playback3.alertMobileDataUsage(host, title, onConfirm, onCancel)

    // Java sees this as alertMobileDataUsageConfirmed; without @JvmStatic it is reached through
    // INSTANCE, and it always uses the allow_and_play title with no cancel action.
    @JvmName("alertMobileDataUsageConfirmed")
    fun alertMobileDataUsage(host: FragmentActivity, onConfirmed: () -> Unit) =
        app.playback3.alertMobileDataUsage(host, R.string.allow_and_play, onConfirmed, null)

    @JvmStatic
    fun subscribeWhenPlayable(completable: Completable, activity: FragmentActivity, bag: CompositeDisposable?) =
        completable.subscribeWhenPlayable(activity, bag)

    /** Without an activity to ask in, nothing is subscribed. */
    @JvmStatic
    fun subscribeWhenPlayableForMedia(
        singlePlayable: Completable,
        playItem: Media,
        activity: FragmentActivity?,
        disposables: CompositeDisposable?
    ) {
        // A null activity returns before any check, so the Completable is never subscribed and its
        // work does not run.
        if (activity == null) return
        singlePlayable.subscribeWhenPlayable(playItem, activity, disposables)
    }
}
