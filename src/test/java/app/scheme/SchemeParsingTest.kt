/*
 * Checks the app's link parsers with the plain platform Application in place of the app's own.
 * findParser picks a parser by the link's host and version, and parse turns the query into a
 * scheme value or null. isUnsupportedScheme separates links of a too-new version from links of
 * another scheme. Parsers can also be built directly, as ClipSchemeParser and ChapterSchemeParser
 * are here.
 */
package app.scheme

import android.net.Uri
import com.naver.naveraudio.scheme.ClipScheme
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SchemeParsingTest {

    @Test
    fun aClipLinkIsParsedByItsHostWithTheLinkDefaults() {
        // findParser and parse get the same link. The !! fails the test if no parser claims the
        // clip host.
        val scheme = findParser(Uri.parse("naveraudio://clip?channelNo=3&clipNo=7"))!!
            .parse(Uri.parse("naveraudio://clip?channelNo=3&clipNo=7"))

        // seekTo -1, autoPlay true and a null chapter are what a link without those parameters
        // yields. clipNo lands in episodeNo.
        assertEquals(ClipScheme(channelNo = 3, episodeNo = 7, seekTo = -1L, autoPlay = true, chapter = null), scheme)
    }

    @Test
    fun theEpisodeNumberIsTakenWhenNoClipNumberIsGivenAndAMissingOneRejectsTheLink() {
        val parser = ClipSchemeParser()

        assertEquals(9, (parser.parse(Uri.parse("naveraudio://clip?channelNo=3&episodeNo=9")) as ClipScheme).episodeNo)
        // With neither clipNo nor episodeNo, parse returns null rather than a default number.
        assertNull(parser.parse(Uri.parse("naveraudio://clip?channelNo=3")))
    }

    @Test
    fun aNewerVersionThanTheAppHandlesIsUnsupportedAndOtherSchemesAreIgnored() {
        val newer = Uri.parse("naveraudio://clip?channelNo=3&clipNo=7&version=2")
        val web = Uri.parse("https://clip?channelNo=3&clipNo=7")

        // version=2 makes findParser return null even though host and scheme match, while
        // isUnsupportedScheme is true. An https link with the same host and query is neither
        // parsed nor counted as unsupported.
        assertNull(findParser(newer))
        assertTrue(isUnsupportedScheme(newer))
        assertNull(findParser(web))
        assertFalse(isUnsupportedScheme(web))
    }

    @Test
    fun aChapterLinkWhoseChapterNumberIsNotANumberIsRejected() {
        // chapterNo=one is not a number, so the whole link is rejected rather than given a default
        // chapter.
        assertNull(ChapterSchemeParser().parse(Uri.parse("naveraudio://chapter?audiobookId=D5EE150EBC&chapterNo=one")))
    }
}
