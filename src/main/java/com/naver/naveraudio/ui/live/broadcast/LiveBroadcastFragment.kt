/*
 * A broadcast screen built from a data-bound layout. It holds three fragment-scoped view models
 * made by one LiveViewModelFactory for liveNo, plus the activity-scoped LiveSharedViewModel. A
 * CLOSE event from the broadcast view model puts liveNo into the shared finishLiveNo, and a
 * finished live calls emitDone. On a fresh creation that isn't already on air, it checks record
 * permission before LiveBroadcastManager starts the broadcast. Chat runs from onStart to onStop,
 * and a pending permission check is disposed in onDestroy.
 */
package com.naver.naveraudio.ui.live.broadcast

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import app.databinding2.LiveBroadcastBinding
import app.util2.ToastUtils
import com.naver.naveraudio.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import live.viewmodel.LiveBroadcastViewModel
import live.viewmodel.LiveChannelViewModel
import live.viewmodel.LiveChatViewModel
import live.viewmodel.LiveSharedViewModel
import live.viewmodel.LiveViewModelFactory
import playback.log.Logger2

/**
 * The broadcaster's on-air screen of one live. Once the microphone may be used, it has
 * LiveBroadcastService publish the live; closing asks the activity to confirm the finish.
 */
class LiveBroadcastFragment : Fragment() {

    /**
     * Lazy, so the arguments are read only after they are attached; -1 when the key is absent,
     * which newInstance always prevents.
     */
    private val liveNo: Int by lazy { requireArguments().getInt(KEY_LIVE_NO, -1) }
    /**
     * One factory for all three view models, so each is built for the same liveNo.
     */
    private val factory by lazy { LiveViewModelFactory(liveNo) }

    private val viewModel: LiveBroadcastViewModel by viewModels { factory }
    private val chatViewModel: LiveChatViewModel by viewModels { factory }
    private val channelViewModel: LiveChannelViewModel by viewModels { factory }
    private val sharedViewModel: LiveSharedViewModel by activityViewModels()

    private val disposables = CompositeDisposable()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = DataBindingUtil.inflate<LiveBroadcastBinding>(
            inflater, R.layout.fragment_live_broadcast, container, false
        )
        // Lets LiveData bound in the layout update the views and stop with the view's lifecycle.
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setLiveBroadcastState(viewModel)
        binding.setLiveBroadcastHeader(chatViewModel)
        binding.setLiveBroadcastViewer(channelViewModel)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.events.observe(viewLifecycleOwner) { event ->
            if (event == LiveBroadcastViewModel.EventType.CLOSE) requestFinish()
        }
        viewModel.liveFinished.observe(viewLifecycleOwner) { finished ->
            if (finished == true) sharedViewModel.emitDone()
        }
        // A null savedInstanceState keeps a recreated fragment from starting again. isOnAir skips
        // the start when the last reported status is already broadcasting.
        if (savedInstanceState == null && !LiveBroadcastManager.isOnAir()) startBroadcast()
    }

    private fun startBroadcast() {
        LiveBroadcastTask.checkRecordPermission(requireContext())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                LiveBroadcastManager.startBroadcast(liveNo)
            }, {
                // On a failed check the broadcast is not started; the user only sees the
                // live_error toast.
                Logger2.warn("[LiveBroadcastFragment] record permission: ${it.message}")
                ToastUtils.showToastResource(R.string.live_error)
            })
            .let(disposables::add)
    }

    /** The activity shows the finish dialog for this live. */
    private fun requestFinish() {
        // Only sets the shared value; the finish itself happens wherever finishLiveNo is observed.
        sharedViewModel.finishLiveNo.value = liveNo
    }

    override fun onStart() {
        super.onStart()
        chatViewModel.start()
    }

    override fun onStop() {
        super.onStop()
        chatViewModel.stop()
    }

    override fun onDestroy() {
        disposables.clear()
        super.onDestroy()
    }

    fun isLiveActive(): Boolean = viewModel.isLiveActive()

    companion object {
        private const val KEY_LIVE_NO = "KEY_LIVE_NO"

        fun newInstance(liveNo: Int) = LiveBroadcastFragment().apply {
            arguments = Bundle().apply { putInt(KEY_LIVE_NO, liveNo) }
        }
    }
}
