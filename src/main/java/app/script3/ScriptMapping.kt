/*
 * Turns a stored script into a response, with the epoch timestamp as a DateTime and rows sorted by
 * displayOrder.
 */
package app.script3

import com.naver.naveraudio.network.api.response.ScriptResponse
import org.joda.time.DateTime

fun ScriptEntity.toScriptResponse(): ScriptResponse {
    return ScriptResponse(contentsId, published, pinned, DateTime(timestamp),
            items.map(ScriptRowEntity::toScriptRow).sortedBy { it.displayOrder })
}
