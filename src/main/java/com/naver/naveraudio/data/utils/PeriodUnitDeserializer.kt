package com.naver.naveraudio.data.utils

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer
import com.naver.naveraudio.legacy.vo.PeriodUnit

/**
 * Reads a period unit by name; an unknown name gives null.
 */
class PeriodUnitDeserializer : JsonDeserializer<PeriodUnit?>() {
    override fun deserialize(p: JsonParser, ctxt: DeserializationContext): PeriodUnit? = PeriodUnit.fromString(p.text)
}
