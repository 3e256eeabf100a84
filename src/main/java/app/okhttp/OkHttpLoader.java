/*
 * Model loader that claims every model. For each request, it casts the model to GlideUrlModel and
 * pairs it with a new OkHttpFetcher on this loader's client, ignoring width, height and options. A
 * model of any other type fails the cast.
 */
package app.okhttp;

import load.Options;

import model.GlideUrlModel;
import model.LoadData;
import model.ModelLoader;

import okhttp3.OkHttpClient;

public final class OkHttpLoader implements ModelLoader {
    public final OkHttpClient client;

    public OkHttpLoader(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public boolean accepts(Object model) {
        return true;
    }

    @Override
    public LoadData buildLoadData(Object model, int width, int height, Options options) {
        GlideUrlModel url = (GlideUrlModel) model;
        return new LoadData(url, new OkHttpFetcher(client, url));
    }
}
