/*
 * Extension for a ContextHolder that opens the R.xml.options resource and returns the makeup
 * classes MakeupXmlParser.parseMakeupClasses builds from it.
 */
package com.fenvaro.camera.makeup.data.source.common

import com.fenvaro.camera.makeup.R
import com.fenvaro.camera.makeup.data.task.makeup.MakeupXmlParser
import makeup.beans.MakeupClassBean

suspend fun ContextHolder.loadMakeupClasses(): List<MakeupClassBean> {

    val makeupClasses: List<MakeupClassBean> = context.resources.getXml(R.xml.options)
        .let {
            MakeupXmlParser.parseMakeupClasses(
                context, it
            )
        }

    return makeupClasses
}
