package com.naver.naveraudio.ads.event

class ADSUnpickPlaylistEvent(val onConfirm: () -> Unit) : ADSEvent
