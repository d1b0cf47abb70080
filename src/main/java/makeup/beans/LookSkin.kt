/*
 * Holds eight mutable skin and glow settings as doubles with defaults, and gives them value
 * equality: two instances are equal when all eight fields match, and the hash mixes the same
 * fields.
 */
package makeup.beans

class LookSkin(
    var smoothness: Double = 2.1,
    var whitening: Double = 0.15,
    var ruddiness: Double = 0.1,
    var tone: Double = 0.0,
    var contrast: Double = 0.0,
    var saturation: Double = 0.0,
    var lipGloss: Double = 0.4,
    var blushGlow: Double = 0.4
) {
    /**
     * A setting added to the class has to be compared here and hashed below, or equal instances
     * could hash differently.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as LookSkin
        return smoothness == other.smoothness &&
                whitening == other.whitening &&
                ruddiness == other.ruddiness &&
                tone == other.tone &&
                contrast == other.contrast &&
                saturation == other.saturation &&
                lipGloss == other.lipGloss &&
                blushGlow == other.blushGlow
    }

    /**
     * Every field is a var, so changing one after storing the instance in a hash set or as a map
     * key changes its hash and hides it there.
     */
    override fun hashCode(): Int {
        var result = smoothness.hashCode()
        result = 31 * result + whitening.hashCode()
        result = 31 * result + ruddiness.hashCode()
        result = 31 * result + tone.hashCode()
        result = 31 * result + contrast.hashCode()
        result = 31 * result + saturation.hashCode()
        result = 31 * result + lipGloss.hashCode()
        result = 31 * result + blushGlow.hashCode()
        return result
    }
}
