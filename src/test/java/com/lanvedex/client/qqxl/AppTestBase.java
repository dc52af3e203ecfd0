package com.lanvedex.client.qqxl;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.lanvedex.client.kernel.utils.CountDownUtil;
import com.lanvedex.client.qqxl.base.view.activity.LaunchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import butterknife.internal.DebouncingOnClickListener;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.lanvedex.client.core.network.code.HandleCode;
import com.lanvedex.client.core.network.http.RequestManager;
import com.lanvedex.client.qqxl.base.request.api.LoginApi;
import com.lanvedex.client.qqxl.base.request.result.UserResult;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

/**
 * Runs the app's own classes under Robolectric against the server replacement in this JVM.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void startServer() throws Exception {
        LocalServer.start();
        LocalServer.reset();
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.set(null, true);
        // The code countdowns are shared by every screen; let none run into this test.
        Field countDowns = CountDownUtil.class.getDeclaredField("instance");
        countDowns.setAccessible(true);
        countDowns.set(null, null);
        // Replies an earlier test left on its main looper are never handled; forget them.
        Set<?> requests = inFlight();
        synchronized (requests) {
            requests.clear();
        }
    }

    /**
     * ButterKnife turns its click handlers back on from a task on the main looper; run it so that
     * the next test's clicks count (and start each test with them on).
     */
    @After
    public void finishMainLooper() throws Exception {
        idle(100);
        // A code countdown goes on on its own thread; let it tell no screen of this test later.
        Field countDowns = CountDownUtil.class.getDeclaredField("instance");
        countDowns.setAccessible(true);
        Object running = countDowns.get(null);
        if (running != null) {
            Field handlers = CountDownUtil.class.getDeclaredField("handlers");
            handlers.setAccessible(true);
            synchronized (running) {
                ((Map<?, ?>) handlers.get(running)).clear();
            }
        }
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

    /**
     * Runs the main looper until every request sent so far has had its reply handled, as a user
     * waits for a screen to finish loading before tapping it (replies may come in any order).
     */
    protected static void answered() {
        waitFor(() -> {
            Set<?> requests = inFlight();
            synchronized (requests) {
                return requests.isEmpty();
            }
        });
    }

    /** The requests the queue has sent and not yet answered on the main looper. */
    private static Set<?> inFlight() throws Exception {
        Field queue = RequestManager.class.getDeclaredField("mRequestQueue");
        queue.setAccessible(true);
        Field current = RequestQueue.class.getDeclaredField("current");
        current.setAccessible(true);
        return (Set<?>) current.get(queue.get(RequestManager.getInstance()));
    }

    /** Runs the step with the app pointed at a closed port, so that the calls it sends fail. */
    protected static void offline(Runnable step) {
        String url = System.getProperty("server_url", "");
        System.setProperty("server_url", "http://localhost:1");
        try {
            step.run();
        } finally {
            System.setProperty("server_url", url);
        }
    }

    /** Runs the step while the server replacement holds back its replies; they come after it. */
    protected static void replyLater(Runnable step) throws Exception {
        Field lock = LocalServer.class.getDeclaredField("LOCK");
        lock.setAccessible(true);
        synchronized (lock.get(null)) {
            step.run();
        }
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
        return assertStarted(controller.get(), null);
    }

    /**
     * The newest screen started, or null. Robolectric keeps each start on two lists, one with the
     * request code; both copies are taken so that a later look sees only newer screens.
     */
    protected static ShadowActivity.IntentForResult nextStarted(Activity from) {
        Shadows.shadowOf(from).getNextStartedActivity();
        return Shadows.shadowOf(from).getNextStartedActivityForResult();
    }

    protected static <T extends Activity> T start(Class<T> clazz, Intent intent) {
        return Robolectric.buildActivity(clazz, intent).setup().get();
    }

    /**
     * The newest screen that `from` started, of the class unless it is null, without starting it.
     */
    protected static Intent assertStarted(Activity from, Class<? extends Activity> clazz) {
        ShadowActivity.IntentForResult started = nextStarted(from);
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), started);
        if (clazz != null) {
            assertEquals(clazz.getName(), started.intent.getComponent().getClassName());
        }
        return started.intent;
    }

    protected static <T extends Activity> T next(Activity from, Class<T> clazz) {
        return start(clazz, assertStarted(from, clazz));
    }

    /** Signs in as the login presenter does: LoginApi, then UniApplication.makeUser. */
    protected static UserResult signIn(String phone, String password) {
        final boolean[] done = {false};
        final UserResult[] user = {null};
        RequestManager.getInstance().call(new LoginApi(new LoginApi.LoginParams(phone, password, "2"),
                new Response.Listener<UserResult>() {
                    @Override
                    public void onResponse(UserResult response) {
                        if (HandleCode.requestSuccessQuietly()) {
                            UniApplication.getInstance().makeUser(response);
                            user[0] = response;
                        }
                        done[0] = true;
                    }
                }, null));
        waitFor(() -> done[0]);
        return user[0];
    }
}
