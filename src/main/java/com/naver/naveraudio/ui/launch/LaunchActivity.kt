package com.naver.naveraudio.ui.launch

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.naver.naveraudio.ui.main.MainActivity

/**
 * The launcher: opens the main screen, handing on a link it was started with, and closes.
 */
class LaunchActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val link = intent?.data
        if (link != null) {
            MainActivity.startWithSchemeUri(this, link)
        } else {
            MainActivity.start(this)
        }
        finish()
    }
}
