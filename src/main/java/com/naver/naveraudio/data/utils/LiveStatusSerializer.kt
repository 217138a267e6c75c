/*
 * Jackson serializer for LiveStatus, the write side of LiveStatusDeserializer.
 */
package com.naver.naveraudio.data.utils

import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.databind.JsonSerializer
import com.fasterxml.jackson.databind.SerializerProvider
import com.naver.naveraudio.data.model.live.LiveStatus

/**
 * Writes a live status by name; null becomes JSON null.
 */
class LiveStatusSerializer : JsonSerializer<LiveStatus>() {
    override fun serialize(value: LiveStatus?, gen: JsonGenerator, serializers: SerializerProvider) {
        // The name written here is the text LiveStatusDeserializer passes to LiveStatus.findByName
        // when reading.
        if (value == null) gen.writeNull() else gen.writeString(value.name)
    }
}
