/*
 * Marker interface that gives the raw Callable type its own name, adding no methods.
 */
package app.api;

import java.util.concurrent.Callable;

public interface CallableTask extends Callable {
}
