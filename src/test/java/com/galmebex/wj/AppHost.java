package com.galmebex.wj;

import android.app.Application;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.Socket;

/**
 * What Android does around the app that Robolectric leaves out: the content providers the manifest
 * declares are started (FirebaseInitProvider among them), and the stand-in news server (stubs/server)
 * runs on the port the build's proxy setting names, unless one already listens there. The server is
 * stopped when the JVM exits.
 */
public final class AppHost {
    private static Process server;

    public static void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(android.content.ContentProvider.class), provider.authority);
        }
        startServer();
    }

    private static synchronized void startServer() throws Exception {
        int port = Integer.parseInt(System.getProperty("https.proxyPort", "8765"));
        if (server != null || listening(port)) {
            return;
        }
        String certs = new File(System.getProperty("javax.net.ssl.trustStore", "target/stub-certs/x")).getParent();
        server = new ProcessBuilder("python3", "stubs/server/server.py", "--port", String.valueOf(port), "--certs", certs)
                .redirectErrorStream(true).redirectOutput(new File(certs, "../stub-server.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        for (int i = 0; i < 100 && !listening(port); i++) {
            Thread.sleep(100);
        }
    }

    private static boolean listening(int port) {
        try (Socket socket = new Socket("127.0.0.1", port)) {
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
