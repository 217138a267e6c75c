package com.naver.sorieditor.model

/** Two lower-case hex digits a byte, e.g. [0x0f, 0xa0] gives "0fa0". */
fun ByteArray.toHexString(): String = joinToString("") { "%02x".format(it.toInt() and 0xff) }
