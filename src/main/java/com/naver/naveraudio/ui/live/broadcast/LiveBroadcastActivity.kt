/*
 * Runs the broadcaster's side of a live session by showing one of three fragments (settings,
 * broadcast, finished) in R.id.container and finding each one again by its tag. onCreate mutes the
 * player, initializes LiveBroadcastManager, registers observers on the shared view model and then
 * picks the first screen from the intent extras. After that, view model events swap the screens:
 * start and update results lead to the broadcast screen, settings events push a settings screen
 * onto the back stack, and finish requests raise a confirmation dialog.
 * LiveBroadcastManager.broadcastRunning is true from the end of onCreate until onDestroy.
 */
package com.naver.naveraudio.ui.live.broadcast

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.naver.naveraudio.R
import com.naver.naveraudio.data.model.live.LiveSettings
import com.naver.naveraudio.data.model.live.LiveStatus
import com.naver.naveraudio.scheme.NaverAudioSchemeActivity
import com.naver.naveraudio.ui.utils.KeyboardHeightProvider
import com.uber.autodispose.ScopeProvider
import player2.AudioPlayerManager
import app.ext.bindCompletable
import app.image.KeyboardHeightChangedEvent
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.awaitFirst
import live.LiveContent
import garletra.GarleTraFragment
import app.playback.media.isLive
import app.live.LivePreferences
import io.reactivex.schedulers.Schedulers
import live.settings.LiveSettingsFragment
import app.audio.ui.EdgeToEdgeActivity
import app.util2.KeyboardUtils
import live.viewmodel.LiveSharedViewModel

class LiveBroadcastActivity : EdgeToEdgeActivity() {

    private val viewModel: LiveSharedViewModel by viewModels()

    /**
     * Lazy, so the provider is built the first time observeKeyboardHeight runs in onCreate, once
     * the activity exists.
     */
    private val keyboardHeightProvider by lazy { KeyboardHeightProvider(this@LiveBroadcastActivity) }

    private fun popSettingFragmentIfVisible() {
        // The settings screen is found by its tag, also when it sits on top of the broadcast
        // fragment. popBackStack only undoes a transaction added with addToBackStack, as in
        // showSettingFragmentWithBackStack.
        if (supportFragmentManager.findFragmentByTag(TAG_SETTING_FRAGMENT) != null) {
            supportFragmentManager.popBackStack()
        }
    }

    private fun observeKeyboardHeight() {
        // Each call passes a new method reference, so observers are cleared first to keep one
        // callback per owner.
        keyboardHeightProvider.heightLiveData.removeObservers(this)
        keyboardHeightProvider.heightLiveData.observe(this, ::postKeyboardHeight)
    }

    private fun postKeyboardHeight(event: KeyboardHeightChangedEvent) {
        // Sets value directly, so this must run on the main thread, which is where LiveData
        // delivers observer callbacks.
        viewModel.dialogState.value = event
    }

    private fun showFinishDialogFromEvent(liveNo: Int) {
        showFinishConfirmDialog(liveNo)
    }

    private fun showBroadcastFromStartEvent(liveContent: LiveContent) {
        showBroadcastFragment(liveContent.liveNo)
    }

    private fun showBroadcastFromSettingsEvent(liveContent: LiveContent) {
        showBroadcastFragmentIfAbsent(liveContent.liveNo)
    }

    private fun showSettingsFromEvent(settings: LiveSettings) {
        showSettingFragmentWithBackStack(settings)
    }

    private fun onBroadcastEndedEvent(event: Unit) {
        popSettingFragmentIfVisible()
        KeyboardUtils.hideKeyboard(this)
    }

    private fun onCloseEvent(event: Unit) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_broadcast)
        // Runs before any fragment appears. It mutes the player, and if the current media is live
        // it also marks that playback as ended by the user.
        resetPlayerState()
        LiveBroadcastManager.initialize()

        // -1 is the default when the extra is absent. start and startEnded put a live number,
        // while startWithChannel puts only a channel number. For example, startWithChannel(ctx, 7)
        // gives liveNo -1 and channelNo 7, which leads to showSettingFragment(7).
        val liveNo = intent.getIntExtra(KEY_LIVE_NO, -1)
        val channelNo = intent.getIntExtra(KEY_CHANNEL_NO, -1)
        val isLiveEnded = intent.getBooleanExtra(KEY_IS_LIVE_ENDED, false)

        // Observers are registered before the first fragment transaction, so events are delivered
        // to the screen that follows.
        initObserver()
        setTransparentStatusBar()
        observeKeyboardHeight()

        if (liveNo == -1) {
            showSettingFragment(channelNo)
        } else {
            if (isLiveEnded) {
                showFinishedFragment(liveNo)
            } else {
                showBroadcastFragment(liveNo)
            }
        }

        // Set only after the first screen is chosen; onDestroy clears it again.
        LiveBroadcastManager.broadcastRunning.set(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        LiveBroadcastManager.broadcastRunning.set(false)
    }

    private fun resetPlayerState() {
        // If there is no current media, this block is skipped, but setMuted still runs in every
        // case.
        AudioPlayerManager.currentMedia?.let {
            if (it.isLive()) {
                LivePreferences.instance.isPlaybackTerminatedByUser = true
            }
        }
        AudioPlayerManager.setMuted(true)
    }

    /**
     * Handles update results. The settings fragment is removed, and a broadcast fragment is added
     * only if no fragment has the broadcast tag yet, so an existing broadcast screen is kept.
     */
    private fun showBroadcastFragmentIfAbsent(liveNo: Int) {
        val settingsFragment = supportFragmentManager.findFragmentByTag(TAG_SETTING_FRAGMENT)
        val broadcastFragment = supportFragmentManager.findFragmentByTag(TAG_BROADCAST_FRAGMENT)
        supportFragmentManager.beginTransaction().apply {
            settingsFragment?.let { remove(settingsFragment) }
            if (broadcastFragment == null) {
                add(R.id.container, LiveBroadcastFragment.newInstance(liveNo), TAG_BROADCAST_FRAGMENT)
            }
            commit()
        }
    }

    private fun initObserver() {
        with(viewModel) {
            // Each LiveData maps to one screen change. startResult always adds a new broadcast
            // fragment, while updateResult reuses one if it exists.
            finishLiveNo.observe(this@LiveBroadcastActivity, ::showFinishDialogFromEvent)
            startResult.observe(this@LiveBroadcastActivity, ::showBroadcastFromStartEvent)
            updateResult.observe(this@LiveBroadcastActivity, ::showBroadcastFromSettingsEvent)
            settingsEvent.observe(this@LiveBroadcastActivity, ::showSettingsFromEvent)
            doneEvent.observe(this@LiveBroadcastActivity, ::onBroadcastEndedEvent)
            closeEvent.observe(this@LiveBroadcastActivity, ::onCloseEvent)
        }
    }

    private fun setTransparentStatusBar() {
        this.window?.run {
            // The system bar background must be drawn and the translucent flag cleared for
            // statusBarColor to take effect, which lets the content show beneath the status bar.
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            statusBarColor = Color.TRANSPARENT
        }
    }

    override fun handleDeepLink(schemeUri: Uri) {
        // Deep links are passed to NaverAudioSchemeActivity instead of being handled in this
        // activity.
        NaverAudioSchemeActivity.start(this, schemeUri)
    }

    override fun onBackPressed() {
        val settingsFragment =
            supportFragmentManager.findFragmentByTag(TAG_SETTING_FRAGMENT) as? LiveSettingsFragment
        // Back is handled in a fixed order: the settings screen first, then the broadcast screen,
        // then the default behaviour.
        if (settingsFragment != null) {
            // When isConfigured() is true, back advances with showNextStep() instead of leaving.
            // Otherwise the default handling runs, which pops the settings entry if it was added
            // with a back stack.
            if (settingsFragment.isConfigured()) {
                settingsFragment.showNextStep()
            } else {
                super.onBackPressed()
            }
            return
        }

        // Back does nothing when the fragment reports isLiveActive() false. A null result, meaning
        // it is not a LiveBroadcastFragment, goes on to the status check.
        supportFragmentManager.findFragmentByTag(TAG_BROADCAST_FRAGMENT)?.let { broadcastFragment ->
            if ((broadcastFragment as? LiveBroadcastFragment)?.isLiveActive() == false) return

            // Ask for confirmation while the live is still on air
            lifecycleScope.launch {
                // awaitFirst suspends until the status subject emits. STARTED asks for
                // confirmation using the manager's currentLiveNo. Any other status runs the
                // default back handling inside the coroutine, after onBackPressed has already
                // returned.
                when (LiveBroadcastManager.liveStatusSubject.awaitFirst().status) {
                    LiveStatus.STARTED -> {
                        showFinishConfirmDialog(LiveBroadcastManager.currentLiveNo)
                    }
                    else -> super.onBackPressed()
                }
            }
            return
        }

        super.onBackPressed()
    }

    private fun showFinishedFragment(liveNo: Int) {
        val settingsFragment = supportFragmentManager.findFragmentByTag(TAG_SETTING_FRAGMENT)
        val broadcastFragment = supportFragmentManager.findFragmentByTag(TAG_BROADCAST_FRAGMENT)
        // Used as the finished screen, built with the live number, true and a fixed string.
        val finishFragment = GarleTraFragment.newInstance(liveNo, true, "live_broadcaster_v2")

        supportFragmentManager.beginTransaction().apply {
            settingsFragment?.let { remove(settingsFragment) }
            broadcastFragment?.let { remove(broadcastFragment) }
            // Besides the explicit removes of the tagged fragments, replace removes every other
            // fragment in the container.
            replace(R.id.container, finishFragment, TAG_FINISHED_FRAGMENT)
            commit()
        }
    }

    private fun showBroadcastFragment(liveNo: Int) {
        val settingsFragment = supportFragmentManager.findFragmentByTag(TAG_SETTING_FRAGMENT)
        // Unlike showBroadcastFragmentIfAbsent, this adds a new broadcast fragment without looking
        // for an existing one.
        val broadcastFragment = LiveBroadcastFragment.newInstance(liveNo)

        supportFragmentManager.beginTransaction().apply {
            settingsFragment?.let { remove(settingsFragment) }
            add(R.id.container, broadcastFragment, TAG_BROADCAST_FRAGMENT)
            commit()
        }
    }

    private fun showFinishConfirmDialog(liveNo: Int) {
        val builder = AlertDialog.Builder(this).apply {
            setMessage(R.string.live_finish_alert_message)
            // The null listener means Cancel only dismisses the dialog.
            setNegativeButton(R.string.cancel, null)
            // The finish screen appears immediately. The finish request runs on the IO scheduler,
            // bound to no lifecycle, so leaving the screen does not keep the live from ending.
            setPositiveButton(R.string.ok) { _, _ ->
                showFinishedFragment(liveNo)
                LiveBroadcastTask.finishLive(liveNo)
                    .subscribeOn(Schedulers.io())
                    .bindCompletable(ScopeProvider.UNBOUND)
                    .subscribe()
            }
        }
        builder.show()
    }

    private fun showSettingFragment(channelNo: Int) {
        val settingsFragment = LiveSettingsFragment.newInstanceWithChannel(channelNo)
        // Added without a back stack entry, so pressing back here leaves through the default
        // handling unless the settings are configured.
        supportFragmentManager.beginTransaction()
            .add(R.id.container, settingsFragment, TAG_SETTING_FRAGMENT)
            .commit()
    }

    private fun showSettingFragmentWithBackStack(settings: LiveSettings) {
        val settingsFragment = LiveSettingsFragment.newInstanceWithSettings(settings)
        supportFragmentManager.beginTransaction()
            .add(R.id.container, settingsFragment, TAG_SETTING_FRAGMENT)
            .addToBackStack(TAG_SETTING_FRAGMENT)
            .commit()
    }

    companion object {
        /**
         * Fragments are found only through these tags, so each transaction looks them up again
         * instead of holding references.
         */
        private const val TAG_SETTING_FRAGMENT = "TAG_SETTING_FRAGMENT"
        private const val TAG_BROADCAST_FRAGMENT = "TAG_BROADCAST_FRAGMENT"
        private const val TAG_FINISHED_FRAGMENT = "TAG_FINISHED_FRAGMENT"

        private const val KEY_LIVE_NO = "KEY_LIVE_NO"
        private const val KEY_CHANNEL_NO = "KEY_CHANNEL_NO"
        private const val KEY_IS_LIVE_ENDED = "KEY_IS_LIVE_ENDED"

        fun createIntent(context: Context, liveNo: Int): Intent =
            Intent(context, LiveBroadcastActivity::class.java).apply {
                // NEW_TASK lets callers start the activity from a context that is not an activity.
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                putExtra(KEY_LIVE_NO, liveNo)
            }

        @JvmStatic
        fun start(context: Context, liveNo: Int) {
            context.startActivity(createIntent(context, liveNo))
        }

        @JvmStatic
        fun startEnded(context: Context, liveNo: Int) {
            val intent = Intent(context, LiveBroadcastActivity::class.java)
                .apply {
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    putExtra(KEY_LIVE_NO, liveNo)
                    putExtra(KEY_IS_LIVE_ENDED, true)
                }
            context.startActivity(intent)
        }

        @JvmStatic
        fun finishBroadcast(context: Context, liveNo: Int) = startEnded(context, liveNo)

        @JvmStatic
        fun startWithChannel(context: Context, channelNo: Int) {
            val intent = Intent(context, LiveBroadcastActivity::class.java)
                .apply {
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP
                    putExtra(KEY_CHANNEL_NO, channelNo)
                }
            context.startActivity(intent)
        }
    }
}
