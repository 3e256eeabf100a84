/*
 * Checks under Robolectric that the launcher entry, run through the real Application, opens
 * SplashActivity and that the splash then starts MainActivity in three ways. It does so on its own
 * after a delay, not at all when it is destroyed first, and at once when its enter layout is
 * clicked. Each test calls AppHost.start first, and endApp calls AppHost.stop after every test.
 */
package com.galmebex.wj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

/** J1: started from the launcher through the real Application, the splash hands over to MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @After
    public void endApp() {
        // JUnit runs this even after a failed test, so each test begins from its own
        // AppHost.start.
        AppHost.stop();
    }

    @Test
    public void launcherReachesMainActivity() throws Exception {
        AppHost.start();
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(wAppApplication.class, app.getClass());
        // getLaunchIntentForPackage resolves the manifest's launcher activity, so the next
        // assertion proves the splash is the entry point.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        Robolectric.buildActivity(SplashActivity.class, launch).setup();
        Intent next = null;
        // Polls up to 80 steps of 100 ms of main-looper time and stops at the first recorded
        // activity start; if none comes, next stays null and the assertion below fails with a
        // NullPointerException.
        for (int i = 0; i < 80 && next == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            next = shadowOf(app).getNextStartedActivity();
        }
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("normal", next.getStringExtra("enterType"));
    }

    @Test
    public void backOnTheSplashOpensNoMainScreen() throws Exception {
        AppHost.start();
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        // Tearing the splash down after one second, then idling eight more, covers the same span
        // the first test polls, so any delayed hand-over must not fire after destroy.
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(8, TimeUnit.SECONDS);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void skipHandsOverAtOnce() throws Exception {
        AppHost.start();
        Application app = RuntimeEnvironment.getApplication();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        // No looper idling follows the click, so the start of MainActivity and the finishing of
        // the splash must both happen synchronously.
        splash.enterLayout.performClick();
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
