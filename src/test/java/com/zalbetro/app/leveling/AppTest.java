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

import java.util.function.BooleanSupplier;

import server.StubServer;
import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each test gets a fresh replacement server on a free loopback port, with the app pointed at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        System.setProperty(HttpProxyInvocation.SERVER_PROPERTY, server.base());
    }

    @After
    public void stopServer() {
        System.clearProperty(HttpProxyInvocation.SERVER_PROPERTY);
        server.stop();
    }

    /** Runs the main looper until the condition holds (replies arrive on other threads). */
    protected static void waitFor(String what, BooleanSupplier condition) {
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
        fail("timed out waiting for " + what);
    }

    /** A user that exists on the server and is logged in on the app, as after LoginActivity. */
    protected Store.User loggedIn(String phone) {
        Store.User user = server.store.users.get(phone);
        if (user == null) {
            user = server.store.addUser(phone, "e10adc3949ba59abbe56e057f20f883e");
        }
        UserPrefs.setSession(server.store.login(user));
        UserPrefs.setUserAccount(phone);
        UserPrefs.setUserPhone(user.userPhone);
        UserPrefs.setPayPasswordFlag(user.payPassword == null ? "0" : "1");
        UserPrefs.setRealFlag(user.realFlag);
        UserPrefs.setUserPhoneYzFlag(user.userPhoneYzFlag);
        return user;
    }

    /** The code the server "texted" for this purpose (sendType) to this phone. */
    protected String smsCode(String sendType, String phone) {
        return server.store.smsCodes.get(sendType + ":" + phone);
    }

    /** Opens the screen that the activity just started, the way Android would. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    protected static String lastToast() {
        return ShadowToast.getLatestToast() == null ? null
                : ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    protected static Dialog lastDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static void click(View view) {
        assertNotNull(view);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
