/*
 * An ADSEvent with no data, so receivers act on its type alone.
 */
package com.naver.naveraudio.ads.event

class ADSContentsRecommendationMoreEvent : ADSEvent
