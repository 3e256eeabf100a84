/*
 * Defines a class whose static block builds an AtomicInteger set to one on loading.
 */
package app.counter;

import java.util.concurrent.atomic.AtomicInteger;

public final class CounterInitializer {

    static {
        AtomicInteger sCount = new AtomicInteger(1);
    }
}
