/*
 * Adds one RadioButton per ThemeManager.ThemeMode, in the enum's declared order. Each is tagged
 * with its mode and checked if it equals the saved mode. applyMode reads the checked button's tag
 * back.
 */
package com.naver.naveraudio.ui.view

import android.content.Context
import android.util.AttributeSet
import android.widget.RadioButton
import android.widget.RadioGroup
import app.util2.ThemeManager
import com.naver.naveraudio.R

/**
 * The theme choice: light, dark or the system's. The saved mode is checked at start; applyMode
 * saves and applies the checked one, then calls the finish listener.
 */
class DarkModeSettingLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RadioGroup(context, attrs) {

    private var onFinish: (() -> Unit)? = null
    private val modes = ThemeManager.ThemeMode.values()

    init {
        orientation = VERTICAL
        // labels[i] labels the i-th enum value, so these three follow the enum's order and count.
        val labels = intArrayOf(R.string.dark_mode_light, R.string.dark_mode_dark, R.string.dark_mode_system)
        // If reading the saved mode throws, FOLLOW_SYSTEM is checked instead.
        val saved = try { ThemeManager.getSavedMode() } catch (e: RuntimeException) { ThemeManager.ThemeMode.FOLLOW_SYSTEM }
        modes.forEachIndexed { i, mode ->
            addView(RadioButton(context).apply {
                // RadioGroup tracks the checked button by id, so each button needs a distinct one.
                id = generateViewId()
                tag = mode
                setText(labels[i])
                isChecked = mode == saved
            })
        }
    }

    fun setOnFinishListener(listener: (() -> Unit)?) {
        onFinish = listener
    }

    fun applyMode() {
        // With nothing checked, checkedRadioButtonId is -1 and no view is found; nothing is saved,
        // applied or reported to the finish listener.
        val mode = findViewById<RadioButton>(checkedRadioButtonId)?.tag as? ThemeManager.ThemeMode ?: return
        ThemeManager.saveMode(mode)
        ThemeManager.applyNightMode(mode)
        onFinish?.invoke()
    }
}
