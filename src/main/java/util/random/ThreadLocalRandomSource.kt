/*
 * Implements RandomSource by sending each call to the current thread's ThreadLocalRandom, so
 * instances hold no state and threads never share a generator.
 */
package util.random

import app.serial.RandomSource

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

class ThreadLocalRandomSource: RandomSource() {

    /**
     * The bound must be positive, or IllegalArgumentException is thrown.
     */
    override fun nextLong(bound: Long): Long {
        return ThreadLocalRandom.current().nextLong(bound)
    }

    /**
     * until is exclusive; if from is not below until, IllegalArgumentException is thrown.
     */
    override fun nextLong(from: Long, until: Long): Long {
        return ThreadLocalRandom.current().nextLong(from, until)
    }

    override fun getRandom(): Random {
        return ThreadLocalRandom.current()
    }

    override fun nextDouble(until: Double): Double {
        return ThreadLocalRandom.current().nextDouble(until)
    }

    override fun nextInt(from: Int, until: Int): Int {
        return ThreadLocalRandom.current().nextInt(from, until)
    }
}
