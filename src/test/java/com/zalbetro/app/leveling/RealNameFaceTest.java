/*
 * Tests face verification: a dialog collects name and card, the server hands out a token, and the
 * client starts the liveness screen with those values, whose result goes back to the screen that
 * started it. confirm and liveness replay this path, and each test sets up the dialog from MyInfo
 * or from the take-order screen. Results then show up in the store's user, in UserPrefs, and in
 * the success or fail dialog, with result code 177 on success and 178 on refusal. A last test
 * checks on its own that AudioPlayer starts a prompt.
 */
package com.zalbetro.app.leveling;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.widget.EditText;

import com.zalbetro.app.leveling.base.tools.AudioPlayer;
import com.zalbetro.app.leveling.base.tools.UserPrefs;
import com.zalbetro.app.leveling.ui.activity.LivenessActivity;
import com.zalbetro.app.leveling.ui.activity.MyInfoActivity;
import com.zalbetro.app.leveling.ui.activity.SubmitTakeOrderActivity;
import com.zalbetro.app.leveling.ui.widget.RealNameVerifyFailDialog;
import com.zalbetro.app.leveling.ui.widget.RealNameVerifySuccessDialog;
import com.zalbetro.app.leveling.ui.widget.RealnameVerifyDialog;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import server.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RealNameFaceTest extends AppTest {

    private static final String PHONE = "13900000102";
    private static final String CARD = "440301198511114562";

    /**
     * Shared user seeded by loggedIn before each test; tests read or reset its flags directly.
     */
    private Store.User user;

    /**
     * Runs before each test: grants camera and storage and logs the user in. An empty MediaInfo
     * for every source lets the shadow player load any prompt sound without real media.
     */
    @Before
    public void cameraAllowed() {
        shadowOf(RuntimeEnvironment.getApplication())
                .grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        user = loggedIn(PHONE);
        // The host's media player plays the liveness screen's prompt sounds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
    }

    /** Fills RealnameVerifyDialog and confirms; returns the liveness screen's intent once the token came. */
    private static Intent confirm(Activity from, String name, String card) {
        // Works on the last dialog shown, so the caller must have opened RealnameVerifyDialog just
        // before.
        Dialog dialog = lastDialog();
        assertTrue(dialog instanceof RealnameVerifyDialog && dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.et_real_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.et_card_no)).setText(card);
        click(dialog.findViewById(R.id.tv_confirm_verify));
        // One-element array lets the lambda keep the intent; getNextStartedActivity hands each
        // started intent out only once.
        Intent[] started = new Intent[1];
        waitFor("the face token", () -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(LivenessActivity.class.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /** Runs the liveness screen and hands its result back to the caller, as Android would. */
    private static int liveness(Activity caller, Intent intent) {
        // setup runs the screen with the given intent, and it finishes by itself once the server
        // has answered.
        LivenessActivity liveness = Robolectric.buildActivity(LivenessActivity.class, intent).setup().get();
        waitFor("faceAuthCl", liveness::isFinishing);
        int code = shadowOf(liveness).getResultCode();
        // Replays the intent with the liveness screen's code and data, as if it had been started
        // for a result.
        shadowOf(caller).receiveResult(intent, code, shadowOf(liveness).getResultIntent());
        // Runs the work the caller posted while handling the result, so its dialogs and texts are
        // current before asserts.
        shadowOf(caller.getMainLooper()).idle();
        return code;
    }

    @Test
    public void faceVerificationFromMyInfoSetsTheVerifiedFlag() {
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        assertEquals("未认证", text(info.getWindow().getDecorView(), R.id.face_real_name_type));
        click(info.findViewById(R.id.tv_my_face_authentication));
        Intent intent = confirm(info, "李华", CARD);
        assertEquals("李华", intent.getStringExtra("name"));
        assertEquals(CARD, intent.getStringExtra("cardNo"));

        assertEquals(177, liveness(info, intent));
        assertEquals("1", user.verifyNameFlag);
        assertEquals("李华", user.faceName);
        assertEquals(CARD, user.faceCard);
        // The client copies the verified flag into UserPrefs, and the MyInfo row switches its
        // label.
        assertEquals("1", UserPrefs.getVerifyNameFlag());
        assertEquals("已认证", text(info.getWindow().getDecorView(), R.id.face_real_name_type));
    }

    @Test
    public void takeOrderAsksForFaceVerificationAndAReusedTokenFails() {
        // Presets the pay password flag and marks the rule dialog shown, so those prompts do not
        // stand in the way of the take-order request.
        UserPrefs.setPayPasswordFlag("1");
        UserPrefs.markFirstShowRuleDialogShown();
        // 立即接单 without face verification yet: the server answers 9033
        SubmitTakeOrderActivity submit = TakeOrderPayTest.submitScreen(server.store.orders.get(0).id);
        click(submit.findViewById(R.id.fancybtn_take_order_submit));
        waitFor("9033", () -> lastDialog() instanceof RealnameVerifyDialog);
        Intent intent = confirm(submit, "李华", CARD);

        assertEquals(177, liveness(submit, intent));
        Dialog success = lastDialog();
        assertTrue(success instanceof RealNameVerifySuccessDialog);
        assertEquals("姓名：李华", text(success.getWindow().getDecorView(), R.id.tv_real_name));
        assertEquals("身份证：" + CARD, text(success.getWindow().getDecorView(), R.id.tv_card_no));
        click(success.findViewById(R.id.tv_continue));

        // The same token a second time: refused, the fail dialog tells why and its retry starts over.
        user.verifyNameFlag = "0";
        assertEquals(178, liveness(submit, intent));
        Dialog fail = lastDialog();
        assertTrue(fail instanceof RealNameVerifyFailDialog);
        assertEquals("失败原因：认证凭证无效或已使用", text(fail.getWindow().getDecorView(), R.id.tv_failure_reason));
        assertEquals("0", user.verifyNameFlag);
        click(fail.findViewById(R.id.tv_continue));
        // Continue in the fail dialog reopens the input dialog for a fresh attempt.
        assertTrue(lastDialog() instanceof RealnameVerifyDialog && lastDialog().isShowing());
    }

    @Test
    public void invalidCardStaysInTheDialogAndAForgedTokenIsRefused() {
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        click(info.findViewById(R.id.tv_my_face_authentication));
        Dialog dialog = lastDialog();
        ((EditText) dialog.findViewById(R.id.et_real_name)).setText("李华");
        ((EditText) dialog.findViewById(R.id.et_card_no)).setText("440301198511114561");
        click(dialog.findViewById(R.id.tv_confirm_verify));
        assertEquals("身份证最后一位校验码有误！", lastToast());
        assertTrue(dialog.isShowing());

        Intent intent = confirm(info, "李华", CARD);
        // Overwrites the issued token with one the server never handed out.
        intent.putExtra("token", "0123456789abcdef0123456789abcdef");
        assertEquals(178, liveness(info, intent));
        assertTrue(lastDialog() instanceof RealNameVerifyFailDialog);
        assertEquals("0", user.verifyNameFlag);
    }

    @Test
    public void expiredSessionFailsTheVerification() {
        MyInfoActivity info = Robolectric.buildActivity(MyInfoActivity.class).setup().get();
        click(info.findViewById(R.id.tv_my_face_authentication));
        Intent intent = confirm(info, "李华", CARD);
        // The token was issued before the session ends, so only the liveness submission meets the
        // cleared session.
        server.store.tokens.clear();
        assertEquals(178, liveness(info, intent));
        assertEquals("失败原因：登录已失效，请重新登录",
                text(lastDialog().getWindow().getDecorView(), R.id.tv_failure_reason));
    }

    @Test
    public void aPromptPlayedOnceStartsPlaying() {
        MediaPlayer[] created = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((player, shadow) -> created[0] = player);
        // Plays an asset through AudioPlayer outside any screen, and the create listener catches
        // the player it makes.
        new AudioPlayer().playAsset(RuntimeEnvironment.getApplication(), "notice_blink.mp3", false);
        assertTrue(created[0].isPlaying());
    }
}
