/*
 * Two-valued choice between an abridged and an unabridged audiobook edition.
 */
package com.naver.naveraudio.legacy.vo

enum class AudiobookFormat {
    ABRIDGED,

    UNABRIDGED
}
