/*
 * Fetches a model's URL over OkHttp as an InputStream for a Glide-style image pipeline. loadData
 * builds a request from the model's URL and headers, stores the callback and enqueues the call
 * through Firebase Performance's OkHttp wrapper. The call completes through onResponse or
 * onFailure on this object. A successful body is handed over as a ContentLengthInputStream.
 * cleanup closes that stream and the body and drops the callback, so it belongs after the consumer
 * has finished with the stream.
 */
package app.okhttp;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

import model.GlideUrlModel;

import load.DataSource;
import load.LoadException;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import util.ContentLengthInputStream;
import util.Preconditions2;

public final class OkHttpFetcher implements DataFetcher, Callback {
    public final GlideUrlModel model;
    public DataFetcher.DataCallback callback;
    public final OkHttpClient client;

    public OkHttpFetcher(OkHttpClient client, GlideUrlModel loadData) {
        this.client = client;
        this.model = loadData;
    }

    @Override
    public Class getDataClass() {
        return InputStream.class;
    }

    @Override
    public void cleanup() {
        try {
            // Closes the wrapped stream first, ignoring close errors, then the response body,
            // which covers failed responses that never produced a stream.
            if (stream != null) {
                stream.close();
            }
        } catch (IOException ignored) {
        }
        if (responseBody != null) {
            responseBody.close();
        }
        callback = null;
    }

    public ContentLengthInputStream stream;
    public ResponseBody responseBody;
    /**
     * volatile, so cancel, which reads it once into a local, sees the call assigned in loadData
     * even from another thread.
     */
    public volatile Call call;

    @Override
    public void cancel() {
        Call localCall = call;
        if (localCall != null) {
            localCall.cancel();
        }
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.REMOTE;
    }

    @Override
    public void loadData(Priority priority, DataFetcher.DataCallback callback) {
        Request.Builder requestBuilder = new Request.Builder()
                .url(model.toUrlString());

        Map<String, String> requestHeaders = model.headers.getHeaders();
        // Each model header is added with addHeader, which appends rather than replaces, so names
        // already on the builder keep their earlier values too.
        for (Map.Entry<String, String> headerEntry : requestHeaders.entrySet()) {
            requestBuilder.addHeader(headerEntry.getKey(), headerEntry.getValue());
        }

        Request request = requestBuilder.build();
        // The callback is stored before enqueueing, so it is in place when the asynchronous
        // response arrives.
        this.callback = callback;
        call = client.newCall(request);
        FirebasePerfOkHttpClient.enqueue(call, this);
    }

    @Override
    public void onFailure(Call call, IOException e) {
        callback.onLoadFailed(e);
    }

    @Override
    public void onResponse(Call call, Response response) {
        // The body is kept before the success check, so cleanup can close it for unsuccessful
        // responses as well.
        responseBody = response.body();
        if (response.isSuccessful()) {
            ResponseBody body = responseBody;
            Preconditions2.checkNotNull(body, "Argument must not be null");
            // OkHttp reports -1 here when the response does not state a length.
            long contentLength = body.contentLength();
            InputStream inputStream = responseBody.byteStream();
            stream = new ContentLengthInputStream(inputStream, contentLength);
            callback.onDataReady(stream);
        } else {
            // Non-2xx responses fail with the HTTP message and status code; for example, a 404
            // reports code 404.
            callback.onLoadFailed(new LoadException(
                    response.message(), response.code(), null));
        }
    }
}
