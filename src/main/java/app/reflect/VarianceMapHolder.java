/*
 * Switch table indexed by KVariance ordinal: INVARIANT maps to case 1, IN to 2 and OUT to 3, and
 * any other ordinal stays 0.
 */
package app.reflect;

public abstract class VarianceMapHolder {
    public static final int[] $SwitchMap$app$reflect$Variance;

    static {
        int[] resolvedValues = new int[kotlin.reflect.KVariance.values().length];
        resolvedValues[0] = 1;
        resolvedValues[1] = 2;
        resolvedValues[2] = 3;
        $SwitchMap$app$reflect$Variance = resolvedValues;
    }
}
