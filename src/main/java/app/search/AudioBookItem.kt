/*
 * A SectionItem subtype holding only the audio book title string resource.
 */
package app.search

import com.naver.naveraudio.R

class AudioBookItem : SectionItem() {
    private val titleRes = R.string.audio_book
}
