package app.webview

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The in-app web view sorts the links it is asked to load with UrlParser: the service's comment
 * pages open the comment screen for the channel (and clip) in their path, the app's schemes go to
 * the app, photo-upload links to the uploader.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UrlParserTest {

    @Test
    fun aCommentPageOfTheServiceNamesItsChannelAndClip() {
        val clipComments = UrlParser("https://listen.example/channels/12/clips/34/comment?sort=new")
        val channelComments = UrlParser("https://listen.example/channels/12/comment")

        assertTrue(clipComments.isHttpUrl && clipComments.isAudioClipHost && clipComments.isCommentPath)
        assertEquals("12", clipComments.getPathSegmentAfter("channels"))
        assertEquals("34", clipComments.getPathSegmentAfter("clips"))
        assertEquals("12", channelComments.getPathSegmentAfter("channels"))
        assertNull(channelComments.getPathSegmentAfter("clips"))
        assertFalse(UrlParser("https://other.example/channels/12/comment").isAudioClipHost)
    }

    @Test
    fun theAppsSchemesAndThePhotoUploadLinkAreToldApart() {
        val upload = UrlParser("naveraudioapp://photoUpload?maxCount=3&crop=TRUE")
        val appLink = UrlParser("naveraudio://clip?channelNo=1&clipNo=2")

        assertTrue(upload.isNaverAudioAppScheme && upload.isPhotoUploadHost)
        assertFalse(upload.isNaverAudioScheme || upload.isHttpUrl)
        assertTrue(appLink.isNaverAudioScheme)
        assertFalse(appLink.isNaverAudioAppScheme || appLink.isPhotoUploadHost)
        // Parameters: a present value is read, "TRUE" in any case is true, a missing one gives the default.
        assertEquals("3", upload.getParam("maxCount"))
        assertTrue(upload.getBooleanParam("crop", false))
        assertTrue(upload.getBooleanParam("circle", true))
        assertNull(upload.getParam("circle"))
    }
}
