/*
 * Builds the makeup class tree from a stream of XML elements, with one invoke call per element. A
 * class element creates a class bean with a fresh bean list and appends it to the shared class
 * list, and later bean elements are attached to that list through the Ref holders, which carry
 * state from one call to the next. Either element may point to a separate option-list resource,
 * which is loaded and attached before the bean is stored.
 */
package com.fenvaro.camera.beauty.fu.data.base.task.makeup

import android.content.Context
import android.content.res.XmlResourceParser
import android.util.AttributeSet
import kotlin.jvm.internal.Ref
import makeup.MakeupBean
import makeup.MakeupClassBean

/**
 * Handles `MakeupClassBean` and `MakeupBean` elements; a `MakeupBean` is added to the
 * bean list of the most recent `MakeupClassBean`.
 */
class MakeupClassParser(
    private val context: Context,
    private val makeupClassKey: Ref.ObjectRef<String?>,
    private val makeupBeanList: Ref.ObjectRef<MutableList<MakeupBean>?>,
    private val parser: XmlResourceParser,
    private val makeupClassList: MutableList<MakeupClassBean>
) {
    /**
     * A bean element with no earlier class element fails at the !! checks unless the caller has
     * preset both holders.
     */
    suspend operator fun invoke(parser: XmlResourceParser, body: AttributeSet, element: String) {
        if ("MakeupClassBean" == element) {
            val makeupClassBean = MakeupClassBean(context, body).also {
                makeupClassKey.element = it.key
            }
            makeupBeanList.element = mutableListOf()
            makeupClassBean.makeupList = makeupBeanList.element!!
            // Attributes are read from the constructor's parser, not the invoke parameter; a
            // missing makeupOptionList gives -1, so takeIf sends that case to run, which still
            // stores the class bean, only without options.
            this.parser.getAttributeResourceValue(
                "http://schemas.android.com/apk/res-auto",
                "makeupOptionList",
                -1
            )
                .takeIf { resId -> resId > 0 }
                ?.let { resId ->
                    val options = MakeupXmlLoader.loadTasks(
                        context,
                        resId,
                        makeupClassKey.element!!
                    )
                    makeupClassBean.subOptions = options
                    // The first loaded option starts out selected, and an empty option list leaves
                    // the selection null.
                    makeupClassBean.selectedSubOption = options.firstOrNull()
                    makeupClassList.add(makeupClassBean)
                } ?: run { makeupClassList.add(makeupClassBean) }
        } else if ("MakeupBean" == element) {
            MakeupBean.Companion
            // The bean takes the key of the latest class element, while its own option list is
            // loaded under the bean's own key.
            MakeupBean(makeupClassKey.element!!, context, body).let {
                this.parser.getAttributeResourceValue(
                    "http://schemas.android.com/apk/res-auto",
                    "makeupOptionList",
                    -1
                )
                    .takeIf { resId -> resId > 0 }
                    ?.let { resId ->
                        val options = MakeupXmlLoader.loadTasks(
                            context,
                            resId,
                            it.key
                        )
                        it.subOptions = options
                        it.selectedSubOption = options.firstOrNull()
                    }
                makeupBeanList.element!!.add(it)
            }
        }
    }
}
