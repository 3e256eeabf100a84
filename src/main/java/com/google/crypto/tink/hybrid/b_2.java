package com.google.crypto.tink.hybrid;

import android.util.TypedValue;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

/**
 * The text-size screens' setters (R8 placed them here): j and l size a text to a dimension
 * resource, k to a size in sp. The int flags are not used.
 */
public final class b_2 {
    private b_2() {
    }

    public static void j(Fragment fragment, int dimenRes, TextView textView, int flags) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fragment.getResources().getDimension(dimenRes));
    }

    public static void l(Fragment fragment, int dimenRes, TextView textView, int flags) {
        j(fragment, dimenRes, textView, flags);
    }

    public static void k(Fragment fragment, int flags, float sizeSp, TextView textView) {
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
    }
}
