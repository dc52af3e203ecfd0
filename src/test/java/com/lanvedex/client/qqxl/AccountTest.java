/*
 * Drives the account screens end to end under Robolectric against LocalServer, whose sent
 * verification codes the tests read back. Each test types into TipEditText fields, clicks, waits
 * for the asynchronous replies, and then checks tip lines, toasts, started intents and the locally
 * saved UserBean. Effects on the server are checked separately by calling LoginApi or
 * BagListMainApi directly through the Reply listener, which waits until its callback runs. Screen
 * starting, waiting and network control come from AppTestBase helpers.
 */
package com.lanvedex.client.qqxl;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.lanvedex.client.core.network.code.HandleCode;
import com.lanvedex.client.core.network.http.RequestManager;
import com.lanvedex.client.kernel.utils.SPUtil;
import com.lanvedex.client.qqxl.bag.model.BagBean;
import com.lanvedex.client.qqxl.bag.request.api.BagListMainApi;
import com.lanvedex.client.qqxl.base.model.UserBean;
import com.lanvedex.client.qqxl.base.request.api.LoginApi;
import com.lanvedex.client.qqxl.base.request.result.UserResult;
import com.lanvedex.client.qqxl.base.view.activity.ForgotPrimaryActivity;
import com.lanvedex.client.qqxl.base.view.activity.HostPrimaryActivity;
import com.lanvedex.client.qqxl.base.view.activity.LoginPrimaryActivity;
import com.lanvedex.client.qqxl.base.view.activity.RegisterInforPrimaryActivity;
import com.lanvedex.client.qqxl.base.view.activity.RegisterPrimaryActivity;
import com.lanvedex.client.qqxl.base.view.activity.SettingActivity;
import com.lanvedex.client.qqxl.base.view.activity.SubjectListActivity;
import com.lanvedex.client.qqxl.base.view.activity.ThreeBindActivity;
import com.lanvedex.client.qqxl.base.view.widget.TipEditText;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;
import java.util.List;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Accounts: log in, register, profile, reset password, WeChat/QQ, subject, log out.
 */
public class AccountTest extends AppTestBase {

    /**
     * USER1 logs in with PWD as uid "1"; USER2 logs in with PWD as uid "2" and, in the code-login
     * test, is taken to the profile screen as a new user.
     */
    static final String USER1 = "13800000001", USER2 = "13800000002", PWD = "abc12345";

    @Test
    public void passwordLoginRefusesAWrongPasswordThenOpensTheHome() {
        LoginPrimaryActivity login = start(LoginPrimaryActivity.class, null);
        // The password field starts hidden; tapping row 1 of the mode list shows it and hides the
        // code layout.
        assertEquals(View.GONE, login.findViewById(R.id.tet_pwd).getVisibility());
        row(login.findViewById(R.id.recyclerview), 1).performClick();
        assertEquals(View.GONE, login.findViewById(R.id.lyt_code).getVisibility());
        type(login, R.id.tet_phone, USER1);
        // A wrong password is answered by the server, so the test waits for the tip instead of
        // reading it at once.
        type(login, R.id.tet_pwd, "abc12399");
        click(login, R.id.btn_submit);
        waitFor(() -> !tip(login, R.id.tet_phone).isEmpty());
        assertEquals("手机号或密码错误", tip(login, R.id.tet_phone));
        // A refused login must leave the app logged out.
        assertFalse(UniApplication.getInstance().hasLogin());

        type(login, R.id.tet_pwd, PWD);
        assertTrue(login.findViewById(R.id.btn_submit).isEnabled());
        click(login, R.id.btn_submit);
        // The home screen is started only after the asynchronous login reply, hence the wait.
        waitFor(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null);
        assertStarted(login, HostPrimaryActivity.class);
        assertEquals("1", UserBean.load().getUserId());
        assertEquals("学员甲", UserBean.load().getNick());
    }

    @Test
    public void codeLoginChecksThePhoneFirstRefusesAWrongCodeAndSendsANewUserToTheProfile() {
        LoginPrimaryActivity login = start(LoginPrimaryActivity.class, null);
        // Ten digits fail the local phone check before any request is sent, so no progress dialog
        // is ever shown.
        type(login, R.id.tet_phone, "1380000000");
        type(login, R.id.tet_code, "123456");
        click(login, R.id.btn_submit);
        assertEquals("请输入正确的电话号码。", tip(login, R.id.tet_phone));
        assertNull(ShadowDialog.getLatestDialog());

        type(login, R.id.tet_phone, USER2);
        assertTrue(login.findViewById(R.id.tet_code_btn).isEnabled());
        click(login, R.id.tet_code_btn);
        waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        String code = LocalServer.latestCode(USER2);
        assertNotNull(code);
        // Once the code is sent, a countdown runs in the button text and the button stays disabled
        // until it ends.
        waitFor(() -> text(login, R.id.tet_code_btn).endsWith("秒后重新获取"));
        assertFalse(login.findViewById(R.id.tet_code_btn).isEnabled());

        // The wrong code is picked to differ from the real one: "000000", unless that is the real
        // code, then "111111".
        type(login, R.id.tet_code, code.equals("000000") ? "111111" : "000000");
        click(login, R.id.btn_submit);
        waitFor(() -> !tip(login, R.id.tet_code).isEmpty());
        assertEquals("验证码错误", tip(login, R.id.tet_code));

        type(login, R.id.tet_code, code);
        click(login, R.id.btn_submit);
        waitFor(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null);
        ShadowActivity.IntentForResult infor = nextStarted(login);
        assertEquals(RegisterInforPrimaryActivity.class.getName(), infor.intent.getComponent().getClassName());
        // Request code 12 opens the profile screen; an OK result from it then leads to the subject
        // list.
        assertEquals(12, infor.requestCode);
        assertEquals("2", infor.intent.getStringExtra("uid"));
        assertEquals(USER2, infor.intent.getStringExtra("tel"));

        // Stands in for the profile screen finishing with RESULT_OK.
        Shadows.shadowOf(login).receiveResult(infor.intent, Activity.RESULT_OK, null);
        assertStarted(login, SubjectListActivity.class);
    }

    @Test
    public void registerRefusesARegisteredPhoneAndTheNewUserCanLogIn() {
        RegisterPrimaryActivity reg = start(RegisterPrimaryActivity.class, null);
        type(reg, R.id.tet_phone, USER1);
        click(reg, R.id.tet_code_btn);
        waitFor(() -> !tip(reg, R.id.tet_phone).isEmpty());
        assertEquals("该号码已被注册", tip(reg, R.id.tet_phone));
        // A refused phone gets no code stored on the server.
        assertNull(LocalServer.latestCode(USER1));

        // A phone not yet registered on the server.
        String phone = "13900000003";
        type(reg, R.id.tet_phone, phone);
        click(reg, R.id.tet_code_btn);
        waitFor(() -> LocalServer.latestCode(phone) != null);
        type(reg, R.id.tet_code, LocalServer.latestCode(phone));
        type(reg, R.id.tet_pwd, "newpass123");
        click(reg, R.id.btn_submit);
        waitFor(() -> Shadows.shadowOf(reg).peekNextStartedActivity() != null);
        ShadowActivity.IntentForResult infor = nextStarted(reg);
        assertEquals(RegisterInforPrimaryActivity.class.getName(), infor.intent.getComponent().getClassName());
        assertEquals(phone, infor.intent.getStringExtra("tel"));
        String uid = infor.intent.getStringExtra("uid");

        // The account made by registration logs in with the new password under the uid sent to the
        // profile screen, and a wrong password is refused.
        assertEquals(uid, login(phone, "newpass123").getUid());
        assertNull(login(phone, "wrongpass1"));
    }

    @Test
    public void profileRefusesAnEmptyNickAndSavesTheNickOnTheServer() {
        signIn(USER2);
        // An empty "path" gives the profile screen no head picture.
        Intent intent = new Intent().putExtra("uid", "2").putExtra("path", "").putExtra("tel", USER2);
        RegisterInforPrimaryActivity infor = start(RegisterInforPrimaryActivity.class, intent);
        assertEquals(USER2, ((TextView) infor.findViewById(R.id.tv_tel)).getText().toString());
        click(infor, R.id.btn_submit);
        // An empty nick is refused locally with a toast, and the screen stays open.
        assertEquals("请输入昵称。", ShadowToast.getTextOfLatestToast());
        assertFalse(infor.isFinishing());

        ((EditText) infor.findViewById(R.id.et_name)).setText("学员乙");
        click(infor, R.id.btn_submit);
        waitFor(infor::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(infor).getResultCode());
        // The nick is checked both in the local UserBean and in the user the server returns.
        assertEquals("学员乙", UserBean.load().getNick());
        assertEquals("学员乙", login(USER2, PWD).getUname());
    }

    @Test
    public void resetPasswordRefusesAWrongCodeAndOnlyTheNewPasswordLogsIn() {
        LoginPrimaryActivity login = start(LoginPrimaryActivity.class, null);
        click(login, R.id.tv_reset);
        ForgotPrimaryActivity forgot = next(login, ForgotPrimaryActivity.class);
        type(forgot, R.id.tet_phone, USER1);
        click(forgot, R.id.tet_code_btn);
        waitFor(() -> LocalServer.latestCode(USER1) != null);
        String code = LocalServer.latestCode(USER1);
        // The same wrong-code choice as in the code-login test.
        type(forgot, R.id.tet_code, code.equals("000000") ? "111111" : "000000");
        type(forgot, R.id.tet_pwd, "reset5678");
        click(forgot, R.id.btn_submit);
        waitFor(() -> !tip(forgot, R.id.tet_code).isEmpty());
        assertEquals("验证码错误", tip(forgot, R.id.tet_code));
        // A failed reset leaves the old password working.
        assertNotNull(login(USER1, PWD));

        type(forgot, R.id.tet_code, code);
        click(forgot, R.id.btn_submit);
        waitFor(() -> Shadows.shadowOf(forgot).peekNextStartedActivity() != null);
        assertStarted(forgot, LoginPrimaryActivity.class);
        assertEquals("密码重置成功，请重新登录", ShadowToast.getTextOfLatestToast());
        // After the reset only the new password logs in.
        assertNull(login(USER1, PWD));
        assertEquals("1", login(USER1, "reset5678").getUid());
    }

    @Test
    public void wechatLoginBindsAPhoneOnceAndThenLogsStraightIn() {
        LoginPrimaryActivity login = start(LoginPrimaryActivity.class, null);
        click(login, R.id.iv_login_wx);
        waitFor(() -> Shadows.shadowOf(login).peekNextStartedActivity() != null);
        ShadowActivity.IntentForResult bindFor = nextStarted(login);
        assertEquals(ThreeBindActivity.class.getName(), bindFor.intent.getComponent().getClassName());
        // A first WeChat login opens the bind screen with request code 13 and an auth_id extra.
        assertEquals(13, bindFor.requestCode);
        assertNotNull(bindFor.intent.getStringExtra("auth_id"));

        // The bind screen is started with the same intent, so it receives the auth_id.
        ThreeBindActivity bind = start(ThreeBindActivity.class, bindFor.intent);
        type(bind, R.id.tet_phone, USER1);
        click(bind, R.id.tet_code_btn);
        waitFor(() -> LocalServer.latestCode(USER1) != null);
        String code = LocalServer.latestCode(USER1);
        type(bind, R.id.tet_code, code.equals("000000") ? "111111" : "000000");
        type(bind, R.id.tet_pwd, PWD);
        click(bind, R.id.btn_submit);
        waitFor(() -> !tip(bind, R.id.tet_code).isEmpty());
        assertEquals("验证码错误", tip(bind, R.id.tet_code));

        type(bind, R.id.tet_code, code);
        click(bind, R.id.btn_submit);
        waitFor(bind::isFinishing);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(bind).getResultCode());
        // A correct code clears the earlier wrong-code tip.
        assertEquals("", tip(bind, R.id.tet_code));
        assertEquals("1", UserBean.load().getUserId());
        Shadows.shadowOf(login).receiveResult(bindFor.intent, Activity.RESULT_OK, null);
        assertStarted(login, HostPrimaryActivity.class);

        // With the local user cleared, the second WeChat login goes straight to the home screen,
        // because the auth is now bound to USER1.
        UserBean.clear();
        LoginPrimaryActivity again = start(LoginPrimaryActivity.class, null);
        click(again, R.id.iv_login_wx);
        waitFor(() -> Shadows.shadowOf(again).peekNextStartedActivity() != null);
        assertStarted(again, HostPrimaryActivity.class);
        assertEquals("1", UserBean.load().getUserId());
    }

    @Test
    public void pickingAGradeSavesTheSubjectAndTheNextStartOpensTheHome() {
        signIn(USER2);
        SubjectListActivity subjects = start(SubjectListActivity.class, null);
        RecyclerView exams = subjects.findViewById(R.id.recycler);
        // Waits for three exams; the first is shown as selected before any tap.
        waitFor(() -> exams.getAdapter().getItemCount() == 3);
        assertEquals("教师资格证", text(subjects, R.id.tv_exam));
        row(exams, 1).performClick();
        assertEquals("会计资格考试", text(subjects, R.id.tv_exam));
        RecyclerView grades = subjects.findViewById(R.id.recycler2);
        View grade = row(grades, 1);
        assertEquals("中级", ((TextView) grade.findViewById(R.id.tv_title)).getText().toString());
        grade.performClick();
        waitFor(() -> Shadows.shadowOf(subjects).peekNextStartedActivity() != null);
        assertStarted(subjects, HostPrimaryActivity.class);

        UserBean user = UserBean.load();
        assertEquals("202", user.getSubject());
        List<Intent> sent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // Picking a grade must also send the subject-change broadcast.
        assertTrue(sent.stream().anyMatch(i -> "com.ectc.client.hcqq.subject.change".equals(i.getAction())));
        assertEquals("202", login(USER2, PWD).getGrade());
        Reply<BagBean[]> bags = new Reply<>();
        RequestManager.getInstance().call(new BagListMainApi(new BagListMainApi.BagListMainParams(), bags, bags));
        // The bag list now follows the new grade, as its first bag's name shows.
        assertEquals("会计基础免费卡包", bags.await()[0].getName());

        // With the guide flag off and a subject saved, launching the app opens the home screen.
        SPUtil.putBoolean("guide", false);
        assertEquals(HostPrimaryActivity.class.getName(), launch().getComponent().getClassName());
    }

    @Test
    public void aGradeThatCannotBeSavedClosesTheProgressDialog() {
        signIn(USER2);
        SubjectListActivity subjects = start(SubjectListActivity.class, null);
        View grade = row(subjects.findViewById(R.id.recycler2), 0);
        // The grade is tapped while offline, so the save fails; the dialog must still close and
        // the screen stay open.
        offline(grade::performClick);
        answered();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(subjects.isFinishing());
    }

    @Test
    public void logoutKeepsOnlyPhoneAndHeadAndOpensTheLogin() {
        signIn(USER1);
        HostPrimaryActivity host = start(HostPrimaryActivity.class, null);
        // Tab 4 is the one whose menu offers the setting item; idle lets the tab switch settle.
        host.setTabShowWithIndex(4);
        idle(100);
        Shadows.shadowOf(host).clickMenuItem(R.id.action_setting);
        ShadowActivity.IntentForResult settingFor = nextStarted(host);
        assertEquals(SettingActivity.class.getName(), settingFor.intent.getComponent().getClassName());
        assertEquals(11, settingFor.requestCode);

        // A cancelled settings result keeps the user logged in.
        Shadows.shadowOf(host).receiveResult(settingFor.intent, Activity.RESULT_CANCELED, null);
        assertTrue(UniApplication.getInstance().hasLogin());

        SettingActivity setting = start(SettingActivity.class, settingFor.intent);
        click(setting, R.id.btn_out);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(setting).getResultCode());
        Intent result = Shadows.shadowOf(setting).getResultIntent();

        SecurityManager old = System.getSecurityManager();
        // Logging out reaches System.exit, so this manager throws on checkExit to keep the test
        // JVM alive; checkPermission is empty so every other check, including restoring the old
        // manager, still passes.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        boolean exitRefused = false;
        try {
            Shadows.shadowOf(host).receiveResult(settingFor.intent, Activity.RESULT_OK, result);
        } catch (SecurityException e) {
            exitRefused = true;
        } finally {
            System.setSecurityManager(old);
        }
        // The exit was attempted, which proves the logout path ran to its end.
        assertTrue(exitRefused);
        UserBean kept = UserBean.load();
        assertEquals(USER1, kept.getPhone());
        // The head picture path is kept along with the phone, while the user id and subject are
        // cleared.
        assertEquals("C:\\pic\\head1.png", kept.getHead());
        assertNull(kept.getUserId());
        assertNull(kept.getSubject());
        assertStarted(host, LoginPrimaryActivity.class);
    }

    // ---- helpers ----

    private static TipEditText tet(Activity a, int id) {
        return (TipEditText) a.findViewById(id);
    }

    private static void type(Activity a, int id, String s) {
        // The text is set on the field inside the TipEditText, not on the wrapper.
        tet(a, id).getView().setText(s);
    }

    /**
     * ButterKnife's click listener takes one click per main-loop turn, so the loop runs first.
     */
    private static void click(Activity a, int id) {
        idle(10);
        // performClick returns true only when a click listener ran, so the assert fails if the
        // view has none.
        assertTrue(a.findViewById(id).performClick());
    }


    private static String text(Activity a, int id) {
        View v = a.findViewById(id);
        // A TipEditText is read through its own getText and any other view as a TextView.
        return v instanceof TipEditText ? ((TipEditText) v).getText() : ((TextView) v).getText().toString();
    }

    /**
     * The tip line under a TipEditText, "" when it is hidden.
     */
    private static String tip(Activity a, int id) {
        // Child 1 is the tip line; a hidden tip reads as "", which lets tests wait for a non-empty
        // tip.
        TextView tip = (TextView) tet(a, id).getChildAt(1);
        return tip.getVisibility() == View.VISIBLE ? tip.getText().toString() : "";
    }

    private static View row(RecyclerView rv, int position) {
        // The row has no holder until the RecyclerView has laid it out, so it is waited for first.
        waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * The reply of one request: the parsed result when the server answers success, else null.
     */
    private static final class Reply<T> implements Response.Listener<T>, Response.ErrorListener {
        boolean done;
        T value;

        @Override
        public void onResponse(T response) {
            // A refused reply stores null, which is how login signals a wrong password.
            value = HandleCode.requestSuccessQuietly() ? response : null;
            done = true;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            // Throws so that a network error is never mistaken for a refusal.
            throw new AssertionError(error);
        }

        T await() {
            // Waits until either callback has set done.
            waitFor(() -> done);
            return value;
        }
    }

    /**
     * Logs in by password through LoginApi; the user the server returns, or null when it refuses.
     */
    private static UserResult login(String phone, String password) {
        Reply<UserResult> reply = new Reply<>();
        RequestManager.getInstance().call(new LoginApi(new LoginApi.LoginParams(phone, password, "2"), reply, reply));
        return reply.await();
    }

    /**
     * Signs in as the login presenter does: LoginApi, then UniApplication.makeUser.
     */
    private static void signIn(String phone) {
        // Fills UniApplication with the user the server returned for PWD.
        UniApplication.getInstance().makeUser(login(phone, PWD));
    }
}
