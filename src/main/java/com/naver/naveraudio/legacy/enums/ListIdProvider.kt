package com.naver.naveraudio.legacy.enums

interface ListIdProvider {
    val listId: Int
}
