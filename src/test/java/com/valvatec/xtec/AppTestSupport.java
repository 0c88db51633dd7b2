package com.valvatec.xtec;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rzy.common.http.CacheHolder;
import com.sun.net.httpserver.HttpServer;
import com.valvatec.xtec.backend.BackendServer;
import com.valvatec.xtec.ui.activity.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts a fresh backend stand-in for each test and points the app at it, as the start command does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {

    protected BackendServer server;

    private HttpServer other;

    @Before
    public void startBackend() {
        server = BackendServer.start(0);
        server.pointAppHere();
        CacheHolder.isLogin = false;
        CacheHolder.hasNewMsg = false;
        CacheHolder.userId = null;
        CacheHolder.token = null;
        CacheHolder.sessionId = null;
        CacheHolder.pendingRepairId = null;
    }

    @After
    public void stopBackend() {
        server.stop();
        if (other != null) {
            other.stop(0);
        }
    }

    /** Points the app at a server that answers every request with HTTP 200 and this body; counts them. */
    protected AtomicInteger answerAll(String body) throws IOException {
        AtomicInteger hits = new AtomicInteger();
        if (other != null) {
            other.stop(0);
        }
        other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/", x -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            x.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
            x.getResponseBody().write(bytes);
            x.close();
            hits.incrementAndGet();
        });
        other.start();
        System.setProperty("xtec.server", "http://127.0.0.1:" + other.getAddress().getPort());
        return hits;
    }

    /** Runs the main looper for a while, for answers that change nothing one can wait for. */
    protected static void settle() {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            SystemClock.sleep(25);
        }
    }

    /** Runs the main looper until the condition holds (requests answer from background threads). */
    protected static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Logs the seed user in through the login screen, as a user does. */
    protected static void login() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.et_account)).setText("13800000001");
        ((TextView) activity.findViewById(R.id.et_password)).setText("123456");
        activity.findViewById(R.id.btn_login).performClick();
        waitUntil(() -> CacheHolder.isLogin);
    }

    /** True when a visible view under root shows exactly this text. */
    protected static boolean shows(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected static View content(Activity activity) {
        return activity.getWindow().getDecorView();
    }
}
