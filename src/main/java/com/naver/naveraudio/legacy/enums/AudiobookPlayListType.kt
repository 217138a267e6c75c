/*
 * Names the single audiobook play list kind and its numeric id, 0.
 */
package com.naver.naveraudio.legacy.enums

enum class AudiobookPlayListType(val listId: Int) {
    PLAY_LIST(0),
}
