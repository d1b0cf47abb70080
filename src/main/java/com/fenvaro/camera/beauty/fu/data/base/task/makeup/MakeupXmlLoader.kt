package com.fenvaro.camera.beauty.fu.data.base.task.makeup

import android.content.Context
import android.content.res.XmlResourceParser
import com.fenvaro.camera.beauty.fu.data.base.BaseXmlParser
import makeup.MakeupClassBean
import makeup.MakeupSubOption
import java.util.ArrayList
import kotlin.jvm.internal.Ref

object MakeupXmlLoader : BaseXmlParser() {

    /**
     * Parses the XML resource xmlId and returns the sub-options the callback adds to tasks. The
     * tag goes to the callback unchanged.
     */
    suspend fun loadTasks(context: Context, xmlId: Int, tag: String): List<MakeupSubOption> {

        val tasks = mutableListOf<MakeupSubOption>()
        val parser = context.resources.getXml(xmlId)
        val inflateResultMapper = object : InflateResultMapper<XmlResourceParser> {

        }

        parseXml(
            xmlPullParser = parser,
            callback = MakeupSubOptionParser(tasks, context, tag),
            inflateResult = inflateResultMapper
        )

        // tasks holds whatever the callback appended before parseXml returned, so it may be empty.
        return tasks
    }


    suspend fun parseTasks(
        context: Context,
        parser: XmlResourceParser,
    ): List<MakeupClassBean> {

        val tasks = mutableListOf<MakeupClassBean>()
        val inflateResultMapper = object : InflateResultMapper<XmlResourceParser> {

        }
        // Ref holders give the callback and this function one shared mutable slot each, both
        // starting empty.
        val subBeanList = Ref.ObjectRef<ArrayList<MakeupSubOption>>()
        subBeanList.element = arrayListOf()
        val currentMainName = Ref.ObjectRef<String>()
        currentMainName.element = ""
        parseXml(
            xmlPullParser = parser,
            callback = MakeupClassParser(
                context,
                currentMainName,
                subBeanList,
                parser,
                tasks
            ),
            inflateResult = inflateResultMapper
        )
        return tasks
    }
}
