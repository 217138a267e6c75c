package sori.timeline

import com.naver.sorieditor.edit.SoriProjectEditor

/**
 * The editor as seen from inside a merge block.
 */
interface ActionScope : SoriProjectEditor {

    /** Drops what the block has recorded so far. */
    fun reset()
}
