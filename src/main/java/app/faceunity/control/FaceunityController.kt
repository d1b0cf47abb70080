/*
 * Passes texture, instance, parameter and rotation calls straight to the faceunity SDK and wraps
 * each call in two log lines: the arguments at debug level before it, then the same arguments with
 * the SDK's result code after it. Results are only logged, and every method returns nothing. Apart
 * from the error-message map the object keeps no state, so calls run in whatever order callers
 * make them.
 */
package app.faceunity.control

import com.faceunity.wrapper.faceunity
import app.faceunity.log.FULogUtils
import java.util.Arrays

object FaceunityController {
    
    /**
     * 错误信息map
     */
    val errorMessages = ErrorMessageMap()

    // Reads the pending SDK error and its description; nothing is reported here.
    fun checkError() {
        val error = faceunity.fuGetSystemError()
        // A code of 0 means no error is pending, so the string and map lookups run only for
        // nonzero codes.
        if (error != 0) {
            faceunity.fuGetSystemErrorString(error)
            errorMessages.get(error)
        }
    }

    fun createTexForItem(
        item: Int,
        name: String,
        data: ByteArray?,
        width: Int,
        height: Int
    ) {
        FULogUtils.d("KIT_SDKController", "fuCreateTexForItem  item:$item    name:$name   width:$width   height:$height")
        // data may be null and is handed to the SDK as it is.
        val res = faceunity.fuCreateTexForItem(item, name, data, width, height)
        FULogUtils.a("KIT_SDKController", "fuCreateTexForItem  item:$item    name:$name   width:$width   height:$height  res:$res")
    }

    fun deleteTexForItem(item: Int, name: String) {
        FULogUtils.d("KIT_SDKController", "fuDeleteTexForItem   item:$item    name:$name")
        val res = faceunity.fuDeleteTexForItem(item, name)
        FULogUtils.a("KIT_SDKController", "fuDeleteTexForItem   item:$item    name:$name    res:$res")
    }

    fun destroyInstance(instanceID: Int) {
        FULogUtils.d("KIT_SDKController", "fuDestroyInstance   instanceId:$instanceID")
        val res = faceunity.fuDestroyInstance(instanceID)
        FULogUtils.a("KIT_SDKController", "fuDestroyInstance   instanceId:$instanceID   res:$res")
    }

    /**
     * These three methods call overloads of fuItemSetParam, chosen by the value's type: a Double
     * here, then a String and a DoubleArray in the next two methods.
     */
    fun setItemParam(item: Int, name: String, value: Double) {
        FULogUtils.d("KIT_SDKController", "fuItemSetParam   item: $item    name:$name   value:$value")
        val res = faceunity.fuItemSetParam(item, name, value)
        FULogUtils.a("KIT_SDKController", "fuItemSetParam   item: $item    name:$name   value:$value    res:$res")
    }

    fun setItemParamString(item: Int, name: String, value: String) {
        FULogUtils.d("KIT_SDKController", "fuItemSetParam   item:$item    name:$name   value:$value")
        val res = faceunity.fuItemSetParam(item, name, value)
        FULogUtils.a("KIT_SDKController", "fuItemSetParam   item:$item    name:$name   value:$value    res:$res")
    }

    fun setItemParamArray(
        item: Int,
        name: String,
        value: DoubleArray?
    ) {
        // Arrays.toString prints a null array as "null", so a null value still logs.
        FULogUtils.d("KIT_SDKController", "fuItemSetParam   item: $item    name:$name   value:${Arrays.toString(value)}")
        val res = faceunity.fuItemSetParam(item, name, value)
        FULogUtils.a("KIT_SDKController", "fuItemSetParam   item: $item    name:$name   value:${Arrays.toString(value)}    res:$res")
    }

    fun setDefaultRotationMode(rotationModePhone: Int) {
        // The remark turns the mode into degrees by multiplying it by 90, so mode 3 logs 270度.
        // Unlike the other calls, this one reads and logs no result.
        FULogUtils.d("KIT_SDKController", "fuSetDefaultRotationMode  rotationMode:$rotationModePhone   remark:${rotationModePhone * 90}度")
        faceunity.fuSetDefaultRotationMode(rotationModePhone)
    }
}
