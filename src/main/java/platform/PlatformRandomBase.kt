package platform

import kotlin.random.Random

/**
 * A [Random] that takes its bits from the java.util.Random that [impl] returns.
 */
abstract class PlatformRandomBase(val kind: Int) : Random() {
    abstract fun impl(): java.util.Random

    override fun nextBits(bitCount: Int): Int = impl().nextInt().ushr(32 - bitCount) and (-bitCount shr 31)
}
