package parser

import android.content.Context
import com.alibaba.fastjson.JSONObject

/**
 * Applies a downloaded resource configuration to the local store. DownLoadConfigFileWorker
 * records the configuration's version only when parseConfig returns true.
 */
interface ConfigFileParser {
    fun parseConfig(jsonObject: JSONObject, context: Context): Boolean
}
