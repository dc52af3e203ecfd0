/*
 * Drives the card-package screens under Robolectric against the in-JVM server replacement: the
 * package tab and lists, the details screens with free, paid and shared packages, chapter lists,
 * the card pager, card exercises, their result and analysis. Each test signs user 1 in, then
 * starts every screen from the intent the previous screen produced (assertStarted), so each chain
 * follows what a user taps. The step helpers at the bottom build those chains (chapters, cards,
 * questions, result), and page() finds the fragment the pager shows. What the server keeps is
 * checked through server(), which posts the same JSON envelope the app sends.
 */
package com.lanvedex.client.qqxl;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvedex.client.core.network.http.RequestManager;
import com.lanvedex.client.kernel.utils.SPUtil;
import com.lanvedex.client.qqxl.bag.model.BagBean;
import com.lanvedex.client.qqxl.bag.view.activity.BagCardActivity;
import com.lanvedex.client.qqxl.bag.view.activity.BagDetailsActivity;
import com.lanvedex.client.qqxl.bag.view.activity.BagDetailsPrimaryActivity;
import com.lanvedex.client.qqxl.bag.view.activity.BagListActivity;
import com.lanvedex.client.qqxl.bag.view.activity.BagListSubActivity;
import com.lanvedex.client.qqxl.bag.view.activity.BagQuestionActivity;
import com.lanvedex.client.qqxl.bag.view.activity.BagResultActivity;
import com.lanvedex.client.qqxl.bag.view.fragment.BagMainFragment;
import com.lanvedex.client.qqxl.base.model.CardList;
import com.lanvedex.client.qqxl.base.request.api.LoginApi;
import com.lanvedex.client.qqxl.base.view.activity.HostPrimaryActivity;
import com.lanvedex.client.qqxl.base.view.adapter.RecyclerBaseAdapter;
import com.lanvedex.client.qqxl.learn.model.PaperBean;
import com.lanvedex.client.qqxl.learn.view.activity.CardGroupActivity;
import com.lanvedex.client.qqxl.learn.view.activity.ExerciseAnalysisActivity;
import com.lanvedex.client.qqxl.learn.view.fragment.CardFragment;
import com.lanvedex.client.qqxl.learn.view.fragment.ExerciseQuestionFragment;
import com.lanvedex.client.qqxl.topic.view.fragment.TopicQuestionAnalysisFragment;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Card packages, cards, card exercises, their result and analysis.
 */
public class BagTest extends AppTestBase {

    // ---- what a user does ----

    @Test
    public void bagTabListsTheExamsPackagesAndOpensThemByOwnership() throws Exception {
        signIn();
        // Asking the server for a pre-order of package 1 is what puts it among user 1's packages:
        // the next test's "mine" list is empty before this call and has one row after it. This
        // makes row 0 below open as an owned package.
        server("getPreOrderUrl", "uid", "1", "cp_id", "1");
        HostPrimaryActivity host = start(HostPrimaryActivity.class, launch());
        // HostTest picks tab 2 and hands back the fragment it shows, cast to the package tab.
        HostTest.showTab(host, 2);
        BagMainFragment tab = (BagMainFragment) HostTest.current(host);
        RecyclerView list = tab.getView().findViewById(R.id.recycler);
        // The list fills from a server reply, so the main looper is run until all three packages
        // are bound.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        tapRow(list, 0);
        // An owned package goes straight to its chapters with its id as "cid"; a package not yet
        // taken (row 1) opens the details screen with its BagBean under "data".
        assertEquals("1", assertStarted(host, BagListSubActivity.class).getStringExtra("cid"));
        tapRow(list, 1);
        assertEquals("心理学精讲卡包", bag(assertStarted(host, BagDetailsPrimaryActivity.class)).getName());
    }

    @Test
    public void allPackagesAndMyPackagesListWhatTheServerHas() throws Exception {
        signIn();
        BagListActivity mine = start(BagListActivity.class, new Intent().putExtra("type", "2"));
        // A fixed idle rather than waitFor: the expected outcome is the empty view, so there is no
        // row count to wait on.
        idle(500);
        assertEquals(View.VISIBLE, mine.findViewById(R.id.id_empty_view).getVisibility());
        server("getPreOrderUrl", "uid", "1", "cp_id", "1");
        // A fresh screen, because the first one has already loaded its empty list.
        mine = start(BagListActivity.class, new Intent().putExtra("type", "2"));
        RecyclerView mineList = mine.findViewById(R.id.recycler);
        waitFor(() -> mineList.getAdapter().getItemCount() == 1);
        tapRow(mineList, 0);
        assertEquals("1", assertStarted(mine, BagListSubActivity.class).getStringExtra("cid"));

        // Without a "type" extra the screen lists all of the exam's packages, three rows here.
        BagListActivity all = start(BagListActivity.class, new Intent());
        RecyclerView allList = all.findViewById(R.id.recycler);
        waitFor(() -> allList.getAdapter().getItemCount() == 3);
        tapRow(allList, 2);
        // The third row carries package id "3".
        assertEquals("3", bag(assertStarted(all, BagDetailsPrimaryActivity.class)).getBId());
    }

    @Test
    public void aFreePackageIsTakenAndThenOpens() throws Exception {
        signIn();
        // Row 0 of the all-packages list is the free package; details() returns only once its text
        // has arrived.
        BagDetailsPrimaryActivity details = details(0);
        TextView submit = details.findViewById(R.id.btn_submit);
        assertEquals("免费获取", submit.getText().toString());
        assertEquals("教育学核心概念，分章整理成知识卡。", ((TextView) details.findViewById(R.id.tv_hqfs)).getText().toString());
        // assertRow checks that the label and the value sit in the same row, label first.
        assertRow(details, R.id.tv_zdks, "适用考生", "小学教师资格考生");
        // The label view is kept so its width can be checked after the value is made very long.
        TextView way = assertRow(details, R.id.tv_hqfs, "获取方式", "教育学核心概念，分章整理成知识卡。");
        click(submit);
        waitFor(() -> "开始学习".equals(submit.getText().toString()));
        // Besides relabelling the button, taking the package sets RESULT_OK on the details screen.
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(details).getResultCode());
        // The server now lists package 1 as user 1's own (type "2").
        assertEquals("1", server("getBagListUrl", "uid", "1", "type", "2", "exam_id", "1").getJSONArray("list").getJSONObject(0).getString("cp_id"));
        click(submit);
        // A second tap, with the package now owned, opens its chapters instead of taking it again.
        assertEquals("1", assertStarted(details, BagListSubActivity.class).getStringExtra("cid"));

        // a way of getting that fills the row leaves its label whole
        ((TextView) details.findViewById(R.id.tv_hqfs)).setText(new String(new char[1200]).replace('\0', '卡'));
        // With 1200 characters in the value, the whole window is laid out again at phone size; the
        // label must still be at least as wide as its own text, so the long value has not squeezed
        // it.
        layout(details.getWindow().getDecorView());
        assertTrue(way.getMeasuredWidth() >= way.getPaint().measureText("获取方式"));
    }

    @Test
    public void theOlderDetailsScreenTakesAFreePackageToo() {
        signIn();
        // The older details screen is given only the package id and loads the rest itself, hence
        // the wait for the button's label.
        BagDetailsActivity details = start(BagDetailsActivity.class, new Intent().putExtra("id", "1"));
        TextView submit = details.findViewById(R.id.btn_submit);
        waitFor(() -> "免费获取".equals(submit.getText().toString()));
        click(submit);
        waitFor(() -> "开始学习".equals(submit.getText().toString()));
    }

    @Test
    public void paidAndSharePackagesStayLockedWhenBillingAndSharingDoNotConfirm() throws Exception {
        signIn();
        BagDetailsPrimaryActivity paid = details(1);
        TextView submit = paid.findViewById(R.id.btn_submit);
        // Row 1 is a paid package; its button shows the price.
        assertEquals("¥19.9", submit.getText().toString());
        click(submit);
        // Tapping a price opens the payment-choice dialog.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        View pay = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        click(pay.findViewById(R.id.lyt_alipay));
        // Under Robolectric Alipay cannot be launched, so the app reports the order as unpaid with
        // this toast.
        waitFor(() -> "支付未完成：未能调起支付宝，订单未支付".equals(ShadowToast.getTextOfLatestToast()));
        click(submit);
        // The dialog is opened again and WeChat is picked; with WeChat not installed another toast
        // follows.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.lyt_wxpay));
        waitFor(() -> "未安装微信，支付未完成".equals(ShadowToast.getTextOfLatestToast()));
        idle(200);
        // After both failed payments the button still shows the price: the package was not taken.
        assertEquals("¥19.9", submit.getText().toString());

        BagDetailsPrimaryActivity shared = details(2);
        TextView share = shared.findViewById(R.id.btn_submit);
        assertEquals("分享获取卡包", share.getText().toString());
        click(share);
        // The share dialog lists its targets in a RecyclerView; row 0 is tapped and the share
        // fails here.
        tapRow((RecyclerView) ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewById(R.id.recycler), 0);
        waitFor(() -> "分享失败".equals(ShadowToast.getTextOfLatestToast()));
        idle(200);
        assertEquals("分享获取卡包", share.getText().toString());
        // Neither the failed payments nor the failed share gave user 1 a package.
        assertEquals(0, server("getBagListUrl", "uid", "1", "type", "2", "exam_id", "1").getJSONArray("list").length());
    }

    @Test
    public void chapterListOpensTheChaptersCards() throws Exception {
        signIn();
        // chapters() waits until both of package 1's chapters are listed.
        BagListSubActivity chapters = chapters("1");
        RecyclerView list = chapters.findViewById(R.id.recycler);
        assertEquals("第二章 教育目的", ((BagBean) ((RecyclerBaseAdapter) list.getAdapter()).getDatas().get(1)).getName());
        tapRow(list, 0);
        Intent cards = assertStarted(chapters, BagCardActivity.class);
        // The chapter's own BagBean travels under "bdata" (not "data"), here chapter id "11".
        assertEquals("11", bag(cards, "bdata").getBId());
        // The index extra is -1, not the getter's default of 0, so the chapter screen sets it.
        assertEquals(-1, cards.getIntExtra("index", 0));

        // Started without a "cid", the chapter screen finishes at once.
        assertTrue(start(BagListSubActivity.class, new Intent()).isFinishing());
    }

    @Test
    public void cardsPageKeepProgressOpenTheGroupAndMarkACardMastered() throws Exception {
        signIn();
        server("getPreOrderUrl", "uid", "1", "cp_id", "1");
        // The controller is kept so the screen can be paused at the end and its saving checked.
        ActivityController<BagCardActivity> controller = cards(0);
        BagCardActivity cards = controller.get();
        assertEquals("教育的本质", text(page(cards).getView(), R.id.tv_title));
        // The page background and the submit button must not share one colour.
        assertNotEquals(((ColorDrawable) cards.findViewById(R.id.lyt_bg).getBackground()).getColor(),
                ((ColorDrawable) cards.findViewById(R.id.btn_submit).getBackground()).getColor());
        turnTo(cards, 1);
        CardFragment second = page(cards);
        assertEquals("教育的起源", text(second.getView(), R.id.tv_title));
        // Tapping a card turns it over to show its back.
        click(second.getView().findViewById(R.id.lyt_card));
        assertEquals(View.VISIBLE, second.getView().findViewById(R.id.lyt_back).getVisibility());

        Shadows.shadowOf(cards).clickMenuItem(R.id.action_group);
        // The group screen gets the chapter's cards, two for this chapter.
        assertEquals(2, ((List<?>) assertStarted(cards, CardGroupActivity.class).getSerializableExtra("data")).size());

        assertEquals("我已掌握", text(second.getView(), R.id.btn_exercise));
        click(second.getView().findViewById(R.id.btn_exercise));
        // Marking a card mastered asks for confirmation; the dialog's button text is tapped.
        clickText(ShadowDialog.getLatestDialog(), "我知道了");
        waitFor(() -> "已掌握".equals(pageText(cards, R.id.btn_exercise)));
        // The server records card 1 of chapter 11 as complete.
        assertEquals("1", server("getCardPackageCardsByCPIdUrl", "uid", "1", "cp_id", "11").getJSONArray("list").getJSONObject(1).getString("is_complete"));

        controller.pause();
        // Pausing saves the page shown (1) for chapter "11", which CardList.load reads back.
        assertEquals(1, CardList.load().getIndex("11"));
    }

    @Test
    public void cardExercisesShowOneQuestionPageEachAndLeadToTheResult() throws Exception {
        signIn();
        BagQuestionActivity questions = questions(cards(0).get());
        ExerciseQuestionFragment single = page(questions);
        assertEquals("教育区别于其他社会活动的根本特征是（  ）", text(single.getView(), R.id.tv_question));
        // A single-choice page has no submit button: tapping an option moves on by itself.
        assertEquals(View.GONE, single.getView().findViewById(R.id.btn_submit).getVisibility());
        tapRow(options(single), 0);
        // After the tap the pager shows the next question, the multiple choice.
        ExerciseQuestionFragment multiple = page(questions);
        assertEquals("下列属于教育基本要素的有（  ）", text(multiple.getView(), R.id.tv_question));
        tapRow(options(multiple), 0);
        tapRow(options(multiple), 1);
        click(multiple.getView().findViewById(R.id.btn_submit));
        Intent result = assertStarted(questions, BagResultActivity.class);
        // Submitting starts the result and finishes the question screen, so going back skips it.
        assertTrue(questions.isFinishing());
        PaperBean paper = (PaperBean) result.getSerializableExtra("paper");
        assertEquals("1", paper.getList().get(0).getStatus());
        assertEquals("2", paper.getList().get(0).getType());
        // The paper passed to the result holds each answer; the chosen options of the multiple
        // choice are joined as "A、B".
        assertEquals("A、B", paper.getList().get(1).getError_answer());
    }

    @Test
    public void resultCountsSendsTheRepliesAndGoesOnToTheNextCard() throws Exception {
        signIn();
        ActivityController<BagCardActivity> cards = cards(0);
        BagResultActivity result = start(BagResultActivity.class, answerFirstCard(cards.get()));
        assertEquals("答对 1 题", text(result.getWindow().getDecorView(), R.id.tv_right));
        assertEquals("答错 1 题", text(result.getWindow().getDecorView(), R.id.tv_wrong));
        // One right and one wrong answer gives 50%.
        assertEquals("正确率 50%", text(result.getWindow().getDecorView(), R.id.tv_percent));
        assertEquals(2, ((RecyclerView) result.findViewById(R.id.recycler)).getAdapter().getItemCount());
        // The result screen sends the wrong answers on its own, so the test waits until the server
        // has one.
        waitFor(() -> server("getErrorQuestionUrl", "uid", "1", "exam_id", "1").getJSONArray("list").length() == 1);
        JSONObject wrong = server("getErrorQuestionUrl", "uid", "1", "exam_id", "1").getJSONArray("list").getJSONObject(0);
        assertEquals("1002", wrong.getString("q_id"));
        assertEquals("A、B", wrong.getString("error_answer"));
        // The card's progress on the server is the result's rate, "50".
        assertEquals("50", server("getCardPackageCardsByCPIdUrl", "uid", "1", "cp_id", "11").getJSONArray("list").getJSONObject(0).getString("progress"));

        click(result.findViewById(R.id.btn_next));
        assertTrue(result.isFinishing());
        // The next card is handed to the card screen still open rather than a new one; reuse()
        // delivers it as onNewIntent.
        reuse(cards, assertStarted(result, BagCardActivity.class));
        waitFor(() -> "教育的起源".equals(pageText(cards.get(), R.id.tv_title)));
    }

    @Test
    public void theLastCardsResultLeadsBackToThePackageList() throws Exception {
        signIn();
        ActivityController<BagCardActivity> open = Robolectric.buildActivity(BagCardActivity.class,
                nextIntent(chapters("1"), BagCardActivity.class, 1)).setup();
        BagCardActivity cards = open.get();
        waitFor(() -> page(cards) != null);
        BagQuestionActivity questions = questions(cards);
        // The card screen flags the exercise of its last card with "isEnd".
        assertTrue(questions.getIntent().getBooleanExtra("isEnd", false));
        // This card has one question: a single tap ends the exercise, and the 100% below shows
        // that row 2 is its answer.
        tapRow(options(page(questions)), 2);
        BagResultActivity result = start(BagResultActivity.class, assertStarted(questions, BagResultActivity.class));
        assertTrue(hasText(ShadowDialog.getLatestDialog(), "这是本章节最后一张知识卡啦"));
        // After the last card the button leads back to the package list instead of to a next card.
        assertEquals("返回目录", text(result.getWindow().getDecorView(), R.id.btn_next));
        assertEquals("正确率 100%", text(result.getWindow().getDecorView(), R.id.tv_percent));
        click(result.findViewById(R.id.btn_next));
        assertStarted(result, BagListActivity.class);
        // from the list another chapter reaches the card screen still in the task: it shows that chapter
        reuse(open, nextIntent(chapters("1"), BagCardActivity.class, 0));
        waitFor(() -> "教育的本质".equals(pageText(cards, R.id.tv_title)));
    }

    @Test
    public void analysisShowsTheQuestionTheUsersAnswerTheRightOneAndTheAnalysis() throws Exception {
        signIn();
        BagResultActivity result = start(BagResultActivity.class, answerFirstCard(cards(0).get()));
        // Row 1 is the multiple choice answered wrong.
        tapRow((RecyclerView) result.findViewById(R.id.recycler), 1);
        ExerciseAnalysisActivity one = start(ExerciseAnalysisActivity.class, assertStarted(result, ExerciseAnalysisActivity.class));
        TopicQuestionAnalysisFragment page = page(one);
        assertEquals("下列属于教育基本要素的有（  ）", text(page.getView(), R.id.tv_question));
        assertEquals("A、B", text(page.getView(), R.id.tv_answer_mine));
        // The analysis shows the right answer beside the user's own.
        assertEquals("A、B、C", text(page.getView(), R.id.tv_answer));
        assertEquals("教育的三个基本要素是教育者、受教育者和教育影响。", text(page.getView(), R.id.tv_analysis));

        click(result.findViewById(R.id.btn_all));
        ExerciseAnalysisActivity all = start(ExerciseAnalysisActivity.class, assertStarted(result, ExerciseAnalysisActivity.class));
        // The all-questions button opens analysis with a page for each question, two here.
        assertEquals(2, ((ViewPager) all.findViewById(R.id.viewpager)).getAdapter().getCount());
        // The first page is the single choice, answered "A".
        assertEquals("A", text(page(all).getView(), R.id.tv_answer_mine));
    }

    // ---- rules the jobs rest on ----

    @Test
    public void aMultipleChoiceWithNothingChosenCannotBeSubmitted() throws Exception {
        signIn();
        BagQuestionActivity questions = questions(cards(0).get());
        tapRow(options(page(questions)), 0);
        ExerciseQuestionFragment multiple = page(questions);
        View submit = multiple.getView().findViewById(R.id.btn_submit);
        // A multiple choice with no option chosen keeps its submit button disabled.
        assertFalse(submit.isEnabled());
        tapRow(options(multiple), 3);
        assertTrue(submit.isEnabled());
        // Tapping the same option again unchooses it and disables the button once more.
        tapRow(options(multiple), 3);
        assertFalse(submit.isEnabled());
    }

    // ---- steps ----

    /** Signs user 1 in through the app's LoginApi and makeUser, as the login presenter does. */
    static void signIn() {
        // The stored flag and the storage permission are set before any screen starts, so each
        // test's screens begin from the same settings.
        SPUtil.putBoolean("guide", false);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The phone and password the server replacement keeps for user 1.
        signIn("13800000001", "abc12345");
    }

    /** The details screen of the exam's package at the given row of the all-packages list. */
    static BagDetailsPrimaryActivity details(int row) {
        BagListActivity all = start(BagListActivity.class, new Intent());
        RecyclerView list = all.findViewById(R.id.recycler);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        tapRow(list, row);
        BagDetailsPrimaryActivity details = start(BagDetailsPrimaryActivity.class, assertStarted(all, BagDetailsPrimaryActivity.class));
        // The value text arrives with the server's reply; an empty text means the screen has not
        // loaded yet.
        waitFor(() -> ((TextView) details.findViewById(R.id.tv_hqfs)).getText().length() > 0);
        return details;
    }

    static BagListSubActivity chapters(String cid) {
        BagListSubActivity chapters = start(BagListSubActivity.class, new Intent().putExtra("cid", cid));
        RecyclerView list = chapters.findViewById(R.id.recycler);
        // Each package used here has exactly two chapters; the wait ends only when both are bound.
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        return chapters;
    }

    /** The cards of chapter 第一章 (two cards: one with a single and a multiple choice, one without questions). */
    static ActivityController<BagCardActivity> cards(int page) {
        // The card screen is built from the intent that tapping chapter row 0 produced, not one
        // made by hand.
        ActivityController<BagCardActivity> c = Robolectric.buildActivity(BagCardActivity.class,
                nextIntent(chapters("1"), BagCardActivity.class, 0)).setup();
        // The pager adds its pages through the main looper; until then page() returns null.
        waitFor(() -> page(c.get()) != null);
        turnTo(c.get(), page);
        return c;
    }

    static BagQuestionActivity questions(BagCardActivity cards) {
        click(page(cards).getView().findViewById(R.id.btn_exercise));
        // The card's exercise button starts the question screen, which is then started from that
        // intent.
        BagQuestionActivity questions = start(BagQuestionActivity.class, assertStarted(cards, BagQuestionActivity.class));
        waitFor(() -> page(questions) != null);
        return questions;
    }

    /** Answers the first card's questions: the single choice right (A), the multiple choice wrong (A、B). */
    static Intent answerFirstCard(BagCardActivity cards) {
        // The first card: the single choice with A (right), then the multiple choice with A and B
        // (wrong).
        BagQuestionActivity questions = questions(cards);
        tapRow(options(page(questions)), 0);
        ExerciseQuestionFragment multiple = page(questions);
        tapRow(options(multiple), 0);
        tapRow(options(multiple), 1);
        click(multiple.getView().findViewById(R.id.btn_submit));
        return assertStarted(questions, BagResultActivity.class);
    }

    static RecyclerView options(Fragment question) {
        // The options of a question page are its RecyclerView's rows.
        return question.getView().findViewById(R.id.recycler);
    }

    /**
     * Android hands an intent for the card screen that is already open in the task to that screen
     * (onNewIntent) when its launchMode is singleTask; a standard screen would start anew.
     */
    static void reuse(ActivityController<BagCardActivity> open, Intent intent) throws Exception {
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), BagCardActivity.class), 0);
        // The test delivers the intent with newIntent only because the manifest declares
        // singleTask; if that mode changes, this fails instead of testing something Android would
        // not do.
        assertEquals("BagCardActivity launchMode", ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        open.newIntent(intent);
    }

    static void turnTo(FragmentActivity a, int position) {
        ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(position, false);
        // The jump is made without smooth scrolling; the idle lets the pager's fragment work on
        // the main looper run.
        idle(100);
    }

    /** The page the pager shows now (the pager keeps each page's position in its layout params). */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T page(FragmentActivity a) {
        ViewPager pager = a.findViewById(R.id.viewpager);
        // Laying out, running the looper, and laying out again lets fragments added by the pager
        // attach their views before the search.
        layout(pager);
        idle(100);
        layout(pager);
        try {
            // The pager's page index sits in the private position field of each child's
            // ViewPager.LayoutParams.
            Field position = ViewPager.LayoutParams.class.getDeclaredField("position");
            position.setAccessible(true);
            for (Fragment f : a.getSupportFragmentManager().getFragments()) {
                // Only fragments whose view is a direct child of this pager count, so fragments of
                // other containers are skipped.
                if (f.getView() != null && f.getView().getParent() == pager
                        && position.getInt(f.getView().getLayoutParams()) == pager.getCurrentItem()) {
                    return (T) f;
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        // No page yet; waitFor callers loop on this null.
        return null;
    }

    /** A tap; the idle lets ButterKnife's debounce, re-enabled by a posted task, take the next tap. */
    static void click(View v) {
        v.performClick();
        idle(100);
    }

    static void layout(View v) {
        // A fixed 1080 by 1920 size, exactly, so rows and labels are measured as on a phone
        // screen.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
    }

    static void tapRow(RecyclerView list, int position) {
        // A RecyclerView binds no rows until laid out; without this,
        // findViewHolderForAdapterPosition returns null.
        layout(list);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, row);
        click(row.itemView);
    }

    static void tapBanner(ViewGroup banner, int position) {
        // The banner's first child is its ViewPager.
        ViewPager pager = (ViewPager) banner.getChildAt(0);
        pager.setCurrentItem(position, false);
        layout(pager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            // After the jump and layout, the page shown is the child whose left edge equals the
            // pager's scroll position.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                click(pager.getChildAt(i));
                return;
            }
        }
        throw new AssertionError("no banner " + position);
    }

    /** A details row: its label (laid out on a phone's width) and the value the code put beside it. */
    static TextView assertRow(Activity details, int valueId, String label, String value) {
        TextView shown = details.findViewById(valueId);
        layout(details.getWindow().getDecorView());
        // The label is taken as the first child of the value's parent, so the row must keep the
        // label before the value.
        TextView labelView = (TextView) ((ViewGroup) shown.getParent()).getChildAt(0);
        assertEquals(label, labelView.getText().toString());
        assertEquals(value, shown.getText().toString());
        return labelView;
    }

    static Intent nextIntent(BagListSubActivity chapters, Class<? extends Activity> clazz, int row) {
        tapRow((RecyclerView) chapters.findViewById(R.id.recycler), row);
        return assertStarted(chapters, clazz);
    }

    static BagBean bag(Intent intent) {
        // Details screens carry their package under "data"; the card screen uses "bdata".
        return bag(intent, "data");
    }

    static BagBean bag(Intent intent, String key) {
        return (BagBean) intent.getSerializableExtra(key);
    }

    static String pageText(FragmentActivity a, int id) {
        Fragment page = page(a);
        // Returns null while the pager has no page, so it can be polled in waitFor.
        return page == null ? null : text(page.getView(), id);
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static boolean hasText(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT gathers every view in the dialog whose text contains the string,
        // ignoring case.
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    static void clickText(Dialog dialog, String text) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertFalse("no " + text, found.isEmpty());
        // With several matches the last one in the tree is clicked.
        click(found.get(found.size() - 1));
    }

    /** Asks the server replacement directly, as the app would, what it keeps. */
    static JSONObject server(String method, String... keysAndValues) throws Exception {
        JSONObject body = new JSONObject();
        // Arguments are key, value pairs; an odd count leaves the last key without a value and
        // throws.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            body.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        // The same envelope the app posts: the method name under req_method and the arguments
        // under req_body.
        byte[] request = new JSONObject().put("req_method", method).put("req_body", body).toString().getBytes(StandardCharsets.UTF_8);
        // The URL is ApiUrl's, so the call goes wherever the app's calls go.
        HttpURLConnection c = (HttpURLConnection) new URL(ApiUrl.getUrl()).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(request);
        }
        ByteArrayOutputStream reply = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            byte[] buf = new byte[4096];
            // Reads until read returns -1 at the end of the reply.
            for (int n; (n = in.read(buf)) > 0; ) {
                reply.write(buf, 0, n);
            }
        }
        JSONObject json = new JSONObject(new String(reply.toByteArray(), StandardCharsets.UTF_8));
        // Any status other than 0 fails the test, with the whole reply as its message.
        assertEquals(json.toString(), 0, json.getInt("status"));
        return json;
    }
}
