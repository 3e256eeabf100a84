package app.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.crypto.tink.internal.ProtoParametersSerialization;

public abstract class ViewUtils {
    /** Inflates a layout resource with the context of the given view group. */
    public static View inflateView(
            ViewGroup viewGroup, int layoutResId, ViewGroup root, boolean attachToRoot) {
        Context context = viewGroup.getContext();
        return LayoutInflater.from(context).inflate(layoutResId, root, attachToRoot);
    }

    /**
     * True only when the key template's type URL equals keyTypeUrl exactly. A null keyTypeUrl
     * gives false.
     */
    public static boolean matchesTypeUrl(
            ProtoParametersSerialization key, String keyTypeUrl) {
        return key.getKeyTemplate().getTypeUrl().equals(keyTypeUrl);
    }
}
