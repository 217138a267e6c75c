/*
 * Reads sample chat API payloads with Jackson and checks how the chat model maps them. It covers
 * the response code, dates given as epoch millis or as ISO text, the comment type, character
 * references in contents, and the fallbacks for unknown values. A shared builder makes one comment
 * object whose type and contents vary per test. The first test reads it through an ObjectMapper
 * that ignores unknown fields; the second also reads one through the app's JsonMapper.
 */
package app.chat

import app.util2.JsonMapper
import com.fasterxml.jackson.core.type.TypeReference
import com.fasterxml.jackson.databind.DeserializationFeature
import com.fasterxml.jackson.databind.ObjectMapper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * J36: the live chat list as the comment API sends it, read into the app's chat model.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ChatResponseParsingTest {

    /**
     * Raw string template: type and contents are spliced in as they stand, so callers must pass
     * text that stays valid inside a JSON string.
     */
    private fun comment(type: String, contents: String) = """
        {"commentNo":"7","commentType":"$type","contents":"$contents","lang":"ko","country":"KR",
         "userIdNo":"u1","userName":"kim","maskedUserName":"k**","modTimeGmt":"2019-08-12T10:15:30+0000",
         "mine":false,"visible":true,"manager":true}
    """

    @Test
    fun chatListResponse_isRead() {
        val json = """
            {"success":true,"code":1000,"message":"ok","lang":"ko","country":"KR","date":1565604930000,
             "result":{"commentList":[${comment("stk+txt", "a &lt;b&gt; &amp; &#39;c&#x27; &unknown;")}]}}
        """
        // FAIL_ON_UNKNOWN_PROPERTIES is off, so any payload field the model does not declare does
        // not stop the read.
        val mapper = ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
        val response: ChatResponse<ChatResult> =
            mapper.readValue(json, object : TypeReference<ChatResponse<ChatResult>>() {})

        assertEquals(ChatResponse.ResponseCode.SUCCESS, response.code)
        // 1565604930000 epoch millis is the same instant as the comment's 10:15:30 UTC, so both
        // date forms here resolve to one value.
        assertEquals(1565604930000L, response.date.millis)
        val item = response.result.commentList!!.single()
        assertEquals(ChatComment.ChatCommentType.STICKER_TEXT, item.commentType)
        // Character references are unescaped; an unknown name stays as written.
        assertEquals("a <b> & 'c' &unknown;", item.contents)
        // "+0000" offset: 10:15:30 UTC.
        assertEquals(1565604930000L, item.modTimeGmt.millis)
        assertTrue(item.manager)
    }

    @Test
    fun unknownTypeAndCode_fallBack() {
        val item = JsonMapper.fromJson(comment("vid", "x"), ChatComment::class.java)!!
        // The type "vid" matches none of the known comment types, so it falls back to TEXT.
        assertEquals(ChatComment.ChatCommentType.TEXT, item.commentType)

        // Code 4321 matches no known code and maps to UNDEFINED_CODE. The date is ISO text here
        // rather than millis, yet it must give the same instant as the first test.
        val json = """{"success":false,"code":4321,"message":"?","lang":null,"country":"KR","date":"2019-08-12T10:15:30Z","result":{}}"""
        val response: ChatResponse<ChatResult> = ObjectMapper()
            .readValue(json, object : TypeReference<ChatResponse<ChatResult>>() {})
        assertEquals(ChatResponse.ResponseCode.UNDEFINED_CODE, response.code)
        assertEquals(1565604930000L, response.date.millis)
    }
}
