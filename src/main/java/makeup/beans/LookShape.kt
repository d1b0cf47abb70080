/*
 * Holds twenty-six mutable Double face-shape values, grouped by the inline comments into contour,
 * features and slimming, each with its own default. Equality and hashing cover every field, so two
 * shapes match only when all values match exactly.
 */
package makeup.beans

/**
 * Defaults differ per field: faceWidth 0.0, faceLength 0.5, noseWidth 0.4 and mouthWidth 0.3.
 * LookShape() is therefore not uniform, and a field left unset keeps its own default. No range is
 * checked here, though every default lies between 0.0 and 0.5.
 */
class LookShape(var faceWidth: Double = 0.0,//轮廓
                var faceLength: Double = 0.5,
                var jawWidth: Double = 0.0,
                var chinHeight: Double = 0.0,
                var eyeSize: Double = 0.0,//五官
                var eyeDistance: Double = 0.0,
                var eyeAngle: Double = 0.0,
                var noseWidth: Double = 0.4,
                var noseHeight: Double = 0.0,
                var mouthWidth: Double = 0.3,
                var mouthHeight: Double = 0.3,
                var lipThickness: Double = 0.5,
                var browHeight: Double = 0.4,
                var browWidth: Double = 0.0,
                var cheekWidth: Double = 0.5,
                var cheekHeight: Double = 0.5,
                var foreheadHeight: Double = 0.5,
                var chinWidth: Double = 0.5,
                var eyeTilt: Double = 0.0,
                var noseBridge: Double = 0.5,
                var lipShape: Double = 0.5,
                var faceSlim : Double = 0.0,//瘦脸
                var jawSlim: Double = 0.5,
                var eyeEnlarge: Double = 0.5,
                var chinSharp: Double = 0.5,
                var faceScale: Double = 0.0) {

    /**
     * Requires the exact same class, then compares every field with ==. Doubles must match
     * exactly, so 0.1 + 0.2 and 0.3 compare unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as LookShape

        if (faceWidth != other.faceWidth) return false
        if (faceLength != other.faceLength) return false
        if (jawWidth != other.jawWidth) return false
        if (chinHeight != other.chinHeight) return false
        if (eyeSize != other.eyeSize) return false
        if (eyeDistance != other.eyeDistance) return false
        if (eyeAngle != other.eyeAngle) return false
        if (noseWidth != other.noseWidth) return false
        if (noseHeight != other.noseHeight) return false
        if (mouthWidth != other.mouthWidth) return false
        if (mouthHeight != other.mouthHeight) return false
        if (lipThickness != other.lipThickness) return false
        if (browHeight != other.browHeight) return false
        if (browWidth != other.browWidth) return false
        if (cheekWidth != other.cheekWidth) return false
        if (cheekHeight != other.cheekHeight) return false
        if (foreheadHeight != other.foreheadHeight) return false
        if (chinWidth != other.chinWidth) return false
        if (eyeTilt != other.eyeTilt) return false
        if (noseBridge != other.noseBridge) return false
        if (lipShape != other.lipShape) return false
        if (faceSlim != other.faceSlim) return false
        if (jawSlim != other.jawSlim) return false
        if (eyeEnlarge != other.eyeEnlarge) return false
        if (chinSharp != other.chinSharp) return false
        if (faceScale != other.faceScale) return false

        return true
    }

    /**
     * Combines all fields in declaration order with multiplier 31. Every field is a var, so
     * changing one changes both hash and equality. A shape should not be mutated while it serves
     * as a HashMap key or HashSet element.
     */
    override fun hashCode(): Int {
        var result = faceWidth.hashCode()
        result = 31 * result + faceLength.hashCode()
        result = 31 * result + jawWidth.hashCode()
        result = 31 * result + chinHeight.hashCode()
        result = 31 * result + eyeSize.hashCode()
        result = 31 * result + eyeDistance.hashCode()
        result = 31 * result + eyeAngle.hashCode()
        result = 31 * result + noseWidth.hashCode()
        result = 31 * result + noseHeight.hashCode()
        result = 31 * result + mouthWidth.hashCode()
        result = 31 * result + mouthHeight.hashCode()
        result = 31 * result + lipThickness.hashCode()
        result = 31 * result + browHeight.hashCode()
        result = 31 * result + browWidth.hashCode()
        result = 31 * result + cheekWidth.hashCode()
        result = 31 * result + cheekHeight.hashCode()
        result = 31 * result + foreheadHeight.hashCode()
        result = 31 * result + chinWidth.hashCode()
        result = 31 * result + eyeTilt.hashCode()
        result = 31 * result + noseBridge.hashCode()
        result = 31 * result + lipShape.hashCode()
        result = 31 * result + faceSlim.hashCode()
        result = 31 * result + jawSlim.hashCode()
        result = 31 * result + eyeEnlarge.hashCode()
        result = 31 * result + chinSharp.hashCode()
        result = 31 * result + faceScale.hashCode()
        return result
    }
}
