package com.naver.naveraudio.data.utils

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.naver.naveraudio.data.model.live.LiveStatus

/**
 * Reads a live status by name; an unknown name gives NOT_FOUND.
 */
class LiveStatusDeserializer : JsonDeserializer<LiveStatus>() {
    override fun deserialize(p: JsonParser, ctxt: DeserializationContext): LiveStatus = LiveStatus.findByName(p.text)
}
