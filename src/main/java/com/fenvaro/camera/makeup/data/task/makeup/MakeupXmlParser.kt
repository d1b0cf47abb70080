/*
 * Builds makeup classes, beans and their sub-options from Android XML resources.
 * parseMakeupClasses walks one parser, creates a MakeupClassBean for each class tag and attaches
 * the MakeupBean tags that follow it to that class. When a class or bean tag has a
 * makeupOptionList resource reference, parseMakeupBeans opens that resource as a second XML file
 * and collects its MakeupSubOption tags. The first collected option becomes the selected one.
 */
package com.fenvaro.camera.makeup.data.task.makeup

import android.content.Context
import android.content.res.XmlResourceParser
import com.fenvaro.camera.beauty.fu.data.base.task.makeup.InflateResultMapper
import com.fenvaro.camera.makeup.data.task.XmlTaskParser
import makeup.beans.MakeupBean
import makeup.beans.MakeupClassBean
import makeup.beans.MakeupSubOption

object MakeupXmlParser : XmlTaskParser() {
    /**
     * Returns the MakeupSubOption tags of resource xmlId in document order, each built with
     * classKey. Other tag names are skipped, so a file without such tags gives an empty list.
     */
    suspend fun parseMakeupBeans(context: Context, xmlId: Int, classKey: String): List<MakeupSubOption> {
        val optionList = ArrayList<MakeupSubOption>()
        val parser = context.resources.getXml(xmlId)
        parseXml(
            parser,
            inflateFun = { _, attrs, name ->
                when (name) {
                    "MakeupSubOption" -> MakeupSubOption(classKey, context, attrs).apply {
                        optionList.add(this)
                    }
                }
            },
            InflateResultMapper(8)
        )
        return optionList
    }

    suspend fun parseMakeupClasses(context: Context, parser: XmlResourceParser): List<MakeupClassBean> {
        val results = ArrayList<MakeupClassBean>()
        // MakeupBean tags belong to the most recently started MakeupClassBean
        var classKey = ""
        var makeupBeans = ArrayList<MakeupBean>()
        parseXml(
            parser,
            inflateFun = { _, attrs, name ->
                when (name) {
                    "MakeupClassBean" -> MakeupClassBean(context, attrs).apply {
                        classKey = key
                        // Each class gets a fresh list, so its beans don't go into the previous
                        // class's list. subOptions receives this same list object, and later
                        // MakeupBean tags append to it.
                        makeupBeans = ArrayList()
                        results.add(this)

                        subOptions = makeupBeans

                        val optionList = parser.getAttributeResourceValue(
                            "http://schemas.android.com/apk/res-auto",
                            "makeupOptionList",
                            -1
                        )
                        // The value is -1 when the attribute is absent. first() throws if the
                        // referenced resource holds no MakeupSubOption tags.
                        if (optionList > 0) {
                            parseMakeupBeans(context, optionList, classKey).let {
                                options = it
                                selectedOption = it.first()
                            }
                        }
                    }
                    "MakeupBean" -> MakeupBean(
                        classKey,
                        context,
                        attrs
                    ).apply {
                        makeupBeans.add(this)

                        val optionList = parser.getAttributeResourceValue(
                            "http://schemas.android.com/apk/res-auto",
                            "makeupOptionList",
                            -1
                        )
                        if (optionList > 0) {
                            // These sub-options are keyed by the bean's own key, not by classKey.
                            parseMakeupBeans(context, optionList, key).let {
                                options = it
                                selectedOption = it.first()
                            }
                        }
                    }
                }
            },
            InflateResultMapper(7)
        )
        return results
    }
}
