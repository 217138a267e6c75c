package com.naver.naveraudio.ads.event

class ADSNeedsLoginEvent : ADSEvent
