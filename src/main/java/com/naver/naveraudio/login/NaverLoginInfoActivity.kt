package com.naver.naveraudio.login

import android.content.Context
import com.naver.naveraudio.data.session.SessionManagerHolder
import com.naver.naveraudio.push.PushManager
import com.nhn.android.login.ui.NLoginGlobalSignInInfoActivity

class NaverLoginInfoActivity : NLoginGlobalSignInInfoActivity() {

    /**
     * Clears the audio API session key once the push server has answered, then continues with the logout.
     */
    override fun onClickForLogout(context: Context) {
        // Logout continues right after unregister returns; only the key clearing waits for the
        // push server's answer.
        PushManager.unregister { SessionManagerHolder.get().setCurrentSessionKeyForAudioApi(null) }
        super.onClickForLogout(context)
    }
}
