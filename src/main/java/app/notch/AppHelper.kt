/*
 * Gathers static helpers for a template-based image editor. Its main jobs are building layout
 * models from fastjson objects, setting view properties by reflection from animated float values,
 * measuring system bar heights, and formatting or comparing values. parseTemplate drives the JSON
 * path: it calls parseIconBlock and parseTextItem for each entry, builds path shapes itself, and
 * registers every element by id on the returned layout. The shared state lives in companion
 * fields. isInstantApp caches its answer against the application context, and decrementRefCount
 * lowers a counter without letting it drop below zero. Subclasses implement the three abstract
 * members at the end.
 */
package app.notch

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.WindowManager
import androidx.exifinterface.media.SharedHelpers
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.core.os.BundleCompat as ParcelCompat
import app.core.ComponentAdapter
import app.core.ShapeHideListener
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import androidx.constraintlayout.motion.widget.Debug as DebugHelper
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import androidx.constraintlayout.widget.ConstraintAttribute as ViewAttribute
import androidx.constraintlayout.widget.ConstraintAttribute.AttributeType as ViewAttributeType
import sticker.StickerEmitContinuation
import splicing.ImageCoverModel
import splicing.ImageTextModel
import poster.PosterPath as PathShapeModel
import splicing.SplicingLayout
import splicing.TextModel
import splicing.WidgetModel

abstract class AppHelper {
    companion object {
        
        /**
         * Builds a ViewModel through the class's no-argument constructor, even a non-public one.
         * getDeclaredConstructor fails with NoSuchMethodException when no such constructor exists.
         * The three reflection failures caught below are each rethrown as a RuntimeException that
         * keeps the original exception as its cause.
         */
        @JvmStatic
        fun createInstance(modelClass: Class<*>): ViewModel {
            try {
                // getDeclaredConstructor with no argument types only matches a zero-parameter
                // constructor, so a ViewModel whose constructor takes arguments ends up in the
                // first catch.
                val constructor = modelClass.getDeclaredConstructor()
                val instance = constructor.newInstance()
                // The cast is unchecked at compile time, so an instance that is not a ViewModel
                // fails here with ClassCastException, which none of the catches below handle.
                return instance as ViewModel
            } catch (e: NoSuchMethodException) {
                throw RuntimeException(SharedHelpers.prefixed(modelClass, "Cannot create an instance of "), e)
            } catch (e: InstantiationException) {
                throw RuntimeException(SharedHelpers.prefixed(modelClass, "Cannot create an instance of "), e)
            } catch (e: IllegalAccessException) {
                throw RuntimeException(SharedHelpers.prefixed(modelClass, "Cannot create an instance of "), e)
            }
        }
        
        // Branch-free clamp of a color component to 0..255
        @JvmStatic
        fun clampColor(colorValue: Int): Int {
            // Worked traces: -5 becomes 0 after the first mask, then 0-255 = -255 stays negative,
            // and adding 255 gives 0. 300 passes the first mask, 45 is masked to 0, and adding 255
            // gives 255. 100 becomes -155, stays negative, and adding 255 gives back 100.
            var result = colorValue
            // (result shr 31) is -1 for a negative value and 0 otherwise, so its inverse zeroes
            // every negative input and leaves non-negative ones unchanged.
            result = result and (result shr 31).inv()
            result -= 255
            // After subtracting 255, a negative result means the input was below 255 and is kept
            // whole. A non-negative result is masked to 0, so the final +255 caps the value at
            // 255.
            result = result and (result shr 31)
            return result + 255
        }
        
        /**
         * Calls the setter named "set" + property.name on the view's runtime class, converting the
         * float array to the argument type that property.type requires. Color types read four
         * entries (r, g, b, a in 0..1), and the other types read only values[0]. Lookup and
         * invocation failures are logged under the tag "CustomSupport" and not rethrown.
         */
        @JvmStatic
        fun applyPropertyValues(
            property: ViewAttribute,
            target: View,
            values: FloatArray
        ) {
            // getMethod only finds public methods, declared on the class or inherited, so a
            // private setter ends in NoSuchMethodException.
            val viewClass: Class<*> = target.javaClass
            val methodName: StringBuilder = StringBuilder()
            methodName.append("set")
            methodName.append(property.name)
            val name: String = methodName.toString()
            try {
                var method: Method
                when (property.type) {
                    ViewAttributeType.INT_TYPE -> {
                        // The primitive int class is required here; looking up Integer::class.java
                        // would not match a setter declared with a primitive int parameter.
                        method = viewClass.getMethod(name, Int::class.javaPrimitiveType)
                        // Float-to-int conversion truncates toward zero, so 2.9f becomes 2.
                        method.invoke(target, values[0].toInt())
                    }
                    ViewAttributeType.FLOAT_TYPE -> {
                        method = viewClass.getMethod(name, Float::class.javaPrimitiveType)
                        method.invoke(target, values[0])
                    }
                    ViewAttributeType.COLOR_DRAWABLE_TYPE -> {
                        // The setter must accept a Drawable. The color is wrapped in a new
                        // ColorDrawable, not passed as an int.
                        method = viewClass.getMethod(name, Drawable::class.java)
                        // Each of r, g and b is raised to the power 0.4545… (1/2.2) before being
                        // scaled to 0..255. Example: 0.5 gives about 0.7297, times 255 is 186.07,
                        // which truncates to 186 and passes clampColor unchanged.
                        val r: Int = clampColor(
                            (Math.pow(values[0].toDouble(), 0.45454545454545453).toFloat() * 255.0f)
                                .toInt()
                        )
                        val g: Int = clampColor(
                            (Math.pow(values[1].toDouble(), 0.45454545454545453).toFloat() * 255.0f)
                                .toInt()
                        )
                        val b: Int = clampColor(
                            (Math.pow(values[2].toDouble(), 0.45454545454545453).toFloat() * 255.0f)
                                .toInt()
                        )
                        // Alpha is scaled linearly without the power step, so values[3] = 1.0
                        // gives 255 and 0.5 gives 127.
                        val a: Int = clampColor((values[3] * 255.0f).toInt())
                        // Packs the channels as ARGB. Kotlin infix calls evaluate left to right,
                        // so the shifted parts are OR-ed together in order. Example: a=255, r=186,
                        // g=0, b=0 gives 0xFFBA0000.
                        val color: Int = a shl 24 or (r shl 16) or (g shl 8) or b
                        val drawable = ColorDrawable()
                        drawable.color = color
                        method.invoke(target, drawable)
                    }
                    ViewAttributeType.COLOR_TYPE -> {
                        // Same channel math as the drawable case, but the packed int goes straight
                        // to an int setter.
                        method = viewClass.getMethod(name, Int::class.javaPrimitiveType)
                        val r2: Int = clampColor(
                            (Math.pow(values[0].toDouble(), 0.45454545454545453).toFloat() * 255.0f)
                                .toInt()
                        )
                        val g2: Int = clampColor(
                            (Math.pow(values[1].toDouble(), 0.45454545454545453).toFloat() * 255.0f)
                                .toInt()
                        )
                        val b2: Int = clampColor(
                            (Math.pow(values[2].toDouble(), 0.45454545454545453).toFloat() * 255.0f)
                                .toInt()
                        )
                        val a2: Int = clampColor((values[3] * 255.0f).toInt())
                        val color2: Int = a2 shl 24 or (r2 shl 16) or (g2 shl 8) or b2
                        method.invoke(target, color2)
                    }
                    ViewAttributeType.STRING_TYPE -> {
                        // Thrown outside the reflection catches, so this RuntimeException reaches
                        // the caller instead of being logged.
                        throw RuntimeException("unable to interpolate strings " + property.name)
                    }
                    ViewAttributeType.BOOLEAN_TYPE -> {
                        method = viewClass.getMethod(name, Boolean::class.javaPrimitiveType)
                        // A value above 0.5 maps to true, so exactly 0.5 gives false.
                        method.invoke(target, (if (values[0] > 0.5f) true else false) as Any)
                    }
                    ViewAttributeType.DIMENSION_TYPE -> {
                        // Dimensions use a float setter with the raw value, so no unit conversion
                        // happens here.
                        method = viewClass.getMethod(name, Float::class.javaPrimitiveType)
                        method.invoke(target, values[0])
                    }
                    else -> Unit
                }
            } catch (e: NoSuchMethodException) {
                // Each catch builds the same message shape, differing only in its first words.
                // DebugHelper.getName supplies the view's label for the log.
                val message: StringBuilder = StringBuilder()
                message.append("No method ")
                message.append(name)
                message.append(" on View \"")
                message.append(DebugHelper.getName(target))
                message.append("\"")
                Log.e("CustomSupport", message.toString(), e as Throwable)
            } catch (e: IllegalAccessException) {
                val message: StringBuilder = StringBuilder()
                message.append("Cannot access method ")
                message.append(name)
                message.append(" on View \"")
                message.append(DebugHelper.getName(target))
                message.append("\"")
                Log.e("CustomSupport", message.toString(), e as Throwable)
            } catch (e: InvocationTargetException) {
                // InvocationTargetException means the setter itself threw. The logged throwable is
                // the wrapper, with the setter's exception as its cause.
                val message: StringBuilder = StringBuilder()
                message.append("Cannot invoke method ")
                message.append(name)
                message.append(" on View \"")
                message.append(DebugHelper.getName(target))
                message.append("\"")
                Log.e("CustomSupport", message.toString(), e as Throwable)
            }
        }
        
        /**
         * Builds a WidgetModel from one entry of a template's "Image" array. fastjson's
         * getIntValue, getFloatValue and getBooleanValue return 0, 0f or false for missing keys,
         * while getString returns null. So an absent field leaves a zero or null in the model
         * instead of failing.
         */
        @JvmStatic
        fun parseIconBlock(json: JSONObject): WidgetModel {
            val id: Int = json.getIntValue("Id")
            val x: Float = json.getFloatValue("X")
            val y: Float = json.getFloatValue("Y")
            val rotate: Float = json.getFloatValue("Rotate")
            val width: Float = json.getFloatValue("Width")
            val height: Float = json.getFloatValue("Height")
            val paddingLeft: Float = json.getFloatValue("paddingLeft")
            val paddingRight: Float = json.getFloatValue("paddingRight")
            val paddingTop: Float = json.getFloatValue("paddingTop")
            val index: Int = json.getIntValue("index")
            val iconMarginTop: Float = json.getFloatValue("IconMarginTop")
            // The JSON key is "IconMarginLeft", while the local keeps the lower-case spelling; it
            // is assigned to iconMarginLeft below.
            val iconMarginleft: Float = json.getFloatValue("IconMarginLeft")
            val topAlign: String? = json.getString("TopAlign")
            val iconTop: String? = json.getString("IconTop")
            val showTop: Boolean = json.getBooleanValue("ShowTop")
            val showBorder: Boolean = json.getBooleanValue("isShowBorder")
            val imageBorderColor: String? = json.getString("ImageBorderColor")
            val imageBorderSize: Float = json.getFloatValue("ImageBorderSize")
            // Read as an int and converted to float at assignment, so any fractional part in the
            // JSON is dropped first.
            val imageBorderRoundSize: Int = json.getIntValue("ImageBorderRoundSize")
            val imageCoverArray: JSONArray? = json.getJSONArray("ImageCover")
            val imageTextArray: JSONArray? = json.getJSONArray("ImageText")
            // Both lists start empty and stay empty when their array key is missing, so the widget
            // never receives null lists.
            val imageCoverList: ArrayList<ImageCoverModel> = ArrayList()
            val imageTextList: ArrayList<ImageTextModel> = ArrayList()
            var icon: ImageCoverModel
            if (imageCoverArray != null) {
                var coverIndex = 0
                while (coverIndex < imageCoverArray.size) {
                    // getJSONObject assumes each array element is an object. The keys read below
                    // are per cover item and differ from the widget-level keys.
                    val item: JSONObject = imageCoverArray.getJSONObject(coverIndex)
                    val imageIcon: String? = item.getString("ImageIcon")
                    val imageAlign: String? = item.getString("ImageAlign")
                    // Cover rotation is an int, unlike the widget's float "Rotate".
                    val imageCoverRotate: Int = item.getIntValue("ImageCoverRotate")
                    val marginLeft: Float = item.getFloatValue("MarginLeft")
                    val marginRight: Float = item.getFloatValue("MarginRight")
                    val marginTop: Float = item.getFloatValue("MarginTop")
                    val special: String? = item.getString("Special")
                    icon = ImageCoverModel()
                    icon.imageIcon = imageIcon
                    icon.imageAlign = imageAlign
                    icon.rotate = imageCoverRotate
                    icon.marginLeft = marginLeft
                    icon.marginRight = marginRight
                    icon.marginTop = marginTop
                    icon.special = special
                    imageCoverList.add(icon)
                    ++coverIndex
                }
            }
            if (imageTextArray != null) {
                var textIndex = 0
                while (textIndex < imageTextArray.size) {
                    val item: JSONObject = imageTextArray.getJSONObject(textIndex)
                    // Text items use keys prefixed with "ImageText…", apart from "ImageContent",
                    // "IsImageChange" and "imageTextId".
                    val textItem: ImageTextModel = ImageTextModel()
                    textItem.content = item.getString("ImageContent")
                    textItem.align = item.getString("ImageTextAlign")
                    textItem.color = item.getString("ImageTextColor")
                    textItem.size = item.getFloatValue("ImageTextSize")
                    textItem.imageChange = item.getBooleanValue("IsImageChange")
                    textItem.font = item.getString("ImageTextFont")
                    textItem.lineHeight = item.getFloatValue("ImageTextHeight")
                    textItem.textLong = item.getIntValue("ImageTextLong")
                    textItem.maxWidth = item.getFloatValue("ImageTextMaxWidth")
                    textItem.marginLeft = item.getFloatValue("ImageTextMarginLeft")
                    textItem.marginTop = item.getFloatValue("ImageTextMarginTop")
                    textItem.positionAlign = item.getString("ImageTextPositionAlign")
                    textItem.imageTextId = item.getIntValue("imageTextId")
                    textItem.contentType = item.getIntValue("ImageTextContentType")
                    textItem.special = item.getString("ImageTextSpecial")
                    imageTextList.add(textItem)
                    ++textIndex
                }
            }
            // The last constructor argument is always 1 for widgets built here; parseTextItem
            // passes the same value for text models.
            val widget: WidgetModel = WidgetModel(id, x, y, rotate, width, height, 1)
            widget.paddingLeft = paddingLeft
            widget.paddingRight = paddingRight
            widget.paddingTop = paddingTop
            widget.index = index
            widget.iconMarginTop = iconMarginTop
            widget.iconMarginLeft = iconMarginleft
            widget.topAlign = topAlign
            widget.iconTop = iconTop
            widget.showTop = showTop
            widget.showBorder = showBorder
            widget.borderColor = imageBorderColor
            widget.borderSize = imageBorderSize
            widget.borderRoundSize = imageBorderRoundSize.toFloat()
            // The widget takes the freshly built lists directly, so nothing else holds a reference
            // to them.
            widget.imageCovers = imageCoverList
            widget.imageTexts = imageTextList
            return widget
        }
        
        /**
         * Builds a SplicingLayout from a template object, or returns null when the "PathShape" key
         * is absent. The "Image" and "Text" entries are not parsed in that case. Widgets go in
         * first, then texts, then path shapes; each is added to its own list and also registered
         * through putElement under its id.
         */
        @JvmStatic
        fun parseTemplate(json: JSONObject): SplicingLayout? {
            // getInteger and getBoolean return boxed values that may be null. Assigning them to
            // non-null Int or Boolean locals throws if "Id", "ParentWidth", "ParentHeight" or
            // "useTemplates" is missing.
            val id: Int = json.getInteger("Id")
            val icon: String? = json.getString("Icon")
            val iconBlock: JSONArray? = json.getJSONArray("Image")
            val textArray: JSONArray? = json.getJSONArray("Text")
            val width: Int = json.getInteger("ParentWidth")
            val height: Int = json.getInteger("ParentHeight")
            val userTemplate: Boolean = json.getBoolean("useTemplates")
            val backgroundColor: String? = json.getString("BackgroundColor")
            val backgroundImage: String? = json.getString("BackgroundImage")
            val topHeight: Float = json.getFloatValue("TopHeight")
            val bottomHeight: Float = json.getFloatValue("BottomHeight")
            val pathArray: JSONArray? = json.getJSONArray("PathShape")
            val ret: SplicingLayout?
            if (pathArray != null) {
                ret = SplicingLayout(id)
                ret.icon = icon
                ret.parentWidth = width
                ret.parentHeight = height
                pathArray.size
                ret.useTemplates = userTemplate
                ret.backgroundColor = backgroundColor
                ret.backgroundImage = backgroundImage
                ret.topHeight = topHeight
                ret.bottomHeight = bottomHeight

                // A missing "Image" array counts as size 0, so the loop body and its !! never run.
                for (index in 0 until (iconBlock?.size ?: 0)) {
                    val element: WidgetModel = parseIconBlock(iconBlock!!.getJSONObject(index))
                    ret.images.add(element)
                    ret.putElement(element.id, element)
                }

                // Text elements are handled like widgets, and parseTextItem supplies each id for
                // putElement.
                for (index in 0 until (textArray?.size ?: 0)) {
                    val element: TextModel = parseTextItem(textArray!!.getJSONObject(index))
                    ret.texts.add(element)
                    ret.putElement(element.id, element)
                }

                // Each path shape is built with the parent width and height read above, so the
                // template's canvas size travels with every shape.
                for (index in 0 until pathArray.size) {
                    val item: JSONObject = pathArray.getJSONObject(index)
                    val shapeId: Int = item.getIntValue("Id")
                    val path: String? = item.getString("Path")
                    val shape: PathShapeModel = PathShapeModel(path, shapeId, width, height)
                    ret.pathShapes.add(shape)
                    ret.putElement(shapeId, shape)
                }
            } else {
                ret = null
            }

            return ret
        }
        
        @JvmStatic
        fun parseTextItem(json: JSONObject): TextModel {
            val id: Int = json.getIntValue("Id")
            val x: Float = json.getFloatValue("X")
            val y: Float = json.getFloatValue("Y")
            val rotate: Float = json.getFloatValue("Rotate")
            val width: Float = json.getFloatValue("Width")
            val height: Float = json.getFloatValue("Height")
            val color: String? = json.getString("Color")
            val size: Int = json.getIntValue("Size")
            val textFont: String? = json.getString("TextFont")
            val content: String? = json.getString("Content")
            val contentType: Int = json.getIntValue("ContentType")
            val timeType: String? = json.getString("TimeType")
            val textLong: Int = json.getIntValue("TextLong")
            val align: String? = json.getString("Align")
            // getBoolean yields a nullable value, so a missing "IsEdit" or "IsChange" key throws
            // when assigned to these non-null locals.
            val isEdit: Boolean = json.getBoolean("IsEdit")
            val isChange: Boolean = json.getBoolean("IsChange")
            val maxWidth: Int = json.getIntValue("MaxWidth")
            val textModel: TextModel = TextModel(id, x, y, rotate, width, height, 1)
            // "Size" and "MaxWidth" are read as ints, while position and dimensions are floats.
            textModel.size = size
            textModel.color = color
            textModel.textFont = textFont
            textModel.content = content
            textModel.contentType = contentType
            textModel.timeType = timeType
            textModel.textLong = textLong
            textModel.align = align
            textModel.isEdit = isEdit
            textModel.isChange = isChange
            textModel.maxWidth = maxWidth
            return textModel
        }
        
        @JvmStatic
        fun arrayMatchesList(array: Array<Any?>, offset: Int, length: Int, list: List<*>): Boolean {
            val size = list.size
            if (length == size) {
                var index = 0
                while (true) {
                    if (index >= length) {
                        return true
                    }

                    // The caller must keep offset+length within the array, because indexing is not
                    // checked here.
                    if (array[offset + index] != list[index]) {
                        break
                    }

                    index++
                }
            }

            return false
        }
        
        /**
         * Synchronized on the companion, so concurrent callers cannot interleave the cache check
         * with the cache update.
         */
        @JvmStatic
        @Synchronized
        fun isInstantApp(context: Context): Boolean {
            val applicationContext = context.applicationContext
            val cachedContext = appContext
            // The cached answer is only reused while the same application context object (by
            // identity) is passed. A different one recomputes and replaces both cached fields.
            if (cachedContext != null) {
                val cached = instantAppCache
                if (cached != null && cachedContext === applicationContext) {
                    return cached
                }
            }
            // Cleared before the query, so if isInstantApp throws, the stale answer is not left
            // paired with the old context.
            instantAppCache = null
            val isInstantApp = applicationContext.packageManager.isInstantApp
            instantAppCache = isInstantApp
            appContext = applicationContext
            return isInstantApp
        }
        
        @JvmStatic
        fun fillWithNull(array: Array<Any?>, startIndex: Int, endIndex: Int) {
            for (index in startIndex until endIndex) {
                array[index] = null
            }

        }
        
        /**
         * Returns the navigation bar height in pixels, or 0 when there is no activity, no window
         * manager, or no sign of an on-screen bar. A bar is assumed only when the usable display
         * size differs from the real display size.
         */
        @JvmStatic
        fun getNavigationBarHeight(activity: FragmentActivity?): Int {
            if (activity != null) {
                val windowManager = activity.getSystemService(Context.WINDOW_SERVICE) as WindowManager?
                if (windowManager != null) {
                    val display = windowManager.defaultDisplay
                    val size = Point()
                    val realSize = Point()
                    display.getSize(size)
                    display.getRealSize(realSize)
                    // getSize leaves out system decorations, so a difference from getRealSize
                    // means some inset is taking screen space.
                    if (realSize.x != size.x || realSize.y != size.y) {
                        val display1 = activity.window.windowManager.defaultDisplay
                        val point = Point()
                        display1.getRealSize(point)
                        val decorView = activity.window.decorView
                        // 2 is Configuration.ORIENTATION_LANDSCAPE. In landscape, content that
                        // spans the full real width means the bar is not taking horizontal space.
                        if (2 == activity.resources.configuration.orientation) {
                            val contentView = decorView.findViewById<View>(android.R.id.content)
                            if (point.x == contentView.width) {
                                return 0
                            }
                        } else {
                            // In portrait, a visible frame that reaches the real bottom edge means
                            // no bar sits below the content.
                            val rect = Rect()
                            decorView.getWindowVisibleDisplayFrame(rect)
                            if (rect.bottom == point.y) {
                                return 0
                            }
                        }

                        val resources = activity.resources
                        // The platform dimension is looked up by name, so the result is the
                        // configured bar height, not a measured one.
                        val resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android")
                        return resources.getDimensionPixelSize(resourceId)
                    } else {
                        return 0
                    }
                } else {
                    return 0
                }
            } else {
                return 0
            }
        }
        
        @JvmStatic
        @Suppress("UNCHECKED_CAST", "DEPRECATION")
        fun <T> getParcelableCompat(bundle: Bundle, key: String?, cls: Class<T>?): T? {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
                return ParcelCompat.getParcelable(bundle, key, cls!!) as T?
            } else {
                val parcelable = bundle.getParcelable<Parcelable>(key)
                // isInstance(null) is false, so a missing key also yields null here.
                return if (cls!!.isInstance(parcelable)) parcelable as T else null
            }
        }
        
        /**
         * Returns the status bar height in pixels, but only after some cutout or notch signal is
         * found. It checks a system property first, then the window's display cutout. After that
         * come vendor-specific checks, a built-in cutout config string, and finally the cutout
         * once more. If every check fails, it returns 0; a null activity also gives 0.
         */
        @JvmStatic
        fun getStatusBarHeight(activity: FragmentActivity?): Int {
            if (activity == null) {
                return 0
            }

            var isStatusBarShow = true
            try {
                val manufacturer = activity.applicationContext
                // SystemProperties is not public API, so it is reached by reflection. Any failure
                // counts as no signal.
                val classType = manufacturer.classLoader.loadClass("android.os.SystemProperties")
                val declaredMethod = classType.getMethod("getInt",
                    String::class.java, Int::class.javaPrimitiveType
                )
                // Only a property value of exactly 1 counts; the default 0 applies when the
                // property is unset.
                isStatusBarShow = (declaredMethod.invoke(classType, "ro.miui.notch", 0) as Int) == 1
            } catch (e: Exception) {
                isStatusBarShow = false
            }
            if (!isStatusBarShow) {
                val decorView = activity.window.decorView
                // rootWindowInsets needs API 28 and is null before the view is attached, so a
                // cutout is only seen after attachment.
                val windowInsets = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) decorView.rootWindowInsets else null
                var cutout = windowInsets?.displayCutout
                if (cutout == null) {
                    isStatusBarShow = try {
                        val context = activity.applicationContext
                        val classLoader = context.classLoader
                        // The checks from here on each load a vendor class or feature by name. A
                        // missing class or method throws, is caught, and means false, so the chain
                        // moves on to the next check.
                        val HUAWEI_NOTCH_CLASS = "com.huawei.android.util.HwNotchSizeUtil"
                        val HUAWEI_NOTCH_METHOD = "hasNotchInScreen"
                        val clazz = classLoader.loadClass(HUAWEI_NOTCH_CLASS)
                        val method = clazz.getMethod(HUAWEI_NOTCH_METHOD)
                        val result = method.invoke(clazz)
                        result as Boolean
                    } catch (e: Throwable) {
                        false
                    }
                    if (!isStatusBarShow) {
                        isStatusBarShow = try {
                            val context = activity.applicationContext
                            val packageManager = context.applicationContext.packageManager
                            val strFeature = "com.oppo.feature.screen.heteromorphism"
                            packageManager.hasSystemFeature(strFeature)
                        } catch (e: Exception) {
                            false
                        }
                        if (!isStatusBarShow) {
                            isStatusBarShow = try {
                                val context = activity.applicationContext
                                val classLoader = context.classLoader
                                val className = "android.util.FtFeature"
                                val clazz = classLoader.loadClass(className)
                                val method = clazz.getMethod("isFeatureSupport", Int::class.javaPrimitiveType)
                                // The argument 32 is passed to isFeatureSupport as given; the
                                // result must be a Boolean or the cast throws and counts as false.
                                val result = method.invoke(clazz, 32)
                                result as Boolean
                            } catch (e: Throwable) {
                                false
                            }
                            if (!isStatusBarShow) {
                                isStatusBarShow = try {
                                    val context = activity.applicationContext
                                    val resources = context.resources
                                    // getIdentifier returns 0 when the resource does not exist, so
                                    // only a positive id is read. A non-empty string counts as a
                                    // built-in cutout.
                                    val id = resources.getIdentifier("config_mainBuiltInDisplayCutout", "string", "android")
                                    val cutoutSpec: String?
                                    if (id > 0) {
                                        cutoutSpec = resources.getString(id)
                                    } else {
                                        cutoutSpec = null
                                    }
                                    if (cutoutSpec != null) {
                                        !TextUtils.isEmpty(cutoutSpec as CharSequence)
                                    } else {
                                        false
                                    }
                                } catch (e: java.lang.Exception) {
                                    Log.w("PunchHole", "Can not update hasDisplayCutout. " + e.toString())
                                    false
                                }
                                if (!isStatusBarShow) {
                                    val decorView2 = activity.window.decorView
                                    val windowInsets2 = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) decorView2.rootWindowInsets else null
                                    // The cutout is read again as a last check. Only if it is
                                    // still null does the method return 0 and skip the height
                                    // lookup.
                                    cutout = windowInsets2?.displayCutout
                                    if (cutout == null) return 0
                                }
                            }
                        }
                    }
                }
            }
            var statusBarHeightOne = 0
            val resources = activity.applicationContext.resources
            // Reads the platform status_bar_height dimension, which depends on density, so the
            // pixel value varies by device.
            val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
            if (resourceId > 0) {
                val context = activity.applicationContext.resources
                statusBarHeightOne = context.getDimensionPixelSize(resourceId)
            }
            // A missing or zero resource falls back to reading the internal R.dimen field by
            // reflection. If that also fails, the stack trace is printed and the value stays 0.
            if (statusBarHeightOne <= 0) {
                statusBarHeightOne = try {
                    val instance = Class.forName("com.android.internal.R\$dimen")
                    val ridInstance = instance.newInstance()
                    val type = instance.getField("status_bar_height").get(ridInstance)
                    val dimenOne = Integer.parseInt(type.toString())
                    activity.applicationContext.resources.getDimensionPixelSize(dimenOne)
                } catch (ex: Exception) {
                    ex.printStackTrace()
                    statusBarHeightOne
                }
            }
            return statusBarHeightOne
        }
        
        @JvmStatic
        fun collectionToString(array: Array<Any?>, offset: Int, length: Int, collection: StickerEmitContinuation): String {
            val sb = StringBuilder(2 + (length * 3))
            sb.append('[')

            for (index in 0..<length) {
                if (index > 0) {
                    sb.append(", ")
                }

                val item = array[offset + index]
                if (item === collection) {
                    sb.append("(this Collection)")
                } else {
                    // StringBuilder.append(Any?) writes "null" for null elements.
                    sb.append(item)
                }
            }

            sb.append(']')
            return sb.toString()
        }
        
        @JvmStatic
        fun formatDuration(duration: Long): String {
            val seconds = duration / 1000L
            val mins = seconds / 60L
            val hours = mins / 60L
            // Subtracting whole minutes and whole hours keeps seconds and minutes in 0..59 for
            // non-negative input.
            val displaySeconds = seconds - (mins * 60L)
            val displayMins = mins - (hours * 60L)
            val s = StringBuilder()
            if (hours > 0) {
                if (hours < 10) {
                    s.append('0')
                }
                s.append(hours)
                s.append(':')
            } else {
                s.append("00:")
            }
            if (displayMins < 10) {
                s.append('0')
            }
            s.append(displayMins)
            s.append(':')
            if (displaySeconds < 10) {
                s.append('0')
            }
            s.append(displaySeconds)
            return s.toString()
        }
        
        @JvmStatic
        fun safeEquals(first: Any?, second: Any?): Boolean {
            // True when both are the same reference, which includes both null, or when first is
            // non-null and equals second.
            return first === second || first != null && first == second
        }
        
        @JvmStatic
        fun decrementRefCount() {
            // The read and write are separate steps without locking, so concurrent callers can
            // each read the same value.
            var count = refCount
            if (count > 0) {
                count--
                refCount = count
            }
        }

        
        // static field
        @JvmField
        @Volatile
        var secondaryInstance: ComponentAdapter? = null
        @JvmField
        @Volatile
        var primaryInstance: ShapeHideListener? = null
        /**
         * Lowered only by decrementRefCount in the code shown, which never takes it below 0.
         */
        @JvmField
        var refCount = 0
        
        /**
         * Cached result of isInstantApp. It is valid only while appContext holds the same
         * application context.
         */
        @JvmField
        var instantAppCache: Boolean? = null
        
        /**
         * Holds the application context whose instant-app answer is cached, so it lives as long as
         * the process.
         */
        @JvmField
        var appContext: Context? = null
        
        @JvmField
        var instantAppChecked = false

        /** Whether remote strings are fetched from the mainland-China mirror. */
        @JvmField
        var useCnMirror = false
        
    }
     /**
      * Subclasses must implement these three members. The companion helpers are static and do not
      * call them.
      */
     abstract fun setItems(items: ArrayList<*>)
     abstract fun findView(id: Int): View
     abstract fun isActive(): Boolean
}
