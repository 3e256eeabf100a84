/*
 * Holds a base address, a parameter map and an application Context. The base address is normalised
 * to end with a slash, and the Context is taken from the callback only when the callback is a
 * View; otherwise the Context is null.
 */
package app.connection;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;

import java.util.Map;

public final class BaseUrlResolver {

    public final Map parameters;
    public final Context appContext;
    public final String baseUrl;
    public static final Object lock = new Object();

    /**
     * @param callback 若为 View，则取其应用级 Context
     * @param baseUrl 基地址
     * @param parameters 参数
     */
    public BaseUrlResolver(Drawable.Callback callback, String baseUrl, Map parameters) {
        // A null or empty address is kept as given. Otherwise a missing trailing slash is added,
        // so "a/b" becomes "a/b/", while "a/b/" stays unchanged.
        if (!TextUtils.isEmpty(baseUrl) && baseUrl.charAt(baseUrl.length() - 1) != '/') {
            baseUrl += "/";
        }
        this.baseUrl = baseUrl;
        this.parameters = parameters;
        if (!(callback instanceof View)) {
            this.appContext = null;
            return;
        }

        this.appContext = ((View) callback).getContext().getApplicationContext();
    }


}
