/*
 * Converts Kotlin Pair values to and from Gson JSON by writing the two components as a two-element
 * array, with each component handed back to the Gson context so its own adapters apply.
 */
package com.fenvaro.camera.beauty.fu.data.base.gson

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
        // asJsonArray throws if the element is not an array, and reading index 0 or 1 throws on a
        // shorter array; elements after the second are ignored.
        val jsonElements = json.asJsonArray
        // Component types are not recovered: asking for Any lets Gson pick generic types, so [1,
        // "a"] reads back as Pair(1.0, "a").
        val first: Any? = context.deserialize(jsonElements[0], Any::class.java)
        val second: Any? = context.deserialize(jsonElements[1], Any::class.java)
        return Pair(first, second)
    }

    override fun serialize(
        pair: Pair<*, *>,
        typeOfSrc: Type,
        context: JsonSerializationContext,
    ): JsonElement {
        val array = JsonArray()
        array.add(context.serialize(pair.first))
        array.add(context.serialize(pair.second))
        return array
    }

}
