package com.lanvedex.client.qqxl;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.lanvedex.client.qqxl.base.view.activity.LaunchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.concurrent.Callable;

import localserver.LocalServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

/**
 * Runs the app's own classes under Robolectric against the server replacement in this JVM.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void startServer() {
        LocalServer.start();
        LocalServer.reset();
    }

    /**
     * ButterKnife turns its click handlers back on from a task on the main looper; run it so that
     * the next test's clicks count.
     */
    @After
    public void finishMainLooper() {
        ShadowLooper.idleMainLooper();
    }

    /**
     * Runs the main looper until the condition holds, so that replies from the server arrive.
     */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (System.currentTimeMillis() < end) {
                ShadowLooper.idleMainLooper();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not reached");
    }

    protected static void idle(long millis) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * The app's start: the launcher activity, then the screen it routes to after its 1.5 s.
     */
    protected static Intent launch() {
        ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class).setup();
        idle(1600);
        Intent next = Shadows.shadowOf(controller.get()).getNextStartedActivity();
        assertNotNull(next);
        return next;
    }

    protected static <T extends Activity> T start(Class<T> clazz, Intent intent) {
        return Robolectric.buildActivity(clazz, intent).setup().get();
    }

    protected static <T extends Activity> T next(Activity from, Class<T> clazz) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        if (!clazz.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + clazz.getSimpleName() + " but got " + intent.getComponent().getClassName());
        }
        return start(clazz, intent);
    }
}
