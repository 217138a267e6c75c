/*
 * Marker interface with no members. ADSEventDelegator.onEvent accepts any implementation of it.
 */
package com.naver.naveraudio.ads.event

interface ADSEvent
