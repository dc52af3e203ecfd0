/*
 * Robolectric tests for the settings screen and the account screens it opens. The tests follow
 * each step from the UI to the local server and back. Verification codes are read from LocalServer
 * through code. Typing goes through type, which handles both plain EditText and TipEditText. Every
 * change is confirmed by signing in again: new credentials must work and old ones must fail. Other
 * tests check local refusals, server refusals, progress dialogs that close on failure, account
 * linking, the version list with its update offer, the theme picker and sign-out. The tests rely
 * on the helpers shared from MineTest.
 */
package com.lanvedex.client.qqxl;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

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
import org.junit.Before;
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
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Settings and the account screens it opens: phone, password, linked accounts.
 */
public class SettingTest extends AppTestBase {

    static void type(Activity activity, int id, String text) {
        View view = activity.findViewById(id);
        // A TipEditText wraps its EditText, which getView reaches; any other id must be an
        // EditText itself.
        EditText edit = view instanceof TipEditText ? ((TipEditText) view).getView() : (EditText) view;
        edit.setText(text);
        // The short idle lets work queued by the text change run before the next step.
        idle(10);
    }

    static boolean clickText(View view, String text) {
        // Depth-first search that clicks the first TextView whose text matches exactly. It returns
        // performClick's result, or false when no view matches.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (clickText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    static Callable<Boolean> toast(final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // A null latest toast never equals the text, so the condition stays false until a
                // matching toast appears.
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        };
    }

    static String code(final String phone) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The code is readable only after the server has handled the send request, so the
                // test polls until one is recorded for this phone.
                return LocalServer.latestCode(phone) != null;
            }
        });
        return LocalServer.latestCode(phone);
    }

    @Test
    public void changePhoneWithCodesToOldAndNewPhone() {
        signIn("13800000001", "abc12345");
        // The controller is kept so that a later pause and resume can make the same settings
        // screen refresh the phone it shows.
        ActivityController<SettingActivity> settings = Robolectric.buildActivity(SettingActivity.class).setup();
        settings.get().findViewById(R.id.lyt_phone_setting).performClick();
        ShadowActivity.IntentForResult request = nextStarted(settings.get());
        assertEquals(6, request.requestCode);
        VerifiyActivity verify = start(VerifiyActivity.class, request.intent);
        idle(10);
        // The signed-in phone is shown in 3-4-4 groups.
        assertEquals("138 0000 0001", ((TipEditText) verify.findViewById(R.id.tet_phone)).getText());
        verify.findViewById(R.id.tet_code_btn).performClick();
        type(verify, R.id.tet_code, code("13800000001"));
        verify.findViewById(R.id.btn_submit).performClick();
        waitFor(finishing(verify));

        // Once the old phone is verified, ModifyPhoneActivity opens next.
        ModifyPhoneActivity modify = next(verify, ModifyPhoneActivity.class);
        type(modify, R.id.tet_phone, "13900000009");
        TipEditText codeButton = (TipEditText) modify.findViewById(R.id.tet_code_btn);
        assertEquals("获取验证码", codeButton.getText());
        codeButton.performClick();
        String code = code("13900000009");
        waitFor(toast("验证码已发送"));
        // The progress dialog of the code request must be closed once the sent toast appears.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        type(modify, R.id.tet_code, code);
        modify.findViewById(R.id.btn_submit).performClick();
        waitFor(finishing(modify));

        // Resuming makes settings read the changed phone again.
        settings.pause().resume();
        assertEquals("13900000009", ((TextView) settings.get().findViewById(R.id.tv_phone)).getText().toString());
        // The account keeps uid "1" under the new phone, and the old phone no longer signs in.
        assertEquals("1", signIn("13900000009", "abc12345").getUid());
        assertNull(signIn("13800000001", "abc12345"));
    }

    @Test
    public void changePasswordThenTheNewOneLogsIn() {
        signIn("13800000002", "abc12345");
        SettingActivity settings = start(SettingActivity.class, new Intent());
        settings.findViewById(R.id.lyt_password).performClick();
        PasswordActivity password = next(settings, PasswordActivity.class);
        type(password, R.id.et_password_old, "abc12345");
        type(password, R.id.et_password, "new2pass88");
        type(password, R.id.et_repassword, "new2pass88");
        password.findViewById(R.id.btn_submit).performClick();
        waitFor(finishing(password));
        assertEquals("2", signIn("13800000002", "new2pass88").getUid());
        assertNull(signIn("13800000002", "abc12345"));
    }

    @Test
    public void linkWeChatAndQqAndSettingsShowsBothNames() {
        signIn("13800000001", "abc12345");
        SettingActivity settings = start(SettingActivity.class, new Intent());
        String[] names = new String[2];
        int[] rows = {R.id.lyt_wx_setting, R.id.lyt_qq_setting};
        String[] shown = {"已绑定微信账号：", "已绑定QQ账号："};
        // Pass 0 links WeChat and pass 1 links QQ; both labels come from the same-index arrays.
        for (int i = 0; i < 2; i++) {
            settings.findViewById(rows[i]).performClick();
            final BindingActivity binding = next(settings, BindingActivity.class);
            answered();
            waitFor(shows(binding, R.id.tv_submit, i == 0 ? "绑定微信帐号" : "绑定QQ帐号"));
            binding.findViewById(R.id.tv_submit).performClick();
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return ((TextView) binding.findViewById(R.id.tv_submit)).getText().toString().equals("更换绑定帐号");
                }
            });
            assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
            // The name row shows the prefix followed by the account name. Cutting off the prefix's
            // length, 8 characters for either prefix, leaves just the name.
            names[i] = ((TextView) binding.findViewById(R.id.tv_name)).getText().toString().substring(shown[i].length());
            assertTrue(names[i].startsWith(i == 0 ? "微信用户" : "QQ用户"));
        }
        // A fresh settings screen asks the server for both names.
        UniApplication.getInstance().getUserInfo().setWxname("");
        UniApplication.getInstance().getUserInfo().setQqname("");
        SettingActivity again = start(SettingActivity.class, new Intent());
        waitFor(shows(again, R.id.tv_wx, names[0]));
        assertEquals(names[1], ((TextView) again.findViewById(R.id.tv_qq)).getText().toString());
    }

    @Test
    public void settingsItemsAndVersions() {
        signIn("13800000001", "abc12345");
        SettingActivity settings = start(SettingActivity.class, new Intent());
        settings.findViewById(R.id.lyt_praise).performClick();
        // Praise opens the market page for this app's own package.
        assertEquals(Uri.parse("market://details?id=" + settings.getPackageName()),
                nextStarted(settings).intent.getData());
        idle(10); // ButterKnife takes the next click after a frame
        settings.findViewById(R.id.lyt_about).performClick();
        assertEquals("about", next(settings, WebActivity.class).getIntent().getStringExtra("type"));
        idle(10);
        settings.findViewById(R.id.lyt_version).performClick();
        VersionActivity versions = next(settings, VersionActivity.class);
        final RecyclerView list = (RecyclerView) versions.findViewById(R.id.recycler);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The version list must hold exactly two versions from the server.
                return list.getAdapter().getItemCount() == 2;
            }
        });
        View version = row(list, 1);
        assertEquals("1", ((TextView) version.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("首个版本：卡包学习、闯关练习、错题本。", ((TextView) version.findViewById(R.id.tv_content)).getText().toString());
        // Row 0 is the newest version; when the installed one matches it, the row says it is
        // already the latest.
        assertEquals("已经是最新版本", ((TextView) row(list, 0).findViewById(R.id.tv_now)).getText().toString());
        idle(10);
        settings.findViewById(R.id.lyt_bg).performClick();
        // Choosing row 2 in the background dialog must set the theme color 0xffeff8ff.
        row((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.recycler), 2).performClick();
        assertEquals(0xffeff8ff, UniApplication.getInstance().getThemeColor());
        idle(10);
        settings.findViewById(R.id.btn_out).performClick();
        assertTrue(settings.isFinishing());
        // Sign-out finishes settings with a result intent whose "quit" extra is true.
        assertTrue(Shadows.shadowOf(settings).getResultIntent().getBooleanExtra("quit", false));

        // An older installed version: the check offers the newest, and the update opens its address.
        PackageInfo installed = Shadows.shadowOf(settings.getPackageManager()).getInternalMutablePackageInfo(settings.getPackageName());
        // Setting the installed versionCode to 0 makes the server's newest version count as newer,
        // so its update button appears.
        installed.versionCode = 0;
        final VersionActivity older = start(VersionActivity.class, new Intent());
        final RecyclerView list2 = (RecyclerView) older.findViewById(R.id.recycler);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Both conditions are checked again on every poll, and row lays the list out again
                // each time.
                return list2.getAdapter().getItemCount() == 2
                        && row(list2, 0).findViewById(R.id.btn_update).getVisibility() == View.VISIBLE;
            }
        });
        row(list2, 0).findViewById(R.id.btn_update).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The confirm button is found by its text inside the dialog.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定");
        Intent browser = nextStarted(older).intent;
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().endsWith("/download/app.apk"));
    }

    /**
     * Each refusal below is checked in a fixed order. Every later input changes only what the
     * earlier step needs, so each submit reaches one new check.
     */
    @Test
    public void passwordChangeRefusesWrongOldPasswordAndBadNewOne() {
        signIn("13800000002", "abc12345");
        PasswordActivity password = start(PasswordActivity.class, new Intent());
        type(password, R.id.et_password_old, "abc12345");
        // A 6-character password is too short, so it is refused before the repeat field matters.
        type(password, R.id.et_password, "short1");
        password.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入8~20位包含字母和数字的密码。", ShadowToast.getTextOfLatestToast());
        idle(10);
        type(password, R.id.et_password, "new2pass88");
        type(password, R.id.et_repassword, "new2pass89");
        password.findViewById(R.id.btn_submit).performClick();
        assertEquals("两次输入密码要一致。", ShadowToast.getTextOfLatestToast());
        idle(10);
        // A wrong old password passes every local check, so the refusal comes from the server.
        type(password, R.id.et_password_old, "wrong123x");
        type(password, R.id.et_repassword, "new2pass88");
        password.findViewById(R.id.btn_submit).performClick();
        waitFor(toast("原密码错误"));
        assertFalse(password.isFinishing());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The account still signs in with the unchanged old password.
        assertNotNull(signIn("13800000002", "abc12345"));
        // A change that cannot reach the server closes its progress dialog as well.
        idle(10);
        // The method reference is bound now, and offline runs the click with the server
        // unreachable.
        offline(password.findViewById(R.id.btn_submit)::performClick);
        answered();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void theCodeButtonStaysOffWhileItsCountdownRuns() {
        // No sign-in is needed, because the phone is typed in by hand.
        VerifiyActivity verify = start(VerifiyActivity.class, new Intent());
        type(verify, R.id.tet_phone, "13800000001");
        View button = verify.findViewById(R.id.tet_code_btn);
        button.performClick();
        waitFor(() -> ((TipEditText) button).getText().endsWith("秒后重新获取"));
        ((TipEditText) verify.findViewById(R.id.tet_phone)).getView().setText("13800000002");
        assertFalse(button.isEnabled());
    }

    @Test
    public void phoneChangeRefusesWrongCodeAndAPhoneInUse() {
        signIn("13800000001", "abc12345");
        // Type 6 matches the request code that settings uses for the phone screen.
        Intent old = new Intent().putExtra("type", 6);
        VerifiyActivity verify = start(VerifiyActivity.class, old);
        idle(10);
        verify.findViewById(R.id.tet_code_btn).performClick();
        // The code typed always differs from the sent one: "111111" if the server sent "000000",
        // otherwise "000000".
        type(verify, R.id.tet_code, "000000".equals(code("13800000001")) ? "111111" : "000000");
        verify.findViewById(R.id.btn_submit).performClick();
        waitFor(toast("验证码错误"));
        assertFalse(verify.isFinishing());

        ModifyPhoneActivity modify = start(ModifyPhoneActivity.class, new Intent());
        // This phone already belongs to the second seed account, so the server refuses the change.
        type(modify, R.id.tet_phone, "13800000002");
        modify.findViewById(R.id.tet_code_btn).performClick();
        type(modify, R.id.tet_code, code("13800000002"));
        modify.findViewById(R.id.btn_submit).performClick();
        waitFor(toast("该手机号已被其他账号使用"));
        assertFalse(modify.isFinishing());
        // The failed change left user 1's phone alone.
        assertEquals("1", signIn("13800000001", "abc12345").getUid());
    }

    @Test
    public void anAccountLinkedToAnotherUserIsNotLinkedAgain() {
        signIn("13800000001", "abc12345");
        // Type "0" opens the WeChat binding, as its button label shows.
        final BindingActivity first = start(BindingActivity.class, new Intent().putExtra("type", "0"));
        answered();
        waitFor(shows(first, R.id.tv_submit, "绑定微信帐号"));
        first.findViewById(R.id.tv_submit).performClick();
        waitFor(shows(first, R.id.tv_submit, "更换绑定帐号"));

        signIn("13800000002", "abc12345");
        // Clearing toasts stops the first user's success toast from failing the final check.
        ShadowToast.reset();
        BindingActivity second = start(BindingActivity.class, new Intent().putExtra("type", "0"));
        answered();
        waitFor(shows(second, R.id.tv_submit, "绑定微信帐号"));
        second.findViewById(R.id.tv_submit).performClick();
        idle(10);
        // The wait ends when the progress dialog closes, after the server has answered the second
        // link attempt.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !ShadowDialog.getLatestDialog().isShowing();
            }
        });
        // The second user stays unbound, and no success toast appeared.
        assertEquals("暂未绑定微信帐号", ((TextView) second.findViewById(R.id.tv_name)).getText().toString());
        assertFalse("绑定成功".equals(ShadowToast.getTextOfLatestToast()));
    }
}
