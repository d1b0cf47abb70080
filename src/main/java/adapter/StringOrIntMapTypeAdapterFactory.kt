/*
 * Supplies Moshi with one adapter for every unannotated Map type, whatever its type parameters; it
 * writes a JSON object entry by entry and reads one back into a map with String keys.
 */
package adapter

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

/**
 * Moshi adapters for maps whose values are strings or whole numbers: an Int is written as a
 * number, anything else as a string; read back, whole numbers become Int and the rest String.
 */
class StringOrIntMapTypeAdapterFactory : JsonAdapter.Factory {
    override fun create(type: Type, annotations: Set<Annotation>, moshi: Moshi): JsonAdapter<*>? {
        // Returning null lets Moshi try its other factories, so annotated maps and non-map types
        // are left to them.
        if (annotations.isNotEmpty() || Types.getRawType(type) != Map::class.java) {
            return null
        }
        return object : JsonAdapter<Map<*, *>>() {
            override fun toJson(writer: JsonWriter, value: Map<*, *>?) {
                if (value == null) {
                    writer.nullValue()
                    return
                }
                writer.beginObject()
                for ((key, item) in value) {
                    writer.name(key.toString())
                    // Only Int becomes a number, widened to Long for the writer; a Long, Double or
                    // Boolean is written as its text, e.g. 2.5 as "2.5".
                    when (item) {
                        null -> writer.nullValue()
                        is Int -> writer.value(item.toLong())
                        else -> writer.value(item.toString())
                    }
                }
                writer.endObject()
            }

            override fun fromJson(reader: JsonReader): Map<*, *>? {
                if (reader.peek() == JsonReader.Token.NULL) {
                    return reader.nextNull<Map<*, *>>()
                }
                // LinkedHashMap keeps the JSON order, and a repeated name keeps its last value.
                val map = LinkedHashMap<String, Any?>()
                reader.beginObject()
                while (reader.hasNext()) {
                    val name = reader.nextName()
                    map[name] = when (reader.peek()) {
                        JsonReader.Token.NULL -> reader.nextNull<Any>()
                        // The number's text is parsed: "42" gives Int 42, while "3.5" or
                        // "3000000000" (beyond Int) stay Strings.
                        JsonReader.Token.NUMBER -> reader.nextString().let { it.toIntOrNull() ?: it }
                        else -> reader.nextString()
                    }
                }
                reader.endObject()
                return map
            }
        }
    }
}
