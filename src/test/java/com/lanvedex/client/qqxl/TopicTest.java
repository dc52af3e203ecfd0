/*
 * Plays the topic levels through the app's own requests. A user is signed in with LoginApi and the
 * home is built, and the level grid is reached either from the topic tab or from the home grid. A
 * level opens through the confirm dialog shown on a grid click. Its pages are answered by clicking
 * option rows named by letter, and the result screen is then checked for its texts, the
 * wrong-answer review, a retry and the next level. The static helpers at the end carry the
 * sign-in, the fragment lookup, row clicks and answering, so each test reads as a sequence of
 * screens.
 */
package com.lanvedex.client.qqxl;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.lanvedex.client.core.network.http.RequestManager;
import com.lanvedex.client.kernel.utils.SPUtil;
import com.lanvedex.client.qqxl.base.BaseQuestionFragment;
import com.lanvedex.client.qqxl.base.request.api.LoginApi;
import com.lanvedex.client.qqxl.base.request.result.UserResult;
import com.lanvedex.client.qqxl.base.view.activity.HostPrimaryActivity;
import com.lanvedex.client.qqxl.base.view.fragment.HostMainFragment;
import com.lanvedex.client.qqxl.learn.view.activity.ExerciseAnalysisActivity;
import com.lanvedex.client.qqxl.topic.model.TopicBean;
import com.lanvedex.client.qqxl.topic.view.activity.TopicMainActivity;
import com.lanvedex.client.qqxl.topic.view.activity.TopicQuestionActivity;
import com.lanvedex.client.qqxl.topic.view.activity.TopicResultActivity;
import com.lanvedex.client.qqxl.topic.view.adapter.RecyclerTopicMainAdapter;
import com.lanvedex.client.qqxl.topic.view.fragment.TopicMainFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Topic practice: the level grid (tab 4 and the home grid's TOPIC item), a level's questions,
 * the result and the grid reload.
 */
public class TopicTest extends AppTestBase {

    @Test
    public void failedThenPassedLevelUnlocksTheNextOnTheTopicTab() {
        HostPrimaryActivity host = startHome();
        // Index 3 selects the tab holding TopicMainFragment. idle(100) lets the fragment
        // transaction and the first layout run before fragment() looks it up.
        host.setTabShowWithIndex(3);
        idle(100);
        final TopicMainFragment tab = fragment(host, TopicMainFragment.class);
        final RecyclerView grid = (RecyclerView) tab.getView().findViewById(R.id.recycler);
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
        // Before any pass the progress reads level 0 of 3, and only the first cell is open.
        assertEquals("第0关 / 共3关", text(tab.getView(), R.id.tv_progress));
        // The flags follow grid positions: position 0 is open, and positions 1 and 2 are locked.
        assertLocks(grid, false, true, true);
        // the current level's number stays readable on its background
        View current = grid.findViewHolderForAdapterPosition(0).itemView;
        // The colour is the default of the disc drawable's colour state list. The cast requires
        // iv_bg to hold a GradientDrawable.
        int background = ((GradientDrawable) ((ImageView) current.findViewById(R.id.iv_bg)).getDrawable()).getColor().getDefaultColor();
        // A contrast ratio of at least 3 between the number's text colour and the disc colour is
        // the bar checked here.
        assertTrue(ColorUtils.calculateContrast(((TextView) current.findViewById(R.id.tv_level)).getCurrentTextColor(), background) >= 3);

        TopicQuestionActivity quiz = openLevel(host, grid, 0);
        // Every pick differs from the passing set A, C, AB used below, so this round fails.
        answer(quiz, "B", "A", "C");
        TopicResultActivity result = next(quiz, TopicResultActivity.class);
        assertEquals("很遗憾，挑战失败", text(result.getWindow().getDecorView(), R.id.tv_result));
        assertEquals("再挑战一次", text(result.getWindow().getDecorView(), R.id.btn_submit));
        // the report reaches the server and its broadcast reloads the grid with the kept accuracy
        waitFor(() -> "0".equals(((RecyclerTopicMainAdapter) grid.getAdapter()).getDatas().get(0).getAccuracy()));
        // A failed try leaves the locks exactly as they were before it.
        assertLocks(grid, false, true, true);

        // The wrong-answer button opens the analysis with one pager page per question of the
        // level, three here.
        result.findViewById(R.id.btn_wrong).performClick();
        ExerciseAnalysisActivity analysis = next(result, ExerciseAnalysisActivity.class);
        assertEquals(3, ((ViewPager) analysis.findViewById(R.id.viewpager)).getAdapter().getCount());

        // The retry button starts the same level again in a new TopicQuestionActivity started from
        // the result.
        result.findViewById(R.id.btn_submit).performClick();
        quiz = next(result, TopicQuestionActivity.class);
        answer(quiz, "A", "C", "AB");
        result = next(quiz, TopicResultActivity.class);
        assertEquals("完美", text(result.getWindow().getDecorView(), R.id.tv_result));
        // Three right answers out of three give the full score and 100%.
        assertEquals("100%", text(result.getWindow().getDecorView(), R.id.tv_percent));
        // The tab's progress moves to level 1 of 3 once the pass is recorded, and position 1
        // unlocks.
        waitFor(() -> text(tab.getView(), R.id.tv_progress).equals("第1关 / 共3关"));
        assertLocks(grid, false, false, true);

        // After a pass the submit button offers the next level. Clicking it starts a quiz whose
        // serialized "data" extra carries level 2.
        assertEquals("继续闯关", text(result.getWindow().getDecorView(), R.id.btn_submit));
        result.findViewById(R.id.btn_submit).performClick();
        quiz = next(result, TopicQuestionActivity.class);
        assertEquals(2, ((TopicBean) quiz.getIntent().getSerializableExtra("data")).getLevel());
    }

    /**
     * The qualifiers fix a 360x640 dp xhdpi screen, so cell and disc widths are laid out at a
     * phone size.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void lockedLevelDoesNotOpenFromTheHomeGridAlsoOnARecycledRow() {
        HostPrimaryActivity host = startHome();
        HostMainFragment home = fragment(host, HostMainFragment.class);
        // Position 2 of the home grid recycler0 is the item that opens TopicMainActivity.
        clickRow((RecyclerView) home.getView().findViewById(R.id.recycler0), 2);
        TopicMainActivity topics = next(host, TopicMainActivity.class);
        final RecyclerView grid = (RecyclerView) topics.findViewById(R.id.recycler);
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
        View item = grid.findViewHolderForAdapterPosition(0).itemView;
        // the level's disc fits its cell
        assertTrue(item.getWidth() >= item.findViewById(R.id.iv_bg).getWidth());
        TextView level = (TextView) item.findViewById(R.id.tv_level);
        assertNotNull(level.getTypeface());
        // The level number must use a set typeface, not the default one.
        assertNotSame(Typeface.DEFAULT, level.getTypeface());

        // Position 2 is the locked level 3, so the click shows no confirm dialog.
        clickRow(grid, 2);
        assertNull(ShadowDialog.getLatestDialog());

        // A row first bound to the open level 1, then reused for the locked level 3.
        RecyclerView.ViewHolder row = grid.findViewHolderForAdapterPosition(0);
        ((RecyclerView.Adapter) grid.getAdapter()).onBindViewHolder(row, 2);
        row.itemView.performClick();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(nextStarted(topics));

        // Level 2 is also locked in this state, so its click shows no dialog either.
        clickRow(grid, 1);
        assertNull(ShadowDialog.getLatestDialog());
        ((RecyclerView.Adapter) grid.getAdapter()).onBindViewHolder(row, 0);
        clickRow(grid, 0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aFailedSubmitOfTheLastPageClosesItsProgressDialog() {
        // Reaches the grid the same way as the first test and opens level 0.
        HostPrimaryActivity host = startHome();
        host.setTabShowWithIndex(3);
        idle(100);
        RecyclerView grid = (RecyclerView) fragment(host, TopicMainFragment.class).getView().findViewById(R.id.recycler);
        waitFor(() -> grid.getAdapter().getItemCount() == 3);
        TopicQuestionActivity quiz = openLevel(host, grid, 0);
        // The picks run inside offline(...), so the replies sent from the last page cannot reach
        // the server. The check is that the progress dialog shown for the send is no longer
        // showing afterwards.
        offline(() -> pick(quiz, "A", "C", "AB"));
        answered();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aTopicReplyAfterTheTabOrTheLevelScreenClosedIsDropped() throws Exception {
        // The block given to replyLater shows the topic tab and applies the transaction at once,
        // so its fragment is attached before the home is destroyed. It then sets up and destroys a
        // separate TopicMainActivity as well, so both screens that can receive the topic reply are
        // gone.
        ActivityController<HostPrimaryActivity> home = homeController();
        replyLater(() -> {
            home.get().setTabShowWithIndex(3);
            home.get().getSupportFragmentManager().executePendingTransactions();
            home.pause().stop().destroy();
            Robolectric.buildActivity(TopicMainActivity.class).setup().pause().stop().destroy();
        });
        answered();
    }

    static HostPrimaryActivity startHome() {
        // Returns the already set-up home after 100 ms of idle, so its first fragment and its
        // requests can start.
        HostPrimaryActivity host = homeController().get();
        idle(100);
        return host;
    }

    static ActivityController<HostPrimaryActivity> homeController() {
        // A one-element array lets the anonymous listener hand back the response, because a local
        // captured by an inner class must be effectively final.
        final UserResult[] user = new UserResult[1];
        // Signs in with a fixed phone, a password and a third parameter "2" through the app's
        // RequestManager, the same request path the login screen uses.
        RequestManager.getInstance().call(new LoginApi(new LoginApi.LoginParams("13800000001", "abc12345", "2"),
                new Response.Listener<UserResult>() {
                    @Override
                    public void onResponse(UserResult response) {
                        user[0] = response;
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A login error becomes an AssertionError thrown from the error listener.
                        throw new AssertionError(error);
                    }
                }));
        // Waits until the listener has stored the user, and only then installs it with makeUser.
        waitFor(() -> user[0] != null);
        UniApplication.getInstance().makeUser(user[0]);
        // Skips the guide and grants WRITE_EXTERNAL_STORAGE on the application shadow before the
        // activity exists, so the launch can route straight to the home.
        SPUtil.putBoolean("guide", false);
        Shadows.shadowOf(UniApplication.getInstance()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Builds the home with the launcher's Intent. setup() drives it through create, start,
        // resume and visible, and the controller is returned for later lifecycle calls.
        return Robolectric.buildActivity(HostPrimaryActivity.class, launch()).setup();
    }

    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> clazz) {
        // Only the activity's top-level support fragments are searched, and the first instance of
        // the class wins. If none matches, the lookup fails with an AssertionError naming the
        // class.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (clazz.isInstance(f)) {
                return clazz.cast(f);
            }
        }
        throw new AssertionError("no " + clazz.getSimpleName());
    }

    static String text(View root, int id) {
        // The view found under the id is cast to TextView, so an unknown id ends in a
        // NullPointerException.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void clickRow(RecyclerView list, int position) {
        // Only a row that already has a view holder, meaning it is laid out, can be clicked, and
        // the assertion names the missing position. The click is followed by 100 ms of idle so its
        // effects run.
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, row);
        row.itemView.performClick();
        idle(100);
    }

    /** A locked level shows the lock and hides its number. */
    static void assertLocks(RecyclerView grid, boolean... locked) {
        // Idles first so a pending reload is bound before the rows are read. A row counts as
        // locked when tv_level is not VISIBLE, and failures are labelled by level number counted
        // from 1.
        idle(100);
        for (int i = 0; i < locked.length; i++) {
            View row = grid.findViewHolderForAdapterPosition(i).itemView;
            assertEquals("level " + (i + 1), locked[i], row.findViewById(R.id.tv_level).getVisibility() != View.VISIBLE);
        }
    }

    static TopicQuestionActivity openLevel(FragmentActivity from, RecyclerView grid, int position) {
        // A click on an open cell must show the confirm dialog. Its submit button starts the quiz,
        // which is looked up as started from `from`.
        clickRow(grid, position);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_submit).performClick();
        return next(from, TopicQuestionActivity.class);
    }

    /**
     * Answers one page after the other with the given option letters (a single choice submits on
     * the tap, a multiple choice with its button); the last page sends the replies.
     */
    static void answer(final TopicQuestionActivity quiz, String... picks) {
        // After the last page, waits until the quiz has started its next screen, the result.
        pick(quiz, picks);
        waitFor(() -> Shadows.shadowOf(quiz).peekNextStartedActivity() != null);
    }

    static void pick(TopicQuestionActivity quiz, String... picks) {
        final ViewPager pager = (ViewPager) quiz.findViewById(R.id.viewpager);
        // Waits until the pager holds one page per answer string, so the number of picks must
        // match the level's question count.
        waitFor(() -> pager.getAdapter().getCount() == picks.length);
        for (int page = 0; page < picks.length; page++) {
            // The 500 ms idle lets the pager settle on its new page. The assertion confirms that
            // the previous page's submit moved it forward by exactly one.
            idle(500);
            assertEquals(page, pager.getCurrentItem());
            BaseQuestionFragment f = null;
            for (Fragment x : quiz.getSupportFragmentManager().getFragments()) {
                // The pager keeps neighbouring fragments alive, so the user-visible hint picks the
                // current page. If several fragments match, the last one wins; if none match, f
                // stays null.
                if (x instanceof BaseQuestionFragment && x.getUserVisibleHint()) {
                    f = (BaseQuestionFragment) x;
                }
            }
            RecyclerView options = (RecyclerView) f.getView().findViewById(R.id.recycler);
            for (char c : picks[page].toCharArray()) {
                // Each letter maps to an option row, with 'A' at position 0, so "AB" clicks rows 0
                // and 1 and "C" clicks row 2.
                clickRow(options, c - 'A');
            }
            View submit = f.getView().findViewById(R.id.btn_submit);
            // The button is clicked only when it is visible.
            if (submit.getVisibility() == View.VISIBLE) {
                submit.performClick();
            }
        }
    }
}
