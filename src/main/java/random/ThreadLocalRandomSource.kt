package random

import java.util.Random
import java.util.concurrent.ThreadLocalRandom

import platform.PlatformRandomBase

/**
 * [PlatformRandomBase] backed by [ThreadLocalRandom], so it is fast when used from multiple threads.
 */
class ThreadLocalRandomSource : PlatformRandomBase {

    constructor() : super(0)

    /**
     * The argument is ignored, since ThreadLocalRandom cannot be seeded.
     */
    constructor(i: Int) : super(0)

    /**
     * Fetched on each call and never stored, because it belongs to the calling thread.
     */
    override fun impl(): Random {
        return ThreadLocalRandom.current()
    }
    override fun nextInt(from: Int, until: Int): Int {
        return ThreadLocalRandom.current().nextInt(from, until)
    }
    override fun nextLong(from: Long, until: Long): Long {
        return ThreadLocalRandom.current().nextLong(from, until)
    }
}
