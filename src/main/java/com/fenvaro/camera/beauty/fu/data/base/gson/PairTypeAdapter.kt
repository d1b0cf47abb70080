package com.fenvaro.camera.beauty.fu.data.base.gson

import com.faceunity.fu_ui.view.ObjectDelegate
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/** Stores a [Pair] as a two-element JSON array: `[first, second]`. */
class PairTypeAdapter : JsonSerializer<Pair<*, *>>, JsonDeserializer<Pair<*, *>> {

    override fun deserialize(
        json: JsonElement, typeOfT: Type,
        context: JsonDeserializationContext,
    ): Pair<*, *> {
        val jsonElements = json.asJsonArray
        // Only works when Gson hands in an ObjectDelegate as the context; any other context throws
        // ClassCastException.
        val delegate = context as ObjectDelegate
        // Reads index 0 and 1 only: extra elements are ignored, and an array shorter than two
        // throws.
        val first: Any? = delegate.fromJsonElement(jsonElements[0])
        val second: Any? = delegate.fromJsonElement(jsonElements[1])
        return Pair(first, second)
    }

    override fun serialize(
        pair: Pair<*, *>,
        typeOfSrc: Type,
        context: JsonSerializationContext,
    ): JsonElement {
        val array = JsonArray()
        val delegate = context as ObjectDelegate
        // First is written before second so the indices match what deserialize reads back.
        array.add(delegate.toJsonTree(pair.first))
        array.add(delegate.toJsonTree(pair.second))
        return array
    }

}
