/*
 * A tappable notice bar whose closed or opened state, expanded flag and shown text are LiveData
 * passed to the data-binding layout. The constructor inflates the binding and reads id, text and
 * starting state from XML attributes before wiring the binding and listeners. A tap toggles the
 * state and logs an event, a long press copies the message, and each text change re-measures it
 * and turns its URL spans into in-app web links.
 */
package com.naver.naveraudio.ui.live

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.Editable
import android.text.Spannable
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.ScrollingMovementMethod
import android.text.style.URLSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.naver.naveraudio.webview.AudiWebView
import app.databinding2.ViewLiveNoticeBinding
import com.naver.naveraudio.R
import app.util2.EventTracker

class LiveNoticeView : ConstraintLayout {

    companion object {
        const val NOTICE_STATE_CLOSED = 0
        const val NOTICE_STATE_OPENED = 1
    }

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        // binding is a val without initializer, so it must be assigned here.
        binding = ViewLiveNoticeBinding.inflate(LayoutInflater.from(context), this, true)
        // Without attrs, state keeps a null value, which the click handler treats like closed.
        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.LiveNoticeView)
            noticeId = typedArray.getString(R.styleable.LiveNoticeView_liveNotice0Id)
            binding.messageText.text = typedArray.getString(R.styleable.LiveNoticeView_liveNotice2Text)
            // A missing attribute defaults to closed; any value other than 0 or 1 throws, so a bad
            // XML value fails at inflation.
            when (val initState = typedArray.getInteger(R.styleable.LiveNoticeView_liveNotice1State, NOTICE_STATE_CLOSED)) {
                NOTICE_STATE_CLOSED,
                NOTICE_STATE_OPENED -> {
                    state.value = initState
                }
                else -> {
                    throw IllegalArgumentException("Unknown state: $initState")
                }
            }
            typedArray.recycle()
        }
        binding.messageText.movementMethod = ScrollingMovementMethod()
        bindViewModel(context)
        setupListeners()
    }

    val state = MutableLiveData<Int>()
    val expanded = MutableLiveData<Boolean>()
    private var noticeId: String? = null
    var noticeText: String? = null
    private val noticeTextState = MutableLiveData<String>()
    private val binding: ViewLiveNoticeBinding

    /**
     * Only Spannable text is changed: each URLSpan is swapped, at the same start and end, for one
     * that opens its URL in AudiWebView and, by default, draws without an underline.
     */
    private fun enableLinkInTextView(textView: TextView, removeUnderline: Boolean = true) {
        val s = textView.text
        if (s is Spannable) {
            for (span in s.getSpans(0, s.length, URLSpan::class.java)) {
                val span2 = object : URLSpan(span.url) {
                    override fun onClick(widget: View) {
                        AudiWebView.open(this@LiveNoticeView.context, span.url)
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        if (removeUnderline)
                            ds.isUnderlineText = false // URL이 포함된 텍스트는 밑줄이 생기는 것 제거
                    }
                }
                s.setSpan(span2, s.getSpanStart(span), s.getSpanEnd(span), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                s.removeSpan(span)
            }
        }
    }

    private fun bindViewModel(context: Context) {
        if (context is LifecycleOwner) {
            // Without a LifecycleOwner the binding does not observe the LiveData values, so later
            // changes to them would not reach the layout.
            binding.lifecycleOwner = context
        }
        binding.setCountData(state)
        binding.setCount(1)
        binding.setVisible(expanded)
        binding.setText(noticeTextState)
        binding.executePendingBindings()
    }

    private fun setupListeners() {
        isClickable = true
        isFocusable = true
        setOnClickListener {
            // Every tap collapses expanded before toggling, and showState leaves it alone, so a
            // tap never leaves the view expanded.
            expanded.value = false

            when (state.value) {
                NOTICE_STATE_OPENED -> {
                    showState(NOTICE_STATE_CLOSED)
                    if (!noticeId.isNullOrBlank()) {
                        EventTracker.trackEventChecked(noticeId!!, "header", "close_notice")
                    }
                }
                else -> {
                    showState(NOTICE_STATE_OPENED)
                    if (!noticeId.isNullOrBlank()) {
                        EventTracker.trackEventChecked(noticeId!!, "header", "open_notice")
                    }
                }
            }
        }
        // Returns false when no ClipboardManager is available, leaving the long press unconsumed;
        // otherwise the message text is copied as both label and content.
        setOnLongClickListener { view ->
            val clipboardManager = ContextCompat.getSystemService(view.context, ClipboardManager::class.java)
                ?: return@setOnLongClickListener false
            clipboardManager.setPrimaryClip(
                ClipData.newPlainText(
                    binding.messageText.text,
                    binding.messageText.text
                )
            )
            true
        }
        binding.messageText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // post runs the measurement later on the UI thread; the detached and zero-width
                // checks skip it when the view is gone or not laid out yet.
                binding.messageText.post {
                    if (!isAttachedToWindow) return@post
                    if (s == null) return@post
                    val width = binding.messageText.width
                    if (width == 0) return@post

                    val measureTextWidth = binding.messageText.paint.measureText(s.toString())
                    // Example: if the text measures 450 px on one line but the view is 300 px
                    // wide, minLines becomes the current lineCount, such as 2; text that fits
                    // keeps one line.
                    binding.messageText.minLines = if (measureTextWidth > width) {
                        binding.messageText.lineCount
                    } else {
                        1
                    }

                    // Runs after every text change, so links in newly set text are rewritten too.
                    enableLinkInTextView(binding.messageText)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
    }

    fun showState(newState: Int) {
        when (newState) {
            NOTICE_STATE_CLOSED -> state.value = NOTICE_STATE_CLOSED
            NOTICE_STATE_OPENED -> {
                state.value = NOTICE_STATE_OPENED
                // noticeText is a plain field, so a change to it reaches the layout only on the
                // next opening.
                noticeTextState.value = noticeText
            }
        }
    }
}
