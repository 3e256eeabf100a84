/*
 * Creates OkHttpLoader instances that share one OkHttpClient. The client is either passed to the
 * constructor or, by default, a lazily built process-wide client. getInternalClient uses
 * double-checked locking on the volatile static field, so concurrent first calls create only one
 * default client.
 */
package app.okhttp;

import model.LoadOptions;
import model.ModelLoader;
import model.ModelLoaderFactory;

import okhttp3.OkHttpClient;

public final class OkHttpLoaderFactory implements ModelLoaderFactory {
    public static volatile OkHttpClient sInternalClient;
    public final OkHttpClient client;

    public OkHttpLoaderFactory() {
        this(getInternalClient());
    }

    private static OkHttpClient getInternalClient() {
        if (sInternalClient == null) {
            synchronized (OkHttpLoaderFactory.class) {
                if (sInternalClient == null) {
                    sInternalClient = new OkHttpClient();
                }
            }
        }
        return sInternalClient;
    }

    public OkHttpLoaderFactory(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public ModelLoader build(LoadOptions multiFactory) {
        // The options are ignored; each call returns a fresh loader over the same client.
        return new OkHttpLoader(client);
    }
}
