/*
 * Shows a paged video tutorial: a ViewPager2 fed by VideoPagerAdapter, a row of tab views that
 * mirror the current page, and buttons that step between pages or close the screen. All view
 * access goes through one lazily inflated binding. A single page-change callback keeps the tab
 * backgrounds and the button alpha in step with the selected page. Other code opens the screen
 * through start.
 */
package com.naver.naveraudio.audioeditor.tutorial

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.children
import androidx.viewpager2.widget.ViewPager2
import app.databinding.MainPagerBinding
import app.theme.StatusBarStyler
import app.theme.ThemePresets
import editor.tutorial.VideoPagerAdapter
import com.naver.naveraudio.R

class TutorialActivity : AppCompatActivity() {

    /**
     * Inflated on first access, which is setContentView in onCreate, so every later use shares
     * that one view tree.
     */
    private val binding by lazy { MainPagerBinding.inflate(layoutInflater) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.root)

        StatusBarStyler.applyTheme(this, ThemePresets.whiteIconTranslucentTheme)

        binding.pager.adapter = VideoPagerAdapter(this@TutorialActivity)
        // Keeps up to three pages built on each side of the current one, so neighbouring pages are
        // ready before a swipe.
        binding.pager.offscreenPageLimit = 3

        binding.headerDivider.setOnClickListener {
            binding.pager.currentItem = binding.pager.currentItem + 1
        }

        binding.footerDivider.setOnClickListener {
            binding.pager.currentItem = binding.pager.currentItem - 1
        }

        binding.closeButton.setOnClickListener { onBackPressed() }

        binding.pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // Relies on the tab container holding one child per page, in page order. Position
                // 2 marks the third child as selected and resets all the others.
                binding.tabContainer.children.forEachIndexed { index, view ->
                    when (index) {
                        position -> {
                            view.setBackgroundResource(R.drawable.tutorial_selected_tab)
                        }
                        else -> view.setBackgroundResource(R.drawable.tutorial_selectable_tab)
                    }
                }

                // Dim the navigation buttons at the first and last page.
                val adapter = binding.pager.adapter ?: return
                // Branches are tried in order, so with a single page, position 0 takes the first
                // branch even though it is also the last.
                when (position) {
                    0 -> {
                        binding.nextButton.alpha = 0.2f
                        binding.prevButton.alpha = 1f
                    }
                    adapter.itemCount - 1 -> {
                        binding.nextButton.alpha = 1f
                        binding.prevButton.alpha = 0.2f
                    }
                    else -> {
                        binding.nextButton.alpha = 1f
                        binding.prevButton.alpha = 1f
                    }
                }
            }
        })
    }

    companion object {
        fun start(context: Context) = context.startActivity(
            Intent(context, TutorialActivity::class.java)
        )
    }

}
