/*
 * Gson adapter that stores a LiveStickerType as its enum ordinal and reads the number back by
 * indexing the enum entries, passing a JSON null through as null.
 */
package com.fenvaro.editor.simple.data.livesticker

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import model.LiveStickerType

class LiveStickerConfigureTypeAdapter : TypeAdapter<LiveStickerType>() {
    override fun write(out: JsonWriter, value: LiveStickerType) {
        writeValue(out, value)
    }

    override fun read(reader: JsonReader): LiveStickerType? {
        if (reader.peek() == JsonToken.NULL) {
            reader.nextNull()
            return null
        }

        // Reading mirrors writeValue: a type written as 1 reads back as entries[1], so reordering
        // the enum changes what stored numbers mean.
        return when (val typeId = reader.nextInt()) {
            else -> LiveStickerType.entries[typeId]
        }
    }
    fun writeValue(out: JsonWriter, value: LiveStickerType) {
        out.value(value.ordinal.toLong())
    }
}
