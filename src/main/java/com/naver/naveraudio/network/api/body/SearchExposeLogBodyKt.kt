/*
 * Declares string codes for search exposure areas; the JvmName puts them in a class named
 * SearchExposeLogBodyKt for Java callers.
 */
@file:JvmName("SearchExposeLogBodyKt")

package com.naver.naveraudio.network.api.body

const val NCLICK_SEARCH_EXPOSE_BAR = "srh"
const val NCLICK_SEARCH_EXPOSE_LNB = "lnb"
const val NCLICK_SEARCH_EXPOSE_CHANNEL = "chl"
const val NCLICK_SEARCH_EXPOSE_BOOK = "adb"
const val NCLICK_SEARCH_EXPOSE_MORE_CHANNEL = "tcb"
const val NCLICK_SEARCH_EXPOSE_MORE_BOOK = "tob"
const val NCLICK_SEARCH_EXPOSE_MORE_CLIP = "tcl"
const val NCLICK_SEARCH_EXPOSE_CLIP = "clp"
