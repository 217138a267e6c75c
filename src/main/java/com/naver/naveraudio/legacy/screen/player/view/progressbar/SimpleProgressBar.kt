package com.naver.naveraudio.legacy.screen.player.view.progressbar

import android.content.Context
import android.util.AttributeSet
import com.naver.naveraudio.ui.player.audio.content.view.AudioPlayerSimpleProgressBar

/**
 * The mini player's thin progress bar: the player's simple progress bar under the name the mini
 * player layout uses.
 */
class SimpleProgressBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : AudioPlayerSimpleProgressBar(context, attrs)
