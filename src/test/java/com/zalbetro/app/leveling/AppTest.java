/*
 * Base for the Robolectric tests. Each test starts a StubServer on port 0 and points the app at it
 * through a system property, which is cleared again afterwards. Helpers let tests act as a user
 * would: they seed a logged-in user in both the server store and UserPrefs, click views and drain
 * the main looper, follow started activities, and wait for replies from server threads. They also
 * fetch or post the server's web pages over real HTTP the way a browser does.
 */
package com.zalbetro.app.leveling;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zalbetro.app.leveling.base.tools.UserPrefs;
import com.zalbetro.app.leveling.service.http.HttpProxyInvocation;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.StubServer;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test gets a fresh replacement server on a free loopback port, with the app pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * Replaced before each test, so server.store starts fresh every time.
     */
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system choose a free port, and base() reports the address that results.
        server = StubServer.start(0);
        // Set before any screen is built, so the app's HTTP layer reads the stub's address.
        System.setProperty(HttpProxyInvocation.SERVER_PROPERTY, server.base());
    }

    @After
    public void stopServer() {
        // Cleared so the property does not outlive this test's server.
        System.clearProperty(HttpProxyInvocation.SERVER_PROPERTY);
        server.stop();
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    protected static void waitFor(String what, BooleanSupplier condition) {
        // Ten-second budget. Each pass first drains the main looper, so replies posted from
        // network threads are handled before the condition is checked. It then sleeps 20 ms.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        // fail throws, so a condition that never holds ends the test with the description in the
        // message.
        fail("timed out waiting for " + what);
    }

    /** A user that exists on the server and is logged in on the app, as after LoginActivity. */
    protected Store.User loggedIn(String phone) {
        // Reuses a user already in the store, which lets a test change a user and then log in as
        // it. Otherwise a new user is added.
        Store.User user = server.store.users.get(phone);
        if (user == null) {
            user = server.store.addUser(phone, "e10adc3949ba59abbe56e057f20f883e");
        }
        // The session comes from the server's own login, so the app holds a token the server
        // accepts.
        UserPrefs.setSession(server.store.login(user));
        UserPrefs.setUserAccount(phone);
        UserPrefs.setUserPhone(user.userPhone);
        // A null server pay password maps to flag "0"; any other value maps to "1".
        UserPrefs.setPayPasswordFlag(user.payPassword == null ? "0" : "1");
        UserPrefs.setRealFlag(user.realFlag);
        UserPrefs.setUserPhoneYzFlag(user.userPhoneYzFlag);
        return user;
    }

    /** The code the server "texted" for this purpose (sendType) to this phone. */
    protected String smsCode(String sendType, String phone) {
        // Codes are keyed by "sendType:phone", for example "80:13800000051".
        return server.store.smsCodes.get(sendType + ":" + phone);
    }

    /** Opens the screen that the activity just started, the way Android would. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Takes and removes the next started intent, so two calls in a row look at two different
        // starts.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The screen is built with that intent, so its extras reach it as they would on a device.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    protected static String lastToast() {
        // Works only for toasts whose view is a TextView. With no toast shown yet it returns null.
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    protected static Dialog lastDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static void click(View view) {
        assertNotNull(view);
        view.performClick();
        // Idling runs whatever the click posted to the main thread before the caller looks at the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The page at url, as a browser gets it (spaces and non-ASCII characters percent-encoded as UTF-8). */
    protected static String get(String url) {
        StringBuilder sent = new StringBuilder();
        for (byte b : url.getBytes(StandardCharsets.UTF_8)) {
            // Java bytes are signed, so every non-ASCII UTF-8 byte is negative and fails b > ' ';
            // b & 0xff prints it unsigned. For example, "a b" becomes "a%20b" and "é" (C3 A9)
            // becomes "%C3%A9". An existing "%" passes through unchanged.
            sent.append(b > ' ' && b < 127 ? String.valueOf((char) b) : String.format("%%%02X", b & 0xff));
        }
        return fetch(sent.toString(), null);
    }

    /** The page the screen's web view (wv_common_webview) loaded, as a browser gets it. */
    protected static String loadedPage(Activity screen) {
        return get(shadowOf((android.webkit.WebView) screen.findViewById(R.id.wv_common_webview)).getLastLoadedUrl());
    }

    /** Posts the page's form as a browser would: its inputs as they are, with the typed name/value pairs. */
    protected static String submit(String page, String... typed) {
        Matcher action = Pattern.compile("<form method=\"post\" action=\"([^\"]+)\"").matcher(page);
        // Only the first matching form on the page is posted.
        assertTrue("no form on " + page, action.find());
        Map<String, String> fields = new LinkedHashMap<>();
        Matcher input = Pattern.compile("<input (?:type=\"hidden\" )?name=\"([^\"]+)\" value=\"([^\"]*)\"").matcher(page);
        while (input.find()) {
            // Every matched input is sent, hidden or not, and the LinkedHashMap keeps them in page
            // order.
            fields.put(input.group(1), unescape(input.group(2)));
        }
        // typed comes in name/value pairs, so an odd count throws on the missing value. A typed
        // name already on the form replaces that value in place; a new name is appended at the
        // end.
        for (int i = 0; i < typed.length; i += 2) {
            fields.put(typed[i], typed[i + 1]);
        }
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(field.getKey(), StandardCharsets.UTF_8))
                    .append('=').append(URLEncoder.encode(field.getValue(), StandardCharsets.UTF_8));
        }
        // The action is opened with new URL, so it must be absolute. A relative action throws
        // MalformedURLException, which fetch wraps.
        return fetch(action.group(1), form.toString());
    }

    /** The arguments of the page's android.chooseImage(...) bridge call. */
    protected static String[] chooseImageArgs(String page) {
        // The lazy match stops at the first "')", so no argument may contain that sequence.
        Matcher call = Pattern.compile("android\\.chooseImage\\('(.*?)'\\)").matcher(page);
        assertTrue("no picture upload on " + page, call.find());
        // Limit -1 keeps trailing empty arguments. For example, "1','x','','" splits into "1",
        // "x", "", "". Without it, the empty values at the end would be dropped and
        // choosePicture's args[5] would throw.
        String[] args = call.group(1).split("','", -1);
        for (int i = 0; i < args.length; i++) {
            args[i] = unescape(args[i]);
        }
        return args;
    }

    private static String unescape(String html) {
        // "&amp;" is replaced last, so "&amp;lt;" decodes to "&lt;" rather than "<".
        return html.replace("&quot;", "\"").replace("&#39;", "'").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
    }

    private static String fetch(String url, String form) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            // Setting doOutput makes HttpURLConnection send a POST; without a form the request
            // stays a GET.
            if (form != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            // Connection failures and error statuses are rethrown unchecked with the URL as the
            // message. getInputStream throws on HTTP error codes.
            throw new IllegalStateException(url, e);
        }
    }
}
