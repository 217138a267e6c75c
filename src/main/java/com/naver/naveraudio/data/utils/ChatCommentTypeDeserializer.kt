/*
 * Jackson deserializer that reads the current token's text and hands it to
 * ChatCommentType.fromType; ChatCommentTypeSerializer writes the matching type string.
 */
package com.naver.naveraudio.data.utils

import app.chat.ChatComment.ChatCommentType
import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonDeserializer

class ChatCommentTypeDeserializer : JsonDeserializer<ChatCommentType>() {
    override fun deserialize(p: JsonParser, ctxt: DeserializationContext): ChatCommentType =
        ChatCommentType.fromType(p.text)
}
