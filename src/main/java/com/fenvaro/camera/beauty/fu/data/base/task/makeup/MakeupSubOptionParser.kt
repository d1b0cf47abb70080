/*
 * Collects MakeupSubOption elements from an XML stream into a list owned by the caller, tagging
 * each with the parent key given at construction; it ignores any other element name.
 */
package com.fenvaro.camera.beauty.fu.data.base.task.makeup

import android.content.Context
import android.content.res.XmlResourceParser
import android.util.AttributeSet
import makeup.MakeupSubOption

class MakeupSubOptionParser(
    private val subBeanList: MutableList<MakeupSubOption>,
    private val context: Context,
    private val parentKey: String
) {
    suspend operator fun invoke(parser: XmlResourceParser, attrs: AttributeSet, element: String) {
        if ("MakeupSubOption" == element) {
            // Entries keep document order, because each one is appended when its element is
            // reached.
            subBeanList.add(
                MakeupSubOption(
                    parentKey,
                    context,
                    attrs
                )
            )
        }
    }
}
