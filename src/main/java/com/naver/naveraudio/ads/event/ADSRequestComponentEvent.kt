package com.naver.naveraudio.ads.event

class ADSRequestComponentEvent(
    val path: String,
    val adapterPosition: Int,
    val slotPosition: Int
) : ADSEvent
