/*
 * Jackson deserializer for DateTime fields sent as epoch milliseconds, paired with
 * TimeStampSerializer.
 */
package com.naver.naveraudio.data.utils

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import org.joda.time.DateTime

/**
 * Reads a millisecond timestamp as a DateTime.
 */
class TimeStampDeserializer : JsonDeserializer<DateTime>() {
    /**
     * getLongValue throws on a token that is not a number, so unlike DateTimeDeserializer this
     * accepts no ISO text.
     */
    override fun deserialize(p: JsonParser, ctxt: DeserializationContext): DateTime = DateTime(p.longValue)
}
