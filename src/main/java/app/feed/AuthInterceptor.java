package app.feed;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Adds "Authorization: Basic credential" to every request; credential is already Base64 text.
 */
public final class AuthInterceptor implements Interceptor {
    public final String credential;

    public AuthInterceptor(String credential) {
        this.credential = credential;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder().header("Authorization", "Basic " + this.credential).build());
    }
}
