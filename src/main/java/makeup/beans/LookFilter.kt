/*
 * Holds an immutable filter setting: a name, an intensity and an alpha. Filters are compared and
 * hashed by all three values, so two filters built separately with the same values are
 * interchangeable as map keys.
 */
package makeup.beans

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import com.fenvaro.camera.makeup.data.ResourceIds

class LookFilter {
    val name: String
    val intensity: Double
    val alpha: Double

    /**
     * Filters built in code always get alpha 1.0, whatever the intensity.
     */
    constructor(filterName: String, intensity: Double) {
        this.name = filterName
        this.intensity = intensity
        this.alpha = 1.0
    }

    /**
     * Reads positions 1, 0 and 2 of ResourceIds.colorIds. A missing name becomes "origin", and a
     * missing intensity or alpha becomes 1.0, with Float values widened to Double.
     */
    @SuppressLint("ResourceType")
    constructor(context: Context, attrs: AttributeSet) {
        val ta = context.obtainStyledAttributes(attrs, ResourceIds.colorIds, 0, 0)
        this.name = ta.getString(1) ?: "origin"
        this.intensity = ta.getFloat(0, 1F).toDouble()
        this.alpha = ta.getFloat(2, 1F).toDouble()
        ta.recycle()
    }

    constructor(other: LookFilter){
        this.name = other.name
        this.intensity = other.intensity
        this.alpha = other.alpha
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as LookFilter
        if (name != other.name) return false
        if (intensity != other.intensity) return false
        if (alpha != other.alpha) return false
        return true
    }

    /**
     * Mixes the same three fields as equals with multiplier 31, so equal filters always hash
     * alike.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + intensity.hashCode()
        result = 31 * result + alpha.hashCode()
        return result
    }
}
