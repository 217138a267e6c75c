/*
 * Marker interface with no members, implemented by the stateless EmptyDelegate object.
 */
package com.naver.naveraudio.ads.event

interface ADSEventDelegate
