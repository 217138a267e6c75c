package com.naver.naveraudio.ads.event

object EmptyDelegate : ADSEventDelegate
