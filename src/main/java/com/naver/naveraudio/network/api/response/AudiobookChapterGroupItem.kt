/*
 * Extends GroupsItem so that it can carry one audiobook chapter.
 */
package com.naver.naveraudio.network.api.response

import com.naver.naveraudio.legacy.vo.AudiobookChapterVO

class AudiobookChapterGroupItem : GroupsItem() {

    /**
     * Null until a chapter is assigned.
     */
    var audiobookChapter: AudiobookChapterVO? = null

}
