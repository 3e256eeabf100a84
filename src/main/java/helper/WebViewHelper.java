package helper;

import android.content.Context;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * The in-app browser's WebView settings and its check of certificates that the system refused.
 */
public final class WebViewHelper {

    /**
     * flags: 1 turns JavaScript on, 2 DOM storage.
     */
    public static void applySettings(WebView webView, int flags) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled((flags & 1) != 0);
        settings.setDomStorageEnabled((flags & 2) != 0);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
    }

    /**
     * One factory per certificate file in the assets; none when no files are named.
     */
    public static List<TrustManagerFactory> loadTrustManagers(Context context, String[] certAssets) {
        List<TrustManagerFactory> factories = new ArrayList<>();
        if (certAssets == null) {
            return factories;
        }
        for (String asset : certAssets) {
            try (InputStream in = context.getAssets().open(asset)) {
                Certificate certificate = CertificateFactory.getInstance("X.509").generateCertificate(in);
                KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                keyStore.load(null, null);
                keyStore.setCertificateEntry(asset, certificate);
                TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                factory.init(keyStore);
                factories.add(factory);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return factories;
    }

    /**
     * Goes on only when the error is an untrusted chain for the right host and one of the loaded
     * factories trusts the page's certificate; otherwise the load is cancelled.
     */
    public static void handleSslError(SslErrorHandler handler, SslError error, List<TrustManagerFactory> factories) {
        X509Certificate certificate = error.getCertificate() != null ? error.getCertificate().getX509Certificate() : null;
        if (certificate != null && factories != null
                && error.getPrimaryError() == SslError.SSL_UNTRUSTED && !error.hasError(SslError.SSL_IDMISMATCH)) {
            for (TrustManagerFactory factory : factories) {
                for (TrustManager manager : factory.getTrustManagers()) {
                    try {
                        ((X509TrustManager) manager).checkServerTrusted(new X509Certificate[]{certificate}, "RSA");
                        handler.proceed();
                        return;
                    } catch (Exception e) {
                        // Not trusted by this one; try the next.
                    }
                }
            }
        }
        handler.cancel();
    }
}
