/*
 * A text view that, when clicked, opens the URI given by its scheme attribute or property through
 * an ACTION_VIEW intent. The click handler is set once at construction, and callers cannot replace
 * it.
 */
package com.naver.naveraudio.ui.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.naver.naveraudio.R
import playback.log.Logger2 as Logger

class SchemeTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    var scheme: String? = null

    init {
        initScheme(context, attrs)
    }

    private fun initScheme(context: Context, attrs: AttributeSet?) {
        getContext().obtainStyledAttributes(attrs, R.styleable.SchemeTextView).apply {
            // Reads the first attribute of the SchemeTextView styleable, which is null when unset.
            scheme = getString(0)
            recycle()
        }
        // Calls super so that the override below, which throws, is skipped. The scheme is read at
        // click time, so later assignments take effect. Failures such as no matching activity are
        // logged.
        super.setOnClickListener {
            try {
                Intent(Intent.ACTION_VIEW, Uri.parse(scheme)).apply {
                    context.startActivity(this)
                }
            } catch (e: Exception) {
                Logger.e(e)
            }
        }
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        super.setOnClickListener(listener)
        error("Unsupported")
    }
}
