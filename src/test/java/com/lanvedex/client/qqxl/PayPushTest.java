/*
 * Robolectric tests for the pay flow started from a course web page, the comment and chat input
 * that returns text to the page, and JPush broadcasts. coursePage signs in and opens the page. The
 * tests then call the page's onPay, onComment and onChat directly and read back what the page
 * evaluated through lastJs. They check that unpaid results show a failure screen and that no
 * pay-flag broadcast goes out, which payflagSent finds by scanning recorded broadcasts. push sends
 * JPush actions as app broadcasts, which either open a screen or sign the user out when another
 * device's uuid arrives.
 */
package com.lanvedex.client.qqxl;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvedex.client.core.Constants;
import com.lanvedex.client.core.utils.StringUtils;
import com.lanvedex.client.qqxl.base.view.activity.AliPayEntryActivity;
import com.lanvedex.client.qqxl.base.view.activity.DissCommentActivity;
import com.lanvedex.client.qqxl.base.view.activity.DissWebActivity;
import com.lanvedex.client.qqxl.base.view.activity.DissWebOrderActivity;
import com.lanvedex.client.qqxl.base.view.activity.HostPrimaryActivity;
import com.lanvedex.client.qqxl.base.view.activity.LoginPrimaryActivity;
import com.lanvedex.client.qqxl.base.view.activity.MessageActivity;
import com.lanvedex.client.qqxl.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * In-page pay and its result screens, the comment input, and push.
 */
public class PayPushTest extends AppTestBase {

    /**
     * The broadcast action that payflagSent searches for.
     */
    static final String PAYFLAG = "com.ectc.client.hcqq.payflag";

    static boolean payflagSent() {
        // Scans every broadcast the shadow application recorded during the test, and returns true
        // on the first one with this action.
        for (Intent i : Shadows.shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (PAYFLAG.equals(i.getAction())) {
                return true;
            }
        }
        return false;
    }

    static DissWebActivity coursePage() {
        WebTest.signIn("13800000001");
        // The course page opens with CLASS_URL after makeURLParams has added its parameters.
        return start(DissWebActivity.class, new Intent().putExtra("url", StringUtils.makeURLParams(Constants.CLASS_URL)));
    }

    static String lastJs(Activity page) {
        // The shadow WebView records the most recent evaluated script; each check compares the
        // whole string.
        return Shadows.shadowOf((WebView) page.findViewById(R.id.webview)).getLastEvaluatedJavascript();
    }

    @Test
    public void inPagePayAnswersUnpaidAndNoPayResultIsBroadcast() {
        DissWebActivity page = coursePage();
        page.onPay("{}", "19.9", "心理学精讲课", "");
        // The page's onPay must open DissWebOrderActivity.
        DissWebOrderActivity order = next(page, DissWebOrderActivity.class);

        // With "1" as the second argument, the reply lands on AliPayEntryActivity. Since no
        // payment completes here, it shows failure and a retry button.
        order.onPay("out_trade_no=1&subject=课程&total_amount=19.9&sign=x", "1", "7", "1");
        idle(100);
        AliPayEntryActivity result = next(order, AliPayEntryActivity.class);
        assertEquals("支付失败", ((TextView) result.findViewById(R.id.tv_result)).getText().toString());
        assertEquals("重新支付", ((TextView) result.findViewById(R.id.btn_submit)).getText().toString());

        // With "0" and a JSON of pay fields, the missing WeChat app produces only a toast and no
        // result screen.
        order.onPay("{\"appid\":\"wxlocal\",\"prepayid\":\"wx1\",\"noncestr\":\"n\",\"sign\":\"s\"}", "0", "7", "1");
        idle(100);
        assertEquals("未安装微信，支付未完成", ShadowToast.getTextOfLatestToast());
        // An empty order string with "1" still leads to the result screen.
        order.onPay("", "1", "7", "1");
        idle(100);
        next(order, AliPayEntryActivity.class);

        WXPayEntryActivity wx = start(WXPayEntryActivity.class, new Intent());
        PayResp cancelled = new PayResp();
        cancelled.errCode = PayResp.ErrCode.ERR_USER_CANCEL;
        // A user-cancelled response makes the wx entry screen show failure too.
        wx.onResp(cancelled);
        assertEquals("支付失败", ((TextView) wx.findViewById(R.id.tv_result)).getText().toString());

        // None of these unpaid paths may send the pay-flag broadcast.
        assertFalse(payflagSent());
    }

    @Test
    public void commentAndChatTextsGoBackToThePage() {
        DissWebActivity page = coursePage();
        page.onComment();
        // The started intent is kept, so the editor's result can be delivered against the same
        // request.
        Intent open = nextStarted(page).intent;
        DissCommentActivity comment = start(DissCommentActivity.class, open);
        // Submitting with no text brings a toast, and the editor stays open.
        comment.findViewById(R.id.tv_submit).performClick();
        idle(100);
        assertEquals("请输入评论内容。", ShadowToast.getTextOfLatestToast());
        assertFalse(comment.isFinishing());
        ((EditText) comment.findViewById(R.id.et_content)).setText("讲得很清楚");
        comment.findViewById(R.id.tv_submit).performClick();
        // A non-empty submit finishes at once, without any wait.
        assertTrue(comment.isFinishing());
        Shadows.shadowOf(page).receiveResult(open, Activity.RESULT_OK, Shadows.shadowOf(comment).getResultIntent());
        idle(100);
        // The page passes the returned text into commentResult, wrapped in single quotes.
        assertEquals("javascript:commentResult('讲得很清楚')", lastJs(page));

        // Chat uses the same editor screen, but its text goes back through chatResult.
        page.onChat();
        Intent chat = nextStarted(page).intent;
        DissCommentActivity ask = start(DissCommentActivity.class, chat);
        ((EditText) ask.findViewById(R.id.et_content)).setText("什么时候开课？");
        ask.findViewById(R.id.tv_submit).performClick();
        Shadows.shadowOf(page).receiveResult(chat, Activity.RESULT_OK, Shadows.shadowOf(ask).getResultIntent());
        idle(100);
        assertEquals("javascript:chatResult('什么时候开课？')", lastJs(page));
    }

    static void push(String action, String extra) {
        Application app = RuntimeEnvironment.getApplication();
        // The payload travels in JPush's EXTRA_EXTRA as a JSON string; idle lets the receivers
        // run.
        app.sendBroadcast(new Intent(action).putExtra(JPushInterface.EXTRA_EXTRA, extra));
        idle(100);
    }

    @Test
    public void pushAliasIsTheUserAndAnotherDevicesLoginSignsThisOneOut() {
        HostPrimaryActivity host = WebTest.home();
        Application app = RuntimeEnvironment.getApplication();
        // The jpush preferences hold the user id as the push alias once the home screen is up.
        assertEquals("1", app.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null));
        // The uuid arrives asynchronously, so the test waits until it is non-empty before using
        // it.
        waitFor(() -> StringUtils.isNotEmpty(UniApplication.getInstance().getUserInfo().getUuid()));
        String uuid = UniApplication.getInstance().getUserInfo().getUuid();
        // Draining the started-activity queue means later checks see only activities started by
        // the pushes.
        while (Shadows.shadowOf(app).getNextStartedActivity() != null) {
            // screens started on the way here
        }

        // Opening a notification with msg_type "1" starts MessageActivity. It needs
        // FLAG_ACTIVITY_NEW_TASK because it is started from outside an activity.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"msg_type\":\"1\"}");
        Intent opened = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // A payload that is not JSON starts nothing.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "not json");
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());

        // A login message carrying this device's own uuid changes nothing.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"msg_uuid\":\"" + uuid + "\"}");
        assertTrue(UniApplication.getInstance().hasLogin());
        assertNull(Shadows.shadowOf(app).getNextStartedActivity());

        // Any other uuid signs this device out: the login screen opens, a toast explains why, the
        // alias is cleared to "", and the phone stays stored.
        push(JPushInterface.ACTION_MESSAGE_RECEIVED, "{\"msg_uuid\":\"another-device\"}");
        assertEquals(LoginPrimaryActivity.class.getName(), Shadows.shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("您的账号已在其他设备登录，如非本人操作请及时修改密码。", ShadowToast.getTextOfLatestToast());
        assertEquals("", app.getSharedPreferences("jpush", Context.MODE_PRIVATE).getString("alias", null));
        assertFalse(UniApplication.getInstance().hasLogin());
        assertEquals("13800000001", UniApplication.getInstance().getUserInfo().getPhone());
    }
}
