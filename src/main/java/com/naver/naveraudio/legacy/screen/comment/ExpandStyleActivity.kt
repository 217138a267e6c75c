/*
 * Shows either a comment page or a bookmark list inside a lockable bottom sheet, picked by the
 * "type" extra that start or startComment put on the intent. onCreate reads that type and hands it
 * to the view model, then sets up the sheet, the LiveData observers and the fragment, in that
 * order. The sheet starts hidden and collapses shortly after its first layout. It locks when
 * expanded and finishes the activity once hidden. Touch gestures on the header and the content log
 * tracking events, and title updates from the view model show a panel snack bar.
 */
package com.naver.naveraudio.legacy.screen.comment

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.MotionEvent
import android.view.View
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import app.audio.ui.DataBindingHelper
import app.audio.ui.EdgeToEdgeActivity
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.naver.naveraudio.R
import com.naver.naveraudio.legacy.screen.bookmark.list.BookmarkFragment
import com.naver.naveraudio.playlist.ui.LockableBottomSheetBehavior
import com.naver.naveraudio.scheme.NaverAudioSchemeActivity
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider
import app.databinding2.BaseBottomSheetBinding
import playlist3.PlaylistFooterDecoration
import app.ext.bindMaybe
import playback.log.Logger2
import rxview.viewOnLayoutComplete
import rx.scheduler.MainThreadScheduler
import app.menudialog.SnackBar
import app.menudialog.SnackBarFactory
import app.util2.EventTracker
import app.util2.ResourceUtils
import java.util.concurrent.TimeUnit

class ExpandStyleActivity : EdgeToEdgeActivity() {

    /**
     * Ties the Rx subscription in setupBottomSheet to this activity, so it is disposed at
     * ON_DESTROY.
     */
    private val scopeProvider: AndroidLifecycleScopeProvider by lazy {
        AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)
    }

    private val viewModel: ExpandStyleViewModel by viewModels()

    /**
     * Set only in onCreate from the "type" extra; logEvent and initFragment read it, so neither
     * may run before that.
     */
    private lateinit var fragmentType: FragmentType

    lateinit var fragment: Fragment

    /**
     * Created in setupBottomSheet; the sheet callback sets its bottom padding to 0 once the sheet
     * is expanded.
     */
    private lateinit var footerDecoration: PlaylistFooterDecoration

    /**
     * Holds the last snack bar shown by startRequest, so loadUrl can dismiss it before showing
     * another one.
     */
    private var pendingRequest: SnackBar? = null

    /**
     * The first access inflates activity_expand_style as the content view, which happens in
     * onCreate via setCommentViewModel.
     */
    private val binding: BaseBottomSheetBinding by lazy {
        DataBindingHelper.setContentBinding(this, R.layout.activity_expand_style)
    }

    private fun initFragment() {
        fragment = when (fragmentType) {
            FragmentType.COMMENT -> CommentFragment.newInstance(intent.getStringExtra("title"), intent.getStringExtra("url"))
            FragmentType.BOOKMARK -> BookmarkFragment()
        }
        supportFragmentManager.beginTransaction().replace(R.id.content_container, fragment).commit()
    }

    /**
     * Called for each pageTapLiveData value, so the view model can drive the sheet, for example to
     * STATE_HIDDEN, which then finishes the activity through the sheet callback.
     */
    private fun applySheetState(state: Int) {
        val behavior = LockableBottomSheetBehavior.from(binding.bottomSheet)
        behavior.setState(state)
    }

    private fun onUrlChanged(url: String) {
        loadUrl(url)
    }

    /**
     * Last state reported by the sheet callback; the touch listeners use it to choose which event
     * to log.
     */
    private var sheetState = 0

    private fun setupBottomSheet() {

        val behavior = LockableBottomSheetBehavior.from(binding.bottomSheet)
        behavior.setState(BottomSheetBehavior.STATE_HIDDEN)
        // In the sheet callback, slideOffset runs from -1 (hidden) to 0 (collapsed), so the dim
        // alpha goes from 0 to 1; for example, an offset of -0.5 gives alpha 0.5.
        behavior.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(sheet: View, slideOffset: Float) {
                binding.backgroundDim.setBackgroundColor(ResourceUtils.getColorValue(R.color.aDimBg))
                binding.backgroundDim.alpha = 1 + slideOffset
            }

            override fun onStateChanged(sheet: View, newState: Int) {
                sheetState = newState
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED -> {
                        footerDecoration.setPaddingBottom(0)
                        behavior.setLocked(true)
                    }
                    BottomSheetBehavior.STATE_COLLAPSED -> {
                        behavior.setLocked(false)
                    }
                    // Finishes and returns early, so the content is not made focusable after the
                    // activity is closing.
                    BottomSheetBehavior.STATE_HIDDEN -> {
                        finish()
                        return
                    }
                    else -> {
                        behavior.setLocked(false)
                    }
                }
                binding.scrollContent.isFocusable = true
            }
        })

        // Collapses the sheet shortly after its first layout
        binding.bottomSheet.viewOnLayoutComplete()
            .firstElement()
            .delay(100L, TimeUnit.MILLISECONDS)
            .observeOn(MainThreadScheduler.io())
            .bindMaybe(scopeProvider)
            .subscribe({
                behavior.setState(BottomSheetBehavior.STATE_COLLAPSED)
            }, Logger2::e)

        footerDecoration = PlaylistFooterDecoration()
        val bottomSheetBehavior = LockableBottomSheetBehavior.from(binding.bottomSheet)
        // Pads the footer by the part of the sheet height below the peek height, floored at 0 so
        // that a peek taller than the sheet never gives negative padding.
        footerDecoration.setPaddingBottom(Math.max(0, binding.bottomSheet.height - bottomSheetBehavior.getPeekHeight()))

        var offsetY = 0f
        var downY = 0f
        // Consumes ACTION_DOWN so later events of the gesture reach this listener, and returns
        // false for the rest. Any other action, including up and cancel, picks an event from the
        // drag direction and the sheet state. For example, a press at rawY 500 and a move to 620
        // give offsetY 120, which logs head_swipe_down_close in the collapsed state.
        binding.headView.setOnTouchListener { v, event ->
            behavior.setLocked(false)
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    downY = event.rawY
                    return@setOnTouchListener true
                }
                MotionEvent.ACTION_MOVE -> offsetY = event.rawY - downY
                else -> {
                    if (offsetY > 0) {
                        when (sheetState) {
                            BottomSheetBehavior.STATE_COLLAPSED -> logEvent("head_swipe_down_close")
                            BottomSheetBehavior.STATE_HIDDEN -> logEvent("head_swipe_down_close")
                            BottomSheetBehavior.STATE_DRAGGING -> logEvent("head_swipe_down_shorten")
                            BottomSheetBehavior.STATE_HALF_EXPANDED -> logEvent("head_swipe_down_shorten")
                        }
                    } else {
                        when (sheetState) {
                            BottomSheetBehavior.STATE_DRAGGING -> logEvent("head_swipe_up")
                            BottomSheetBehavior.STATE_EXPANDED -> logEvent("head_swipe_up")
                        }
                    }
                }
            }
            return@setOnTouchListener false
        }
        var offsetY2: Float = 0f
        var downY2: Float = 0f
        // Works the same way as the header listener. Only an upward drag (negative offsetY2) while
        // the sheet is dragging or expanded logs scroll_up.
        binding.scrollContent.setOnTouchListener { v, event ->
            behavior.setLocked(false)
            when (event?.action) {
                MotionEvent.ACTION_DOWN -> {
                    downY2 = event.rawY
                    return@setOnTouchListener true
                }
                MotionEvent.ACTION_MOVE -> offsetY2 = event.rawY - downY2
                else -> {
                    if (offsetY2 < 0) {
                        when (sheetState) {
                            BottomSheetBehavior.STATE_DRAGGING,
                            BottomSheetBehavior.STATE_EXPANDED -> {
                                logEvent("scroll_up")
                            }
                        }
                    }
                }
            }
            return@setOnTouchListener false
        }
    }

    /**
     * Maps the fragment type to a tracking domain and feature, and sends them with the given
     * action.
     */
    internal fun logEvent(action: String) {
        var domain: String? = null
        var feature: String? = null
        when (fragmentType) {
            FragmentType.COMMENT -> {
                domain = "comment"
                feature = "comment view"
            }
            FragmentType.BOOKMARK -> {
                domain = "player_v3"
                feature = "bookmark_list"
            }
        }
        EventTracker.trackEventChecked(domain, feature, action)
    }

    private fun loadUrl(url: String) {
        // Dismisses a snack bar that is still visible, so at most one panel shows at a time.
        if (pendingRequest?.isShown() == true) {
            pendingRequest?.dismiss()
        }

        val layout = SnackBarFactory.PanelSnackBarLayout.PanelSnackBarBuilder()
            .setTitle(url)
            .build()!!

        startRequest(layout)
    }

    private fun startRequest(layout: SnackBarFactory.SnackBarLayout) {
        val snackBar = SnackBarFactory.create(this, binding.snackBarContainer, layout)
        snackBar.show()

        pendingRequest = snackBar
    }

    override fun handleDeepLink(schemeUri: Uri) {
        NaverAudioSchemeActivity.start(this, schemeUri)
    }

    fun initObserver() {
        // pageTapLiveData drives the sheet state, and titleLiveData shows each new value as a
        // snack bar through onUrlChanged.
        viewModel.pageTapLiveData.observe(this, Observer(this::applySheetState))
        viewModel.titleLiveData.observe(this, Observer(this::onUrlChanged))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Logger2.i("[onActivityResult] requestCode : %s", requestCode)
        Logger2.i("[onActivityResult] resultCode : %s", resultCode)
        // Passes the result on to every fragment in the manager, not only the one added by
        // initFragment.
        supportFragmentManager.fragments.forEach {
            it.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onBackPressed() {
        // Does not call super, so Back hands STATE_HIDDEN to the view model instead of finishing
        // directly.
        viewModel.onBlankTapped(BottomSheetBehavior.STATE_HIDDEN)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.setCommentViewModel(viewModel)

        // If the type is missing or unknown, onCreate returns here, and no sheet, observers or
        // fragment are set up.
        when (intent.getStringExtra("type")) {
            FragmentType.COMMENT.name -> fragmentType = FragmentType.COMMENT
            FragmentType.BOOKMARK.name -> fragmentType = FragmentType.BOOKMARK
            else -> return
        }
        viewModel.setFragmentType(fragmentType)

        // The sheet setup comes after fragmentType is set, because its touch listeners call
        // logEvent.
        setupBottomSheet()
        initObserver()
        initFragment()
    }

    enum class FragmentType {
        COMMENT,
        BOOKMARK,
    }

    companion object {

        @JvmStatic
        fun start(activity: Activity, type: FragmentType) {
            val intent = Intent(activity, ExpandStyleActivity::class.java)
            intent.putExtra("type", type.name)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Both starters use request code 10003 and FLAG_ACTIVITY_NEW_TASK. This one sends no
            // title or url, so a COMMENT fragment gets whatever getStringExtra returns for the
            // missing keys.
            activity.startActivityForResult(intent, 10003)
        }

        @JvmStatic
        fun startComment(activity: Activity, title: String, commentUrl: String) {
            val intent = Intent(activity, ExpandStyleActivity::class.java)
            intent.putExtra("type", FragmentType.COMMENT.name)
            intent.putExtra("title", title)
            intent.putExtra("url", commentUrl)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            activity.startActivityForResult(intent, 10003)
        }
    }
}
