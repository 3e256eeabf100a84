package app.random2

import app.random.RandomSource
import java.util.Random
import java.util.concurrent.ThreadLocalRandom

/**
 * A [RandomSource] based on the [Random] instance returned by [ThreadLocalRandom.current].
 */
class ThreadLocalRandomSource : RandomSource() {

    /**
     * The bound is exclusive, so the result lies in [0.0, 1.0).
     */
    override fun nextDouble(): Double = ThreadLocalRandom.current().nextDouble(1.0)

    /**
     * The upper bound is exclusive, so the maximum is 9999999999999999, sixteen digits.
     */
    override fun nextLong(): Long = ThreadLocalRandom.current().nextLong(0, 10000000000000000L)

    /**
     * Bound to the calling thread, so it should not be handed to other threads.
     */
    override fun asRandom(): Random = ThreadLocalRandom.current()
}
