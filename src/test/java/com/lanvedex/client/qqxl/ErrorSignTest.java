/*
 * Drives the app under Robolectric through two flows: the wrong-question book reached from the
 * Mine tab, and the daily sign-in reached from the home grid. Each test starts the host screen,
 * sets or reads server state through the same API calls the app uses (reply, errorBook), then taps
 * views and polls until the screens settle on their asynchronous replies. The sign-in tests also
 * check that state carries over. A reopened screen sees today's sign-in, and a second screen
 * opened before the first signs in is refused by the server.
 */
package com.lanvedex.client.qqxl;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.lanvedex.client.core.network.http.RequestManager;
import com.lanvedex.client.qqxl.base.request.api.ErrorListApi;
import com.lanvedex.client.qqxl.base.request.result.NullResult;
import com.lanvedex.client.qqxl.base.view.activity.ErrorQuestionActivity;
import com.lanvedex.client.qqxl.base.view.activity.HostPrimaryActivity;
import com.lanvedex.client.qqxl.base.view.fragment.HostMainFragment;
import com.lanvedex.client.qqxl.base.view.fragment.MineMainFragment;
import com.lanvedex.client.qqxl.learn.model.QuestionBean;
import com.lanvedex.client.qqxl.learn.model.ReplyBean;
import com.lanvedex.client.qqxl.sign.view.activity.SignActivity;
import com.lanvedex.client.qqxl.topic.request.api.TopicReplyApi;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static com.lanvedex.client.qqxl.TopicTest.clickRow;
import static com.lanvedex.client.qqxl.TopicTest.fragment;
import static com.lanvedex.client.qqxl.TopicTest.startHome;
import static com.lanvedex.client.qqxl.TopicTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The wrong-question book (Mine tab, ERROR item) and the daily sign-in (home grid, SIGNIN).
 */
public class ErrorSignTest extends AppTestBase {

    @Test
    public void wrongQuestionsOfTheExamAreListedAndOneIsRemoved() {
        HostPrimaryActivity host = startHome();
        // two wrong answers in the user's exam (1), one in another exam (2), one right answer
        reply(wrong("5001", "B"), wrong("5004", "A"), wrong("6001", "B"), right("5002"));

        // Index 4 is the Mine tab, the last of the five tabs that HostTest walks through.
        host.setTabShowWithIndex(4);
        idle(100);
        MineMainFragment mine = fragment(host, MineMainFragment.class);
        // Row 2 of the Mine list is the ERROR item that opens the wrong-question book.
        clickRow((RecyclerView) mine.getView().findViewById(R.id.recycler), 2);
        final ErrorQuestionActivity book = next(host, ErrorQuestionActivity.class);
        final ViewPager pages = (ViewPager) book.findViewById(R.id.viewpager);
        // The pages load from the server, so the count is polled. It settles at 2 because only
        // 5001 and 5004 are both wrong and in the user's exam: 6001 belongs to another exam and
        // 5002 was answered right.
        waitFor(() -> pages.getAdapter().getCount() == 2);
        // The title shows the current page over the total, here page 1 of 2.
        assertEquals("错题本 1/2", book.getSupportActionBar().getTitle().toString());
        // The first page is question 5001, whose wrong choice was B; 5004's was A.
        assertEquals("B", text(BagTest.page(book).getView(), R.id.tv_answer_mine));

        // Deleting asks for confirmation, and only after 确定 on that dialog does the page count
        // drop from 2 to 1.
        book.findViewById(R.id.btn_delete).performClick();
        clickText(ShadowDialog.getLatestDialog(), "确定");
        waitFor(() -> pages.getAdapter().getCount() == 1);
        assertEquals("已移出错题本", ShadowToast.getTextOfLatestToast());
        // The server agrees: only 5004 is left, so the page removed was 5001.
        assertEquals(Arrays.asList("5004"), errorBook());
    }

    @Test
    public void signInFromTheHomeGridThenTheDayIsSigned() {
        HostPrimaryActivity host = startHome();
        HostMainFragment home = fragment(host, HostMainFragment.class);
        RecyclerView grid = (RecyclerView) home.getView().findViewById(R.id.recycler0);
        // Cell 3 of the home grid opens the sign-in screen, the same cell HostTest checks.
        clickRow(grid, 3);
        final SignActivity sign = next(host, SignActivity.class);
        // A fresh user has not signed in today, so the result reads as unsigned and the total is 0
        // days.
        waitFor(() -> "今日还未签到".equals(text(sign.getWindow().getDecorView(), R.id.tv_result)));
        assertEquals("已累计签到 0 天", text(sign.getWindow().getDecorView(), R.id.tv_desc));

        sign.findViewById(R.id.btn_submit).performClick();
        // After the submit the total goes from 0 to 1, and the history holds the one date signed
        // so far.
        waitFor(() -> "今日已签到".equals(text(sign.getWindow().getDecorView(), R.id.tv_result)));
        assertEquals("签到成功", ShadowToast.getTextOfLatestToast());
        assertEquals("已累计签到 1 天", text(sign.getWindow().getDecorView(), R.id.tv_desc));
        // The history writes dates as yyyy-MM-dd, so today is formatted the same way for the
        // comparison.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        assertEquals("签到记录\n" + today, text(sign.getWindow().getDecorView(), R.id.tv_history));

        // coming back the same day: signed, and the button is off
        clickRow(grid, 3);
        final SignActivity again = next(host, SignActivity.class);
        waitFor(() -> "今日已签到".equals(text(again.getWindow().getDecorView(), R.id.tv_result)));
        // The reopened screen loads the signed state, so its submit button is disabled.
        assertFalse(again.findViewById(R.id.btn_submit).isEnabled());
    }

    @Test
    public void aSecondSignInOnTheSameDayIsRefused() throws Exception {
        HostPrimaryActivity host = startHome();
        RecyclerView grid = (RecyclerView) fragment(host, HostMainFragment.class).getView().findViewById(R.id.recycler0);
        clickRow(grid, 3);
        // The intent is kept so that two screens can be started from the same extras.
        Intent open = assertStarted(host, SignActivity.class);
        // opened twice at once, as by a double tap: both show their loading dialog before a reply
        SignActivity[] screens = new SignActivity[2];
        // Both screens are built inside replyLater, and the array holds them because the lambda
        // cannot assign locals.
        replyLater(() -> {
            screens[0] = start(SignActivity.class, open);
            screens[1] = start(SignActivity.class, open);
        });
        final SignActivity first = screens[0], second = screens[1];
        // Once both screens have their replies, each button is enabled and no loading dialog is
        // still shown.
        waitFor(() -> second.findViewById(R.id.btn_submit).isEnabled() && first.findViewById(R.id.btn_submit).isEnabled());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }

        first.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "今日已签到".equals(text(first.getWindow().getDecorView(), R.id.tv_result)));
        // The second screen still shows the unsigned state it loaded earlier, so its button is
        // live and its request reaches the server.
        second.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> "今日已签到".equals(text(second.getWindow().getDecorView(), R.id.tv_result)));
        // The server refuses the repeat with its own message, and the total stays at 1 rather than
        // 2.
        assertEquals("今天已签到", ShadowToast.getTextOfLatestToast());
        assertEquals("已累计签到 1 天", text(second.getWindow().getDecorView(), R.id.tv_desc));
    }

    /**
     * A wrong reply carries the chosen answer and leaves the status unset, unlike right(), which
     * sets status 1 and no answer.
     */
    static ReplyBean wrong(String questionId, String choice) {
        ReplyBean reply = new ReplyBean(questionId, "7");
        reply.setError_answer(choice);
        return reply;
    }

    static ReplyBean right(String questionId) {
        ReplyBean reply = new ReplyBean(questionId, "7");
        reply.setStatus("1");
        return reply;
    }

    /** Sends replies as the topic screen does. */
    static void reply(ReplyBean... replies) {
        // A one-element array lets the anonymous listener flag completion, since it cannot assign
        // a local.
        final boolean[] done = new boolean[1];
        RequestManager.getInstance().call(new TopicReplyApi(new TopicReplyApi.TopicReplyParams(
                UniApplication.getInstance().getUserInfo().getUserId(), Arrays.asList(replies)),
                new Response.Listener<NullResult>() {
                    @Override
                    public void onResponse(NullResult response) {
                        done[0] = true;
                    }
                }, failOnError()));
        // Blocks until the server has stored the replies, so any screen opened afterwards sees
        // them.
        waitFor(() -> done[0]);
    }

    /** The question ids the server keeps in the user's wrong-question book of the chosen exam. */
    static List<String> errorBook() {
        final List<String> ids = new ArrayList<>();
        final boolean[] done = new boolean[1];
        RequestManager.getInstance().call(new ErrorListApi(new ErrorListApi.ErrorListParams(),
                new Response.Listener<QuestionBean[]>() {
                    @Override
                    public void onResponse(QuestionBean[] response) {
                        // Ids are kept in the order the server returns them, and the first test
                        // compares against that order.
                        for (QuestionBean q : response) {
                            ids.add(q.getQId());
                        }
                        done[0] = true;
                    }
                }, failOnError()));
        waitFor(() -> done[0]);
        return ids;
    }

    /**
     * Any error response becomes an AssertionError thrown from the listener, so it fails the test
     * instead of being passed over.
     */
    static Response.ErrorListener failOnError() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                throw new AssertionError(error);
            }
        };
    }

    static void clickText(Dialog dialog, String label) {
        // Asserting that the dialog is shown first makes a dismissed or never-shown dialog fail
        // here, rather than later in the search.
        assertTrue(dialog.isShowing());
        View button = find(dialog.getWindow().getDecorView(), label);
        // If no view carries the label, find returns null and this click throws.
        button.performClick();
        // Idles 100 so that work started by the click can run before the caller checks the
        // results.
        idle(100);
    }

    /**
     * Searches depth-first, parent before children and children in index order. It returns the
     * first TextView whose whole text equals the label, buttons included since Button extends
     * TextView, or null if there is none.
     */
    static View find(View view, String label) {
        if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
