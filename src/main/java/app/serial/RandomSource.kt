package app.serial

import kotlin.random.Random

/**
 * A [Random] that draws its bits from the java.util.Random that [getRandom] hands back.
 */
abstract class RandomSource : Random() {

    abstract fun getRandom(): java.util.Random

    override fun nextBits(bitCount: Int): Int {
        // Keeps the top bitCount bits of a 32-bit draw; 0 bits give 0.
        return (getRandom().nextInt() ushr (32 - bitCount)) and (-bitCount shr 31)
    }
}
