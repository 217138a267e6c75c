package com.naver.naveraudio.data.utils

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.core.JsonToken
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import org.joda.time.DateTime

/** Reads an ISO-8601 date string, or epoch milliseconds when the value is a number. */
class DateTimeDeserializer : JsonDeserializer<DateTime>() {
    override fun deserialize(p: JsonParser, ctxt: DeserializationContext): DateTime =
        if (p.currentToken == JsonToken.VALUE_NUMBER_INT) DateTime(p.longValue) else DateTime.parse(p.text)
}
