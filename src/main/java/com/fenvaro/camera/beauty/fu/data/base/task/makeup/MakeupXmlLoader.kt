/*
 * Turns makeup XML resources into lists of makeup options or makeup classes. Each loader creates
 * an empty result list and hands it to a parser callback together with the XML parser. It then
 * runs the base class's suspending parseXml and returns the list once parsing finishes.
 */
package com.fenvaro.camera.beauty.fu.data.base.task.makeup

import android.content.Context
import android.content.res.XmlResourceParser
import com.fenvaro.camera.beauty.fu.data.base.BaseXmlParser
import android.util.AttributeSet
import makeup.MakeupBean
import makeup.MakeupClassBean
import makeup.MakeupSubOption
import java.util.ArrayList
import kotlin.jvm.internal.Ref

object MakeupXmlLoader : BaseXmlParser() {

    suspend fun loadTasks(context: Context, xmlId: Int, tag: String): List<MakeupSubOption> {

        val tasks = mutableListOf<MakeupSubOption>()
        // getXml opens a parser over the compiled XML resource. An id that is not found makes it
        // throw Resources.NotFoundException.
        val parser = context.resources.getXml(xmlId)
        val inflateResultMapper = InflateResultMapper(2).apply {

        }

        // tasks goes to the callback, and whatever the callback adds is returned after this call
        // completes.
        parseXml(
            xmlPullParser = parser,
            callback = MakeupSubOptionParser(tasks, context, tag),
            inflateResult = inflateResultMapper
        )

        return tasks
    }


    suspend fun parseTasks(
        context: Context,
        parser: XmlResourceParser,
    ): List<MakeupClassBean> {

        val tasks = mutableListOf<MakeupClassBean>()
        val inflateResultMapper = InflateResultMapper(2).apply {

        }
        // Ref boxes give the class parser holders whose contents it can replace. They start as an
        // empty list and an empty name.
        val subBeanList = Ref.ObjectRef<MutableList<MakeupBean>?>()
        subBeanList.element = arrayListOf()
        val currentMainName = Ref.ObjectRef<String?>()
        currentMainName.element = ""
        // The same parser is passed both to parseXml and to the class parser itself.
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

    /** parseXml under the names the loaders call it by: callback is a MakeupSubOptionParser or a MakeupClassParser. */
    @JvmName("parseXmlWith")
    private suspend fun parseXml(xmlPullParser: XmlResourceParser, callback: Any, inflateResult: (Throwable) -> Any?) =
        super.parseXml(xmlPullParser, { parser: XmlResourceParser, attrs: AttributeSet, element: String ->
            if (callback is MakeupClassParser) callback(parser, attrs, element) else (callback as MakeupSubOptionParser)(parser, attrs, element)
        }, inflateResult)
}
