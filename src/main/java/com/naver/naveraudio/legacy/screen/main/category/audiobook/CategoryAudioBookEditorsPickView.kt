package com.naver.naveraudio.legacy.screen.main.category.audiobook

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.category.CategoryContract
import app.databinding2.CategoryAudiobookEditorPickBinding
import com.naver.naveraudio.legacy.vo.AudiobookVO

/**
 * The editor's pick audiobook above a category's audiobook list; a tap opens it through the
 * category screen's delegate.
 */
class CategoryAudioBookEditorsPickView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = CategoryAudiobookEditorPickBinding.inflate(LayoutInflater.from(context), this, true)

    private var eventDelegate: CategoryContract? = null

    init {
        binding.root.setOnClickListener {
            val audiobook = binding.audiobook ?: return@setOnClickListener
            eventDelegate?.onSuggestedAudiobookClicked(audiobook)
        }
    }

    fun setAudiobook(audiobook: AudiobookVO?) {
        binding.audiobook = audiobook
        binding.executePendingBindings()
    }

    fun setEventDelegate(eventDelegate: CategoryContract?) {
        this.eventDelegate = eventDelegate
    }
}
