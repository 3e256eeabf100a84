/*
 * Supplies a Random held per thread through ThreadLocalValue; the !! throws NullPointerException
 * if the holder returns null.
 */
package app.random

import ads.core.ThreadLocalValue
import java.util.Random

class PerThreadRandom : RandomSource() {
    val randoms = ThreadLocalValue<Random>(5)

    override fun getRandom(): Random {
        return randoms.get()!!
    }


}
