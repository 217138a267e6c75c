package com.naver.naveraudio.audioeditor.publish

import android.app.Activity
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import app.databinding.PublishBinding
import com.naver.naveraudio.R
import com.naver.naveraudio.publish.ClipPublishInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** J70: the editor's publish call opens the publish form, bound to its model. */
@RunWith(RobolectricTestRunner::class)
class PublishAudioActivityTest {

    @Test
    fun publishFormOpensFromTheEditorsLaunch() {
        val editor = Robolectric.buildActivity(Activity::class.java).setup().get()
        PublishAudioActivity.launch(editor, 7, ClipPublishInfo.Target(null, "{}"))
        val intent = shadowOf(editor).nextStartedActivity

        val activity = Robolectric.buildActivity(PublishAudioActivity::class.java, intent).setup().get()

        val root = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        val binding = DataBindingUtil.getBinding<PublishBinding>(root)!!
        assertEquals(activity.getString(R.string.btn_publish_immediately), binding.statusText.text.toString())
    }
}
