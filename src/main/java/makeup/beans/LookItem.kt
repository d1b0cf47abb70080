/*
 * Base class for look items that fixes equality for every subclass. Two items are equal when key,
 * intensity and extra match, whatever their order, kind or concrete class, and equals and hashCode
 * are final so subclasses cannot change this.
 */
package makeup.beans

abstract class LookItem(open val key: String,
               open val order: Int,
               open val kind: Int,
               open var intensity: Double,
               open val extra: LookExtra) {
    final override fun equals(other: Any?): Boolean {
        if (other !is LookItem) {
            return false
        }
        if (other.key != this.key) {
            return false
        }
        if (other.intensity != this.intensity) {
            return false
        }
        if (other.extra != this.extra) {
            return false
        }
        return true
    }

    /**
     * Folds in the same three fields as equals. The added constants shift every hash by the same
     * amount, so equal items still hash alike.
     */
    final override fun hashCode(): Int {
        var result = key.hashCode()
        // constant resource id
        result = 31 * result + 2131230892
        result = 31 * result + intensity.hashCode()
        result = 31 * result + extra.hashCode()
        result = 31 * result + false.hashCode()
        return result
    }
}
