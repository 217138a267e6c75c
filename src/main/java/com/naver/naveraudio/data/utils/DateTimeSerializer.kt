/*
 * Writes Joda DateTime values for Jackson as text, or as JSON null.
 */
package com.naver.naveraudio.data.utils

import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.databind.JsonSerializer
import com.fasterxml.jackson.databind.SerializerProvider
import org.joda.time.DateTime

/** Writes the ISO-8601 string that DateTimeDeserializer reads. */
class DateTimeSerializer : JsonSerializer<DateTime>() {
    override fun serialize(value: DateTime?, gen: JsonGenerator, serializers: SerializerProvider) {
        // Joda's toString includes milliseconds and the zone offset, so DateTime.parse reads back
        // the same instant.
        if (value == null) gen.writeNull() else gen.writeString(value.toString())
    }
}
