/*
 * Switch table indexed by KVariance ordinal: IN maps to case 1, INVARIANT to 2 and OUT to 3, and
 * any other ordinal stays 0.
 */
package app.reflect;

public abstract class VarianceSwitchMap {
    public static final int[] $SwitchMap$app$reflect$Variance;

    static {
        int[] resolvedValues = new int[kotlin.reflect.KVariance.values().length];
        resolvedValues[1] = 1;
        resolvedValues[0] = 2;
        resolvedValues[2] = 3;
        $SwitchMap$app$reflect$Variance = resolvedValues;
    }
}
