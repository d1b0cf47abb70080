/*
 * Holds one makeup category, inflated from skinEffectIds attributes, together with its list of
 * MakeupBean looks and the currently chosen look. hasIntensityChange and allIntensitiesZero
 * combine the chosen look's intensity entries with the option-selection state of both the look and
 * this category. Equality uses these derived flags, while the hash uses only key and title.
 */
package makeup

import android.content.Context
import android.util.AttributeSet
import android.view.InflateException
import base.BaseMediaTask
import com.fenvaro.camera.beauty.fu.data.base.R

class MakeupClassBean : BaseMediaTask {
    val key: String
    val title: String?
    val iconResId: Int
    /**
     * Starts empty and is filled by the caller after inflation.
     */
    var makeupList: List<MakeupBean> = listOf()
    var makeup: MakeupBean? = null
    /** The list and its selection, as the filter list reads them. */
    val items: List<MakeupBean> get() = makeupList
    var selected: MakeupBean?
        get() = makeup
        set(value) { makeup = value }
    val makeups: List<MakeupBean> get() = makeupList
    /**
     * The cast is unchecked, so a wrong element type fails only when an element is read.
     */
    @Suppress("UNCHECKED_CAST")
    override var subOptions: List<MakeupSubOption>
        get() = options as List<MakeupSubOption>
        set(value) { options = value }
    /** The sub-options, as the style panel's second list shows them. */
    val children: List<Any?> get() = options
    fun hasChildren(): Boolean = hasOptions()

    /**
     * The key attribute is required; the typed array is recycled before the throw and after the
     * three reads.
     */
    constructor(context: Context, attrs: AttributeSet) : super() {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.skinEffectIds, 0, 0)
        if (!typedArray.hasValue(R.styleable.skinEffectIds_key)) {
            typedArray.recycle()
            throw InflateException("MakeupClassBean need a [key]!!")
        }

        this.key = typedArray.getString(R.styleable.skinEffectIds_key) ?: ""
        this.title = typedArray.getString(R.styleable.skinEffectIds_title)
        this.iconResId = typedArray.getResourceId(R.styleable.skinEffectIds_iconResId, 0)
        typedArray.recycle()
    }

    /**
     * True when a look is chosen, at least one of its intensity entries differs from the baseline
     * value, and both the look and this category either have no options or have one selected. For
     * example, lip intensity 0.8 changed to 0.5 gives true.
     */
    fun hasIntensityChange(): Boolean {
        return (makeup?.let{makeup ->
            val map = makeup.parameters.filter {  it.key in MakeupBean.intensityKeys  }
            val goal = map.any {  makeup.parameters[it.key]!=makeup.initialParameters[it.key] }
            makeup.hasOptions()&&makeup.selectedOption!=null&&goal ||
                    !makeup.hasOptions() && goal
        }?:false) &&
        (hasOptions() && selectedOption!=null||
                !hasOptions())

    }

    /**
     * Uses the same option-selection conditions as hasIntensityChange, and also requires the
     * chosen look not to be enabled; all(...) is true when the look has no intensity entries.
     */
    fun allIntensitiesZero(): Boolean {
        return(makeup?.let {
            val map = it.parameters.filter { it.key in MakeupBean.intensityKeys }
            val goal = !it.enabled && map.all { (key, value) ->
                value as Double > 0.0
            }
            it.hasOptions() && it.selectedOption!=null&&goal || !it.hasOptions() && goal}?:false
                ) &&
        (hasOptions() && selectedOption!=null||
                !hasOptions())


    }
    /**
     * Requires the exact same class, then compares key, title, the chosen look (by
     * MakeupBean.equals) and both derived flags; makeupList is not compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MakeupClassBean

        if (key != other.key) return false
        if (title != other.title) return false
        if (makeup != other.makeup) return false
        if (hasIntensityChange() != other.hasIntensityChange()) return false
        if (allIntensitiesZero() != other.allIntensitiesZero()) return false

        return true
    }

    /**
     * Uses only fields that equals also compares, so equal objects always share a hash.
     */
    override fun hashCode(): Int {
        var result = key.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        return result
    }




}
