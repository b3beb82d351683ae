/*
 * Base for the app tests. A JVM-wide handler sends the app's https connections to the backend's
 * current port, keeping the path and query of each URL. Each test class gets its own backend,
 * started before its tests and stopped after them. Helpers set and read views, read the latest
 * dialog and the app's preferences, and post forms straight to the backend. await pumps the main
 * looper so that network answers reach the app.
 */
package com.melrelix;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.TextView;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import shop.ShopBackend;

/**
 * Starts the backend stand-in on a free loopback port. It has no certificate for the shop's
 * hosts, so the app's https requests go to it there as plain http, whatever their host.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTest {

    /**
     * This field is read both by the https handler, at connect time, and by the helpers. It stays
     * null until startBackend runs, so an https connection made before then fails with a
     * NullPointerException.
     */
    protected static ShopBackend backend;

    static {
        // The JVM accepts this factory only once; a second call throws an Error, so it is set in a
        // static initializer. Returning null leaves http with the default handler, which is why
        // the forwarded http URL does not loop back here.
        URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new URLStreamHandler() {
            @Override
            protected URLConnection openConnection(URL url) throws IOException {
                return new URL("http", "127.0.0.1", backend.port(), url.getFile()).openConnection();
            }
        });
    }

    @BeforeClass
    public static void startBackend() throws Exception {
        // Port 0 lets the system pick a free port, which port() then reports.
        backend = new ShopBackend(0);
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    /** Runs the main looper, where Volley answers, until the condition holds. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        // Gives up after 500 rounds, about 10 s of real sleeping. idleFor runs main-looper tasks
        // that are due, and the sleep gives background threads real time to post their answers.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out");
    }

    /**
     * Returns null while no dialog has been shown. It expects the dialog's layout to hold
     * R.id.txtMessage and fails with a NullPointerException otherwise.
     */
    protected static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null : ((TextView) dialog.findViewById(R.id.txtMessage)).getText().toString();
    }

    /**
     * Sets the text directly, with no key events.
     */
    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The click listener runs synchronously, inside this call.
     */
    protected static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** What the app keeps in Shared. */
    protected static SharedPreferences kept() {
        // Reads the Robolectric application's preferences, so it sees what the app stored during
        // the current test.
        return RuntimeEnvironment.getApplication().getSharedPreferences("shop", Context.MODE_PRIVATE);
    }

    /** Calls the backend as the web shop would, for what no screen does; returns its answer. */
    protected static String post(String api, String form) throws Exception {
        // Calls the plain http port directly, bypassing the https handler.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + backend.port() + "/" + api).openConnection();
        // Writing a body with output enabled makes HttpURLConnection send a POST.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // Only the HTTP status is checked. A refusal arrives as 200 with success 0, so callers see
        // it only in the returned JSON.
        if (connection.getResponseCode() != 200) {
            fail(api + " answered " + connection.getResponseCode());
        }
        return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }
}
