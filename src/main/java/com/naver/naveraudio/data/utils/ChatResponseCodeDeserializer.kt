/*
 * Jackson deserializer that reads the current token as an int and looks up the ResponseCode with
 * findByNumber; ChatResponseCodeSerializer writes that number.
 */
package com.naver.naveraudio.data.utils

import app.chat.ChatResponse.ResponseCode
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer

class ChatResponseCodeDeserializer : JsonDeserializer<ResponseCode>() {
    override fun deserialize(p: JsonParser, ctxt: DeserializationContext): ResponseCode =
        ResponseCode.findByNumber(p.valueAsInt)
}
