package com.naver.naveraudio.data.utils

import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.databind.JsonSerializer
import com.fasterxml.jackson.databind.SerializerProvider
import org.joda.time.DateTime

/**
 * Writes a DateTime as its millisecond timestamp; null becomes JSON null.
 */
class TimeStampSerializer : JsonSerializer<DateTime>() {
    override fun serialize(value: DateTime?, gen: JsonGenerator, serializers: SerializerProvider) {
        if (value == null) gen.writeNull() else gen.writeNumber(value.millis)
    }
}
