package app.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class ViewUtils {
    /** Inflates a layout resource with the context of the given view group. */
    public static View inflateView(
            ViewGroup viewGroup, int layoutResId, ViewGroup root, boolean attachToRoot) {
        Context context = viewGroup.getContext();
        return LayoutInflater.from(context).inflate(layoutResId, root, attachToRoot);
    }
}
