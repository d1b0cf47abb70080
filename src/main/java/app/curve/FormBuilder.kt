/*
 * Stores form pairs as name=value strings, with only the value URL-encoded in UTF-8. It looks up
 * converters among ModelBinding entries in the same list.
 */
package app.curve

import component.ModelFactory
import com.facebook.v_2
import java.net.URLEncoder
import java.util.Locale

class FormBuilder(val pairs: ArrayList<Any?>) : v_2 {

    constructor() : this(ArrayList<Any?>())

    override fun a(name: String?, value: String) {
        pairs.add(
            String.format(Locale.US, "%s=%s", name, URLEncoder.encode(value, "UTF-8")),
        )
    }

    @Synchronized
    fun findConverterFor(clazz: Class<*>): ModelFactory? {
        for (i in pairs.indices) {
            // Entries that are not bindings are skipped, and the first assignable binding wins.
            val binding = pairs[i] as? ModelBinding ?: continue
            if (binding.modelType.isAssignableFrom(clazz)) {
                return binding.modelFactory
            }
        }
        return null
    }
}
