/*
 * Inflates a makeup class from XML, requiring a key, and holds its presets in subOptions and the
 * chosen one in makeupBean. The two intensity checks inspect the chosen preset's intensity
 * entries. Where the preset or the class has options, they also demand a selection. equals folds
 * their results in, so equality follows the current selection and edits.
 */
package makeup.beans

import android.content.Context
import android.util.AttributeSet
import android.view.InflateException
import base.BaseMediaTask
import com.fenvaro.camera.makeup.data.R

class MakeupClassBean(context: Context, attrs: AttributeSet) :
    BaseMediaTask() {
    val key: String
    val label: String?
    val labelResId: Int
    /**
     * Null means nothing is chosen; both intensity checks then return false through their == true
     * test.
     */
    var makeupBean: MakeupBean? = null
    override var subOptions: List<MakeupBean> = emptyList()

    /**
     * The makeup pages' names: the class's code, its makeups (children, effects) and the one chosen
     * (selectedEffect), and its own colour options (subItems) with the one chosen.
     */
    val code: String get() = key
    val children: List<MakeupBean> get() = subOptions
    val effects: List<MakeupBean> get() = subOptions
    val selectedEffect: MakeupBean? get() = makeupBean
    val subItems: List<MakeupSubOption> get() = options.map { it as MakeupSubOption }
    val selectedSubItem: MakeupSubOption? get() = selectedOption as MakeupSubOption?
    fun hasSubItems(): Boolean = hasOptions()

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.MakeupClassBean, 0, 0)
        if (a.hasValue(R.styleable.MakeupClassBean_key)) {
            key = a.getString(R.styleable.MakeupClassBean_key).orEmpty()
        } else {
            a.recycle()
            throw InflateException("MakeupClassBean need a [key]!!")
        }

        labelResId = a.getResourceId(R.styleable.MakeupClassBean_label, 0)
        label = a.getString(R.styleable.MakeupClassBean_label)
        a.getResourceId(R.styleable.MakeupClassBean_iconResId, 0)

        a.recycle()
    }

    /**
     * Returns true when some intensity in values differs from rawValues (for example
     * makeup_intensity_lip inflated as 0.8 and now 0.5). The preset and this class must each
     * either have no options or have a selection.
     */
    fun hasChangedIntensity(): Boolean {
        return makeupBean?.let {
            val lv = it.values
            val iv = lv.filter { (k, _) -> MakeupBean.INTENSITY_KEYS.contains(k) }
            iv.keys.firstOrNull { k -> lv[k] != it.rawValues[k] } != null &&
                    ((it.hasOptions() && (it.selectedOption as MakeupSubOption?) != null) || !it.hasOptions())
        } == true && ((hasOptions() && (selectedOption as MakeupSubOption?) != null) || !hasOptions())
    }

    fun hasActiveIntensity(): Boolean {
        return (makeupBean?.let {
            val intensityValues = it.values.filter { (k, _) ->
                MakeupBean.INTENSITY_KEYS.contains(k)
            }
            // One entry at 0.0 makes this false, and the Double cast throws if an intensity entry
            // holds another type. For this class's own options, the selection must be non-null and
            // not hidden: a null selection yields null == false, which is false.
            !it.hidden &&
                    intensityValues.keys.all { k -> (it.values[k] as Double) > 0.0 } &&
                    ((it.hasOptions() && (it.selectedOption as MakeupSubOption?) != null) || !it.hasOptions())
        } == true) && (hasOptions() && (selectedOption as MakeupSubOption?)?.hidden == false || !hasOptions())
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MakeupClassBean) return false
        if (this.key != other.key) return false
        if (this.label != other.label) return false
        if (this.makeupBean != other.makeupBean) return false
        if (this.hasChangedIntensity() != other.hasChangedIntensity()) return false
        if (this.hasActiveIntensity() != other.hasActiveIntensity()) return false
        return true
    }

    /**
     * Hashes only key and label, which equal class beans always share, so the hash stays
     * consistent with the wider equals.
     */
    override fun hashCode(): Int {
        var result = key.hashCode()
        result = 31 * result + (label?.hashCode() ?: 0)
        return result
    }
}
