package com.lanvedex.client.qqxl;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.flyco.dialog.widget.NormalDialog;
import com.lanvedex.client.kernel.utils.CountDownUtil;
import com.lanvedex.client.qqxl.base.view.activity.BindingActivity;
import com.lanvedex.client.qqxl.base.view.activity.ModifyPhoneActivity;
import com.lanvedex.client.qqxl.base.view.activity.PasswordActivity;
import com.lanvedex.client.qqxl.base.view.activity.SettingActivity;
import com.lanvedex.client.qqxl.base.view.activity.VerifiyActivity;
import com.lanvedex.client.qqxl.base.view.activity.VersionActivity;
import com.lanvedex.client.qqxl.base.view.activity.WebActivity;
import com.lanvedex.client.qqxl.base.view.widget.TipEditText;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import localserver.LocalServer;

import static com.lanvedex.client.qqxl.MineTest.finishing;
import static com.lanvedex.client.qqxl.MineTest.row;
import static com.lanvedex.client.qqxl.MineTest.shows;
import static com.lanvedex.client.qqxl.MineTest.signIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Settings (M9) and the account screens it opens: phone (A8), password (A9), linked accounts (A10).
 */
public class SettingTest extends AppTestBase {

    /** The code countdowns are shared by every screen; let none run into the next test. */
    @After
    public void stopCountdowns() throws Exception {
        Field instance = CountDownUtil.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    static void type(Activity activity, int id, String text) {
        View view = activity.findViewById(id);
        EditText edit = view instanceof TipEditText ? ((TipEditText) view).getView() : (EditText) view;
        edit.setText(text);
        idle(10);
    }

    static Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    static String code(final String phone) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return LocalServer.latestCode(phone) != null;
            }
        });
        return LocalServer.latestCode(phone);
    }

    @Test
    public void changePhoneWithCodesToOldAndNewPhone() {
        signIn("13800000001", "abc12345");
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        settings.get().findViewById(R.id.lyt_phone_setting).performClick();
        ShadowActivity.IntentForResult request = Shadows.shadowOf(settings.get()).getNextStartedActivityForResult();
        assertEquals(6, request.requestCode);
        VerifiyActivity verify = start(VerifiyActivity.class, request.intent);
        idle(10);
        assertEquals("138 0000 0001", ((TipEditText) verify.findViewById(R.id.tet_phone)).getText());
        verify.findViewById(R.id.tet_code_btn).performClick();
        type(verify, R.id.tet_code, code("13800000001"));
        verify.findViewById(R.id.btn_submit).performClick();
        waitFor(finishing(verify));

        ModifyPhoneActivity modify = next(verify, ModifyPhoneActivity.class);
        type(modify, R.id.tet_phone, "13900000009");
        TipEditText codeButton = (TipEditText) modify.findViewById(R.id.tet_code_btn);
        assertEquals("获取验证码", codeButton.getText());
        codeButton.performClick();
        String code = code("13900000009");
        waitFor(toast("验证码已发送"));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        type(modify, R.id.tet_code, code);
        modify.findViewById(R.id.btn_submit).performClick();
        waitFor(finishing(modify));

        settings.pause().resume();
        assertEquals("13900000009", ((TextView) settings.get().findViewById(R.id.tv_phone)).getText().toString());
        assertEquals("1", signIn("13900000009", "abc12345").getUid());
        assertNull(signIn("13800000001", "abc12345"));
    }
}
