/*
 * Marks a Stability value as a StabilityMarker. toString prints the simple class name, a colon and
 * the value. The abiStability argument is passed to a call but not stored.
 */
package app.meta;

import source.Stability;
import serialization.StabilityMarker;

public final class AbiStabilityWrapper implements StabilityMarker {
    public final Stability stability;

    public AbiStabilityWrapper(Stability stability, int abiStability) {
        com.google.crypto.tink.hybrid.b_2.i(abiStability, "abiStability");
        this.stability = stability;
    }

    @Override
    public final String toString() {
        return AbiStabilityWrapper.class.getSimpleName() + ": " + this.stability;
    }
}
