package com.naver.naveraudio.legacy.screen.lab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.main.BaseTabFragment
import com.naver.naveraudio.R

/**
 * The audio lab's settings page, opened from my page by the audioLabSettings link. It holds no
 * setting of its own yet: it shows its title.
 */
class AudioLabSettingsFragment : BaseTabFragment() {

    override val pageName: String = "audio_lab_settings"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_audio_lab_settings, container, false)
}
