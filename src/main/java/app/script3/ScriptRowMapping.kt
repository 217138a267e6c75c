/*
 * Copies a stored row's four fields into a ScriptRow.
 */
package app.script3

import com.naver.naveraudio.network.api.response.ScriptRow

fun ScriptRowEntity.toScriptRow(): ScriptRow {
    return ScriptRow(displayOrder, kind, text, score)
}
