package com.galmebex.wj;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * What Android does around the app that Robolectric leaves out: the manifest's normal permissions
 * are granted, the content providers the manifest declares are started (FirebaseInitProvider among
 * them), and the stand-in news server (stubs/server)
 * runs on the port the build's proxy setting names, unless one already listens there. The server is
 * stopped when the JVM exits.
 */
public final class AppHost {
    private static Process server;

    public static void start() throws Exception {
        app.db.ChannelDatabase.instance = null; // each test is a new process, which opens wj.db anew
        app.player.SharedMediaPlayer.instance = null; // and makes its media player anew
        Application app = RuntimeEnvironment.getApplication();
        // The manifest's normal permissions, which Android grants at install.
        shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE, android.Manifest.permission.WAKE_LOCK);
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers == null ? new ProviderInfo[0] : providers) {
            Robolectric.setupContentProvider(Class.forName(provider.name).asSubclass(android.content.ContentProvider.class), provider.authority);
        }
        startServer();
    }

    /** Starts the app from its launcher and returns the MainActivity the splash hands over to. */
    public static MainActivity launchMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        return launchMain(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** Starts the app with this intent (the launcher's or a link's) at the activity the manifest resolves it to. */
    public static MainActivity launchMain(Intent intent) throws Exception {
        start();
        ShadowChoreographer.setPaused(true); // the headline ticker animates for ever
        Application app = RuntimeEnvironment.getApplication();
        String target = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY).activityInfo.name;
        Robolectric.buildActivity(Class.forName(target).asSubclass(Activity.class), intent).setup();
        Intent main = null;
        for (int i = 0; i < 80 && main == null; i++) {
            idle(100);
            main = shadowOf(app).getNextStartedActivity();
        }
        return Robolectric.buildActivity(MainActivity.class, main).setup().get();
    }

    /**
     * Ends a test as the end of the app's process would: its windows close at once, so what its
     * background work still posts to the main thread lays out no view while the next test starts.
     */
    public static void stop() {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            windows.removeView(windows.getRootView(name), true);
        }
    }

    /** Lets the main looper run for that long, with real time for the app's background tasks. */
    public static void idle(int millis) throws InterruptedException {
        Thread.sleep(millis / 4);
        shadowOf(Looper.getMainLooper()).idleFor(millis, TimeUnit.MILLISECONDS);
    }

    /** A finger's tap at the centre of the view, sent through its window as touch events. */
    public static void tap(View view) throws InterruptedException {
        float x = box(view).exactCenterX();
        float y = box(view).exactCenterY();
        long now = SystemClock.uptimeMillis();
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.getRootView().dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(100);
    }

    /** Where a view lies in its window. */
    public static Rect box(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** The texts shown under a view, in order. */
    public static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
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
