package com.naver.naveraudio.ui.notification

import android.content.Intent
import android.os.Looper
import androidx.databinding.DataBindingUtil
import app.databinding2.ItemClickableBaseBinding
import com.naver.naveraudio.R
import com.naver.naveraudio.login.NoUiLoginActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MyNotificationActivityTest {

    /**
     * J56: the notification inbox, opened from the main screen by a logged-out user, asks for a
     * login instead of listing notifications, and its prompt opens the login.
     */
    @Test
    fun loggedOutInboxPromptsForLoginAndThePromptOpensIt() {
        val app = RuntimeEnvironment.getApplication()
        val activity = Robolectric.buildActivity(
            MyNotificationActivity::class.java, Intent(app, MyNotificationActivity::class.java)
        ).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        val prompt = DataBindingUtil.findBinding<ItemClickableBaseBinding>(activity.findViewById(R.id.induceContent))!!
        prompt.subtitleText.performClick()
        val login = shadowOf(app).nextStartedActivity
        assertEquals(NoUiLoginActivity::class.java.name, login.component!!.className)
    }
}
