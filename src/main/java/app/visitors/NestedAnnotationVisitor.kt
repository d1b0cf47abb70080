package app.visitors

import app.names.Identifier
import kotlin.reflect.jvm.internal.impl.load.kotlin.t_2
import photo.editor.FilterEditor

/**
 * Reads a nested annotation argument through visitor; at its end the one annotation read into
 * list becomes the value of name in the owner's arguments.
 */
class NestedAnnotationVisitor(
    private val visitor: t_2,
    private val owner: FilterEditor,
    private val name: Identifier?,
    private val list: ArrayList<Any?>,
) : t_2 by visitor {
    override fun o() {
        visitor.o()
        @Suppress("UNCHECKED_CAST")
        (owner.filterList as HashMap<Identifier?, Any?>)[name] = list.single()
    }
}
