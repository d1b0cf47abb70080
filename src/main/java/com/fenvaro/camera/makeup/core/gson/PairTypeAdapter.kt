package com.fenvaro.camera.makeup.core.gson

import com.faceunity.fu_ui.view.ObjectHolder
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/**
 * Writes a Pair as a two-element JSON array, first then second. Both directions require the
 * context to be a ObjectHolder, else the cast throws.
 */
class PairTypeAdapter:JsonSerializer<Pair<*, *>>, JsonDeserializer<Pair<*, *>> {


    override fun serialize(pair: Pair<*, *>, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
       val jsonArray=JsonArray()
        val objectDelegate=context as ObjectHolder
        jsonArray.add(objectDelegate.K(pair.first))
        jsonArray.add(objectDelegate.K(pair.second))
        return jsonArray
    }

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): Pair<*, *> {
        // Throws if the element is not an array. Reads index 0 then 1: fewer than two elements
        // throws, and any extra elements are ignored.
        val jsonArray=json.asJsonArray
        val objectDelegate=context as ObjectHolder
        val first=objectDelegate.C(jsonArray[0])
        val second=objectDelegate.C(jsonArray[1])
        return Pair(first,second)
    }
}
