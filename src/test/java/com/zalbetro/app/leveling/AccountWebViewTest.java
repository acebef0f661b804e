/*
 * Drives the account feedback web page end to end against the stub server. The test opens the page
 * from the User tab and checks that its URL carries the session token. It then uploads pictures
 * through the page's chooseImage bridge and checks what the server stored. choosePicture plays the
 * whole picker round trip: dialog, pick intent and result. Each upload is therefore confirmed by
 * waiting for server.store.images to grow by one.
 */
package com.zalbetro.app.leveling;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import com.zalbetro.app.leveling.base.tools.UserPrefs;
import com.zalbetro.app.leveling.ui.activity.MainActivity;
import com.zalbetro.app.leveling.ui.activity.WebViewActivity;
import com.zalbetro.app.leveling.ui.fragment.UserFragment;
import com.zalbetro.app.leveling.ui.widget.XWebView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountWebViewTest extends AppTest {

    /** What a page's android.chooseImage(...) starts: the chooser, the gallery, a picked picture. */
    static void choosePicture(WebViewActivity web, XWebView page, String... args) {
        // At least six arguments are needed. args[0] also names the content URI that the picked
        // picture is served from.
        page.chooseImage(args[0], args[1], args[2], args[3], args[4], args[5]);
        waitFor("the picture chooser", () -> lastDialog() != null && lastDialog().isShowing()
                && lastDialog().findViewById(R.id.tv_choice_pic) != null);
        click(lastDialog().findViewById(R.id.tv_choice_pic));
        // Reading the next started-for-result intent consumes it. receiveResult later matches this
        // same intent to route the answer back to the request that started it.
        ShadowActivity.IntentForResult pick = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());

        Uri picture = Uri.parse("content://media/external/images/media/" + args[0]);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // An 8x8 PNG is enough bytes for the content resolver to hand back for the picked URI.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(web.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(web).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picture));
    }

    @Test
    public void pageLoadsFromTheServerAndItsPicturesReachIt() {
        // Granted on the application before the main screen is built, so the picture path runs
        // with the storage permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Store.User me = loggedIn("13100000000");
        // The first stored order is the one the second upload attaches its screenshot to.
        Store.Order order = server.store.orders.get(0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        UserFragment user = AccountLoginTest.tab(main, "User");
        click(user.getView().findViewById(R.id.tv_user_feedback));
        WebViewActivity web = next(main, WebViewActivity.class);
        XWebView page = web.findViewById(R.id.wv_common_webview);

        String url = shadowOf(page).getLastLoadedUrl();
        // The page URL must end with the session token that loggedIn put into UserPrefs.
        assertEquals(server.base() + "dl_feedback/to_my_feedback?appId=YOUR_APP_ID&dlbToken=" + UserPrefs.getSession(), url);
        assertEquals("我要吐槽", text(web.getWindow().getDecorView(), R.id.tv_webview_title));
        assertEquals(View.VISIBLE, web.findViewById(R.id.iv_feed_back_history).getVisibility());

        // A feedback picture belongs to the user the page names; the feedback the form sends keeps it.
        choosePicture(web, page, chooseImageArgs(get(url)));
        // The upload arrives from another thread, so the test waits instead of asserting at once.
        waitFor("the feedback picture", () -> server.store.images.size() == 1);
        Store.Image feedback = server.store.images.get(0);
        assertSame(me, feedback.user);
        // The stored file name must end in ".jpg:" followed by a number with no leading zero, such
        // as "a.jpg:12".
        assertTrue(feedback.file, feedback.file.matches(".+\\.jpg:[1-9]\\d*"));
        waitFor("the success toast", () -> "上传图片成功".equals(lastToast()));
        // submit fetches the page again and posts its form with only content overridden, so the
        // hidden fields go back as the page wrote them.
        assertTrue(submit(get(url), "content", "接单太慢").contains("吐槽已提交"));
        click(web.findViewById(R.id.iv_feed_back_history));
        String list = loadedPage(next(web, WebViewActivity.class));
        // The history list must show the submitted text directly followed by the picture's img
        // tag.
        assertTrue(list, list.contains("接单太慢<img src=\"" + feedback.url + "\">"));

        // Another screen's answer (a failed face check) uploads no picture again.
        web.onActivityResult(161, 178, new Intent().putExtra("reason", "人脸不一致"));
        // An order's screenshot belongs to the order.
        choosePicture(web, page, "1", order.id, "3", "shot1", "", "");
        // The count reaches exactly two, and the second image is the screenshot. This shows that
        // the result with codes 161 and 178 uploaded nothing.
        waitFor("the order picture", () -> server.store.images.size() == 2);
        Store.Image shot = server.store.images.get(1);
        assertSame(order, shot.order);
        // These assertions fix the argument mapping: the second bridge argument picks the order,
        // the third becomes imgType and the fourth becomes imgKey.
        assertEquals("shot1", shot.imgKey);
        assertEquals("3", shot.imgType);
    }
}
