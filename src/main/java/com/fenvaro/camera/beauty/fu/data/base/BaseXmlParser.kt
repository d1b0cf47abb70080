/*
 * Walks the parser from its current position to the end of the document and hands each start tag,
 * with its name, to a suspend callback.
 */
package com.fenvaro.camera.beauty.fu.data.base

import android.content.res.XmlResourceParser
import android.util.AttributeSet
import android.util.Xml
import org.xmlpull.v1.XmlPullParser

/**
 * 统一处理 XML 解析流程。
 */
abstract class BaseXmlParser {

  suspend fun parseXml(
    parser: XmlResourceParser,
    onElement: suspend (parser: XmlResourceParser, attrs: AttributeSet, root: String) -> Unit,
    onError: (throwable: Throwable) -> Any?
  ) {
    // asAttributeSet wraps this same parser, so attrs always shows the attributes of whichever tag
    // is current when onElement runs.
    val attrs = Xml.asAttributeSet(parser)
    try {
      var event = parser.next()
      while (event != XmlPullParser.END_DOCUMENT) {
        // 仅在元素开始时回调
        if (event == XmlPullParser.START_TAG) {
          val root = parser.name
          onElement(parser, attrs!!, root)
        }
        event = parser.next()
      }
    } catch (e: Exception) {
      // An exception from the parser or from onElement ends the walk here, and any tags after it
      // are not visited.
      onError(e)
    }
  }

}
