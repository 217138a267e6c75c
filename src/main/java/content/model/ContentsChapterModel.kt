/*
 * Builds chapter models from server chapter records, turning each chapter's raw JSON sections into
 * typed text and image items. fromServer fills defaults for a missing title or section list and
 * hands the sections to parseSections. parseSections reads each node's type field and
 * re-serializes the node into the matching model class. getImage and getText then return the first
 * item of each kind from that list. Equality and hashing use only the chapter number.
 */
package content.model

import app.util2.JsonMapper.fromJson
import app.util2.JsonMapper.toJson
import com.fasterxml.jackson.databind.JsonNode
import com.naver.naveraudio.legacy.vo.ServerChapterVO

data class ContentsChapterModel(
    val chapterNo: Int,
    val chapterTitle: String,
    val startTimeMillis: Long,
    val sections: List<ContentItem> = emptyList(),
) : ContentItem {
    /**
     * Returns the first image section in list order, or null when there is none; any later image
     * sections are never reached.
     */
    fun getImage(): ImageSectionModel? {
        for (item in sections) {
            if (item is ImageSectionModel) return item
        }
        return null
    }

    fun getText(): TextSectionModel? {
        for (item in sections) {
            if (item is TextSectionModel) return item
        }
        return null
    }

    // Chapters are identified by their number alone.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContentsChapterModel) return false

        return chapterNo == other.chapterNo
    }

    /**
     * Hashes only chapterNo so that it agrees with equals; two chapters with the same number but
     * different titles share a hash.
     */
    override fun hashCode(): Int {
        return chapterNo.hashCode()
    }

    companion object {
        fun fromServer(chapter: ServerChapterVO): ContentsChapterModel {
            // startTime is scaled by 1000 before the Long conversion, so a startTime of 90 yields
            // 90000 milliseconds; a null title becomes an empty string and a null section list an
            // empty one.
            return ContentsChapterModel(
                chapterNo = chapter.chapterNo,
                chapterTitle = chapter.chapterTitle ?: "",
                startTimeMillis = (chapter.startTime * 1000).toLong(),
                sections = parseSections(chapter.sections.orEmpty()),
            )
        }

        // Only TEXT and IMAGE sections are kept; other types are skipped.
        private fun parseSections(jsonSections: List<JsonNode>): List<ContentItem> {
            if (jsonSections.isEmpty()) {
                return emptyList()
            }

            val sections = mutableListOf<ContentItem>()
            jsonSections.forEach { section ->
                val sectionType = section.get("type").asText()
                when (sectionType) {
                    "TEXT" -> {
                        // The node is written back to a JSON string and read into the target
                        // class; a null result is dropped rather than added.
                        fromJson(
                            toJson(section),
                            TextSectionModel::class.java,
                        )?.also {
                            sections += it
                        }
                    }

                    "IMAGE" -> {
                        fromJson(
                            toJson(section),
                            ImageSectionModel::class.java,
                        )?.also {
                            sections += it
                        }
                    }
                }
            }
            return sections
        }
    }
}
