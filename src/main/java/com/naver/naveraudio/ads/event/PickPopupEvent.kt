package com.naver.naveraudio.ads.event

class PickPopupEvent : ADSEvent
