/*
 * Groups rows into ScriptSection paragraphs, keeping first-seen key order.
 */
package com.naver.naveraudio.network.api.response

fun ScriptResponse.toSections(): List<ScriptSection> {
    val sections: LinkedHashMap<Int, MutableList<ScriptRow>> = linkedMapOf()
    scriptRows.forEach { row ->
        val sectionKey = if (!row.hasLeadingNewLines) {
            if (row.displayOrder != 1) {
                sections.keys.lastOrNull() ?: 1
            } else {
                row.displayOrder
            }
        } else {
            row.displayOrder
        }
        sections.getOrPut(sectionKey) { mutableListOf() }.add(row)
    }
    return sections.values.map { ScriptSection(it) }
}
