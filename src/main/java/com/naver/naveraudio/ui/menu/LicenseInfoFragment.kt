/*
 * Builds its view in code: the licence notices string in a padded TextView inside a ScrollView.
 */
package com.naver.naveraudio.ui.menu

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.naver.naveraudio.R

/**
 * The open-source licence notices of the libraries the app ships, shown from the version screen.
 */
class LicenseInfoFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        // 16 dp in pixels, e.g. density 3 gives 48 px of padding on each side.
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val text = TextView(context).apply {
            setPadding(padding, padding, padding, padding)
            text = getString(R.string.open_source_licenses)
        }
        return ScrollView(context).apply {
            // Stretches the content to at least the viewport's height when the text is short.
            isFillViewport = true
            // A clickable view consumes taps, so they don't reach views beneath this fragment.
            isClickable = true
            addView(text)
        }
    }
}
