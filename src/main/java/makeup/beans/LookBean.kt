/*
 * Describes one selectable look. It holds display data (key, parent key, icon, name, preview image
 * and an optional colour) plus four optional effect parts for skin texture, face shape, makeup and
 * filter, which callers assign after construction. Looks inflated from XML attributes get isCustom
 * false, looks built from plain values get isCustom true, and the copy constructor carries the
 * flag over. The copy constructor gives the new look its own part objects instead of the source's
 * references, so reassigning a copy's parts or editing their fields does not touch the source's
 * part objects.
 */
package makeup.beans

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.InflateException
import com.fenvaro.camera.makeup.data.ResourceIds

class LookBean {
    val key : String
    val parentKey : String?
    val iconRes : Int
    var name: String? = null
    val previewRes: Int
    /**
     * The four effect parts start null in every constructor except the copy constructor. That one
     * builds a new part only where the source has one.
     */
    var texture: LookSkin? = null
    var shape: LookShape? = null
    var makeup: LookMakeup? = null
    var filter: LookFilter? = null
    val color : Int
    /**
     * Separates a missing colour attribute from a stored colour of 0, since color reads 0 in both
     * cases.
     */
    val hasColor : Boolean
    val isCustom : Boolean

    /**
     * Reads display attributes through ResourceIds.primaryIds, so each TypedArray index below is a
     * position in that array and not a resource id. A missing key attribute throws
     * InflateException after the array is recycled. A missing icon or preview resolves to 0 and a
     * missing name to null.
     */
    @SuppressLint("ResourceType")
    constructor(parentKey : String, context: Context, attrs: AttributeSet) {
        val ta:TypedArray = context.obtainStyledAttributes(attrs, ResourceIds.primaryIds, 0,0)
        if (!ta.hasValue(4)) {
            ta.recycle()
            throw InflateException("LookBean need a [key]!!")
        }
        //只是展示的参数
        this.key = ta.getString(4) ?:  ""
        this.parentKey = parentKey
        this.iconRes = ta.getResourceId(5, 0)
        this.name = ta.getString(5)
        this.previewRes = ta.getResourceId(2, 0)
        this.color = ta.getColor(0, 0)
        this.hasColor = ta.hasValue(0)
        // Recycled only after the last read, because any TypedArray read after recycle throws.
        ta.recycle()
        isCustom = false
    }

    /**
     * Builds a custom look from plain values, with no icon (iconRes 0) and no effect parts until a
     * caller assigns them.
     */
    constructor(previewRes: Int, color: Int, key : String, parentKey : String?, name : String? , hasColor : Boolean) {
        this.key = key
        this.parentKey = parentKey
        this.name = name
        this.iconRes = 0
        this.previewRes = previewRes
        this.color = color
        this.hasColor = hasColor
        isCustom = true
    }

    constructor(other: LookBean){
        this.key = other.key
        this.parentKey = other.parentKey
        this.name = other.name
        this.iconRes= other.iconRes
        this.previewRes = other.previewRes

        val oriTexture = other.texture
        var texture : LookSkin? = null
        // LookSkin is rebuilt field by field from the source. A null source texture leaves the
        // copy's texture null.
        oriTexture?.let {
            texture = LookSkin()
            texture?.smoothness = oriTexture.smoothness
            texture?.whitening = oriTexture.whitening
            texture?.ruddiness = oriTexture.ruddiness
            texture?.tone = oriTexture.tone
            texture?.contrast = oriTexture.contrast
            texture?.saturation = oriTexture.saturation
            texture?.lipGloss = oriTexture.lipGloss
            texture?.blushGlow = oriTexture.blushGlow
        }
        this.texture = texture
        val oriMakeup = other.makeup
        var makeup : LookMakeup? = null;
        oriMakeup?.let {
            // Makeup and filter use their own copy constructors. LookMakeup copies its map entries
            // shallowly, so colour arrays inside it stay shared with the source's makeup.
            makeup = LookMakeup(oriMakeup)
        }
        this.makeup = makeup
        val oriFilter = other.filter
        var filter : LookFilter? = null
        oriFilter?.let {
            filter = LookFilter(oriFilter)
        }
        this.filter = filter
        val oriShape = other.shape
        var shape: LookShape? = null
        oriShape?.let {

            shape = LookShape().apply {
                mouthWidth = 0.5
                mouthHeight = 0.5
                browHeight = 0.5
                cheekWidth = 0.5
                cheekHeight = 0.5
                foreheadHeight = 0.5
                chinWidth = 0.5

                noseBridge = 0.5
                lipShape = 0.5
                jawSlim = 0.5
                eyeEnlarge = 0.5
                chinSharp = 0.5
            }
            // After these assignments every LookShape constructor field equals oriShape's, so the
            // copy compares equal to the source under LookShape.equals.
            shape?.faceWidth = oriShape.faceWidth
            shape?.faceLength = oriShape.faceLength
            shape?.jawWidth = oriShape.jawWidth
            shape?.chinHeight = oriShape.chinHeight
            shape?.eyeSize = oriShape.eyeSize
            shape?.eyeDistance = oriShape.eyeDistance
            shape?.eyeAngle = oriShape.eyeAngle
            shape?.noseWidth = oriShape.noseWidth
            shape?.noseHeight = oriShape.noseHeight
            shape?.mouthWidth = oriShape.mouthWidth
            shape?.mouthHeight = oriShape.mouthHeight
            shape?.lipThickness = oriShape.lipThickness
            shape?.browHeight = oriShape.browHeight
            shape?.browWidth = oriShape.browWidth
            shape?.cheekWidth = oriShape.cheekWidth
            shape?.cheekHeight = oriShape.cheekHeight
            shape?.foreheadHeight = oriShape.foreheadHeight
            shape?.chinWidth = oriShape.chinWidth
            shape?.eyeTilt = oriShape.eyeTilt
            shape?.noseBridge = oriShape.noseBridge
            shape?.lipShape = oriShape.lipShape
            shape?.faceSlim = oriShape.faceSlim
            shape?.jawSlim = oriShape.jawSlim
            shape?.eyeEnlarge = oriShape.eyeEnlarge
            shape?.chinSharp = oriShape.chinSharp
            shape?.faceScale = oriShape.faceScale
        }
        this.shape = shape
        this.color = other.color
        this.hasColor = other.hasColor
        this.isCustom = other.isCustom
    }
}
