package helper;

import android.widget.Spinner;

import java.lang.reflect.Method;

/**
 * Closes a Spinner's open drop-down, which has no public call for it (its rows here take their
 * own clicks, so the drop-down stays open after one).
 */
public final class SpinnerHelper {
    public static void dismiss(Spinner spinner) {
        try {
            Method method = Spinner.class.getDeclaredMethod("onDetachedFromWindow");
            method.setAccessible(true);
            method.invoke(spinner);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
