/*
 * Holds an audiobook list, null until set, and includes that list in toString.
 */
package com.naver.naveraudio.network.api.response

import com.naver.naveraudio.legacy.vo.AudiobookVO

class EditorPickAudioBookResponse {
    var audiobooks: List<AudiobookVO>? = null
    override fun toString(): String {
        return "EditorPickAudioBookResponse{" +
                "audiobooks=" + audiobooks +
                '}'
    }
}
