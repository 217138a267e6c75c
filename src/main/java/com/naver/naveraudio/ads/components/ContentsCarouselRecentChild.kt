/*
 * Holds two file-private string constants naming content types, including "CHANNEL", the model's
 * default.
 */
package com.naver.naveraudio.ads.components

private const val TYPE_CHANNEL = "CHANNEL"

private const val TYPE_AUDIOBOOK = "AUDIOBOOK"
