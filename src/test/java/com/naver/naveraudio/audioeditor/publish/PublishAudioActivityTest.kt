package com.naver.naveraudio.audioeditor.publish

import android.app.Activity
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.work.WorkManager
import app.databinding.PublishBinding
import com.naver.naveraudio.R
import com.naver.naveraudio.publish.ClipPublishInfo
import com.naver.naveraudio.publish.PublishWorker
import com.navercorp.nid.login.cookie.NidCookieManager
import com.navercorp.nid.login.api.model.LoginResult
import com.navercorp.nid.preference.NidLoginPreferenceManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testsupport.MainScreen

/** J70: the editor's publish call opens the publish form, bound to its model; its button publishes. */
@RunWith(RobolectricTestRunner::class)
class PublishAudioActivityTest {

    private fun open(caller: Activity, target: ClipPublishInfo.Target): Pair<PublishAudioActivity, PublishBinding> {
        PublishAudioActivity.launch(caller, 7, target)
        val intent = generateSequence { shadowOf(caller).nextStartedActivity }
            .first { it.component?.className == PublishAudioActivity::class.java.name }
        val activity = Robolectric.buildActivity(PublishAudioActivity::class.java, intent).setup().get()
        val root = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        return activity to DataBindingUtil.getBinding<PublishBinding>(root)!!
    }

    @Test
    fun publishFormOpensFromTheEditorsLaunch() {
        val editor = Robolectric.buildActivity(Activity::class.java).setup().get()
        val (activity, binding) = open(editor, ClipPublishInfo.Target(null, "{}"))
        assertEquals(activity.getString(R.string.btn_publish_immediately), binding.statusText.text.toString())
        // the cover picker over the thumbnail has its art
        assertNotNull(binding.iconView.drawable)
    }

    @Test
    fun publishingWithoutTitleIsRefusedWithItsMessage() {
        val editor = Robolectric.buildActivity(Activity::class.java).setup().get()
        val (activity, binding) = open(editor, ClipPublishInfo.Target(null, "{}"))

        binding.statusText.performClick()
        shadowOf(android.os.Looper.getMainLooper()).idle()

        assertTrue(MainScreen.textsIn(activity.window.decorView).contains(activity.getString(R.string.text_publish_no_title)))
        assertFalse(activity.isFinishing)
    }

    @Test
    fun aFilledFormEnqueuesThePublishWork() {
        val screen = MainScreen.launch()
        NidLoginPreferenceManager.setLoginResult(LoginResult().apply { setLoginResultCode(LoginResult.LoginResultType.SUCCESS) })
        NidCookieManager.getInstance().setCookie("https://nid.naver.com", "NID_AUT=token; Domain=.naver.com; Path=/")
        NidCookieManager.getInstance().setCookie("https://nid.naver.com", "NID_SES=session; Domain=.naver.com; Path=/")
        // opened as the recorder's save step opens it, with the recorded file
        val (activity, binding) = open(screen.activity, ClipPublishInfo.Target("/tmp/take.m4a", null))

        binding.titleEdit.setText("Morning news")
        binding.bodyEdit.setText("Today's headlines")
        ViewModelProvider(activity)[PublishAudioViewModel::class.java].imageUrlLiveData.value = "https://localhost/thumb.jpg"
        binding.statusText.performClick()

        val work = WorkManager.getInstance(activity)
        assertTrue(screen.waitUntil { work.getWorkInfosByTag(PublishWorker::class.java.name).get().isNotEmpty() })
        assertTrue(activity.isFinishing)
    }
}
