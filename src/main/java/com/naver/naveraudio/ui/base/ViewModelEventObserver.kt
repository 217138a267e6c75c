package com.naver.naveraudio.ui.base

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel

/**
 * Base of the objects that turn a screen's view-model events into UI actions, observing for as
 * long as [lifecycleOwner] lives.
 */
open class ViewModelEventObserver<VM : ViewModel>(
    val viewModel: VM,
    val lifecycleOwner: LifecycleOwner
)
