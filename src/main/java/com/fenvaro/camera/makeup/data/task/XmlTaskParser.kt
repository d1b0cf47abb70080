/*
 * Walks an XML resource parser event by event, hands each start tag's parser, attributes and name
 * to a suspend callback, and routes any exception to an error callback instead of throwing.
 */
package com.fenvaro.camera.makeup.data.task

import android.content.res.XmlResourceParser
import android.util.AttributeSet
import android.util.Xml
import org.xmlpull.v1.XmlPullParser

abstract class XmlTaskParser {

    suspend fun parseXml(
        parser: XmlResourceParser,
        inflateFun: suspend (XmlResourceParser, AttributeSet, String) -> Unit,
        callback: (Exception) -> Any?
    ) {

        val attributeSet = Xml.asAttributeSet(parser)
        try {
            var type = parser.next()
            while (type != XmlPullParser.END_DOCUMENT) {
                if (type == XmlPullParser.START_TAG) {
                    val nodeName = parser.name
                    inflateFun.invoke(parser, attributeSet, nodeName)
                }
                type = parser.next()
            }
        } catch (e: Exception) {
            // The callback's return value is ignored and nothing is rethrown, so the caller simply
            // returns after a failure.
            callback.invoke(e)
        }
    }
}
