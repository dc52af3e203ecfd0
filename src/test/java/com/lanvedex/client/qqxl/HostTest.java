/*
 * Exercises the host screen under Robolectric: switching its five tabs, the back key, the home
 * tab's loading and its reload on a subject change, the screens each home element opens, and the
 * new-version prompt. Tests begin with startHost, which signs user 1 in and launches the app, and
 * most then call loaded to wait until the home tab's packages, courses and banners are all
 * present. rows and banners read those lists straight from the screen's adapters, so the
 * assertions check what the screen holds. The version test swaps the local server's seed for its
 * own run.
 */
package com.lanvedex.client.qqxl;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import com.lanvedex.client.qqxl.bag.model.BagBean;
import com.lanvedex.client.qqxl.bag.view.activity.BagDetailsPrimaryActivity;
import com.lanvedex.client.qqxl.bag.view.activity.BagListActivity;
import com.lanvedex.client.qqxl.bag.view.activity.BagListSubActivity;
import com.lanvedex.client.qqxl.bag.view.fragment.BagMainFragment;
import com.lanvedex.client.qqxl.base.model.ClassBean;
import com.lanvedex.client.qqxl.base.view.activity.DissWebActivity;
import com.lanvedex.client.qqxl.base.view.activity.DissWebVideoActivity;
import com.lanvedex.client.qqxl.base.view.activity.HostPrimaryActivity;
import com.lanvedex.client.qqxl.base.view.activity.SubjectListActivity;
import com.lanvedex.client.qqxl.base.view.adapter.RecyclerBaseAdapter;
import com.lanvedex.client.qqxl.base.view.fragment.HostMainFragment;
import com.lanvedex.client.qqxl.base.view.fragment.MineMainFragment;
import com.lanvedex.client.qqxl.learn.view.fragment.ClassMainFragment;
import com.lanvedex.client.qqxl.sign.view.activity.SignActivity;
import com.lanvedex.client.qqxl.topic.view.activity.TopicMainActivity;
import com.lanvedex.client.qqxl.topic.view.fragment.TopicMainFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import localserver.LocalServer;

import static com.lanvedex.client.qqxl.BagTest.click;
import static com.lanvedex.client.qqxl.BagTest.tapBanner;
import static com.lanvedex.client.qqxl.BagTest.tapRow;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The host screen and its home tab.
 */
public class HostTest extends AppTestBase {

    @Test
    public void tabsSwitchAndTheFirstBackOnlyWarns() {
        HostPrimaryActivity host = startHost();
        Class<?>[] tabs = {HostMainFragment.class, ClassMainFragment.class, BagMainFragment.class, TopicMainFragment.class, MineMainFragment.class};
        // Going from the last tab down to index 0 changes tab on every step and ends on the home
        // tab, where the back key is then pressed.
        for (int i = tabs.length - 1; i >= 0; i--) {
            showTab(host, i);
            assertEquals(tabs[i], current(host).getClass());
        }
        // A single back press only shows the press-again toast, and the activity must not be
        // finishing.
        host.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次返回退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(host.isFinishing());
    }

    @Test
    public void homeLoadsTheExamAndReloadsWhenTheSubjectChanges() throws Exception {
        HostPrimaryActivity host = startHost();
        // With the default subject the home shows 3 packages, 2 courses and 2 banners.
        View home = loaded(host);
        List<BagBean> bags = rows(home, R.id.recycler2);
        assertEquals(3, bags.size());
        assertEquals("教育学基础卡包", bags.get(0).getName());
        assertEquals(2, rows(home, R.id.recycler1).size());
        assertEquals(2, banners(home).getAdapter().getCount());
        // The uuid arrives separately, so it is polled before being compared with what the
        // server's getUUIDUrl gives for user 1.
        waitFor(() -> UniApplication.getInstance().getUserInfo().getUuid() != null);
        assertEquals(BagTest.server("getUUIDUrl", "uid", "1").getString("identification"),
                UniApplication.getInstance().getUserInfo().getUuid());

        // The user picks 会计资格考试 / 初级 on the subject screen (toolbar_subject opens it).
        SubjectListActivity subjects = start(SubjectListActivity.class, new Intent());
        RecyclerView exams = subjects.findViewById(R.id.recycler);
        // The 3 exam rows must load before the choice, which is row 1 followed by the first level
        // in recycler2.
        waitFor(() -> exams.getAdapter().getItemCount() == 3);
        tapRow(exams, 1);
        tapRow((RecyclerView) subjects.findViewById(R.id.recycler2), 0);
        // The home reloads by itself after the pick: packages go from 3 to 2 and courses from 2 to
        // 1, and the remaining course has cid 3.
        waitFor(() -> rows(home, R.id.recycler2).size() == 2);
        assertEquals("会计基础免费卡包", ((BagBean) rows(home, R.id.recycler2).get(0)).getName());
        waitFor(() -> rows(home, R.id.recycler1).size() == 1);
        assertEquals("3", ((ClassBean) rows(home, R.id.recycler1).get(0)).getCid());
    }

    @Test
    public void homeOpensPackagesSubjectsTopicsSignInAndPages() throws Exception {
        BagTest.signIn();
        BagTest.server("getPreOrderUrl", "uid", "1", "cp_id", "1");
        HostPrimaryActivity host = start(HostPrimaryActivity.class, launch());
        View home = loaded(host);
        RecyclerView bags = home.findViewById(R.id.recycler2);
        // Package row 0 opens the package list with cid 1, and row 1 opens the details of package
        // 2.
        tapRow(bags, 0);
        assertEquals("1", assertStarted(host, BagListSubActivity.class).getStringExtra("cid"));
        tapRow(bags, 1);
        assertEquals("2", BagTest.bag(assertStarted(host, BagDetailsPrimaryActivity.class)).getBId());
        click(home.findViewById(R.id.lyt_bag_more));
        assertStarted(host, BagListActivity.class);
        click(host.findViewById(R.id.toolbar_subject));
        assertStarted(host, SubjectListActivity.class);

        RecyclerView grid = home.findViewById(R.id.recycler0);
        // Grid cell 2 opens the topics screen, and cell 3 opens the sign-in screen.
        tapRow(grid, 2);
        assertStarted(host, TopicMainActivity.class);
        tapRow(grid, 3);
        assertStarted(host, SignActivity.class);

        ViewGroup banner = home.findViewById(R.id.auto_banner);
        // Banner 0 opens the video page, whose url carries is_player, and banner 1 opens the plain
        // web page for the course list.
        tapBanner(banner, 0);
        assertTrue(assertStarted(host, DissWebVideoActivity.class).getStringExtra("url").contains("is_player"));
        tapBanner(banner, 1);
        assertTrue(assertStarted(host, DissWebActivity.class).getStringExtra("url").contains("course_all.html"));
        // Course row 0 opens the video page of course 1.
        tapRow((RecyclerView) home.findViewById(R.id.recycler1), 0);
        assertTrue(assertStarted(host, DissWebVideoActivity.class).getStringExtra("url").contains("course_detail.html?id=1"));
    }

    @Test
    public void aNewerVersionOnTheServerPromptsOnceAndOpensTheBrowser() throws Exception {
        // Builds a seed with an extra version 2 entry at the front of the versions array by
        // replacing text in the seed file, so the seed must contain the exact text "versions": [.
        String seed = new String(Files.readAllBytes(Paths.get("stubs/server/localserver/seed.json")), StandardCharsets.UTF_8);
        Path newer = Files.createTempFile("seed", ".json");
        Files.write(newer, seed.replace("\"versions\": [", "\"versions\": [\n    {\"version_no\": \"2\", \"create_date\": \"2024-06-01\", "
                + "\"content\": \"新增卡包\", \"version_url\": \"{host}/download/app2.apk\"},").getBytes(StandardCharsets.UTF_8));
        // The property only has to hold during reset, and the finally block clears it so it never
        // outlives this step, even if reset throws.
        System.setProperty("localserver.seed", newer.toString());
        try {
            LocalServer.reset();
        } finally {
            System.clearProperty("localserver.seed");
        }
        HostPrimaryActivity host = startHost();
        // The prompt follows an asynchronous version check, so the latest dialog is polled until
        // it carries the download question.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && BagTest.hasText(ShadowDialog.getLatestDialog(), "是否下载最新版本。"));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // Confirming closes the prompt and starts a view intent whose data ends with the seeded
        // apk path.
        BagTest.clickText(prompt, "确定");
        assertFalse(prompt.isShowing());
        Intent browser = nextStarted(host).intent;
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertTrue(browser.getDataString().endsWith("/download/app2.apk"));

        // The home reloads (subject broadcast) and checks again within three days: no prompt.
        View home = loaded(host);
        // The package list is emptied first, so the wait below can only pass once the broadcast
        // has reloaded it to 3 rows.
        rows(home, R.id.recycler2).clear();
        host.sendBroadcast(new Intent("com.ectc.client.hcqq.subject.change"));
        waitFor(() -> rows(home, R.id.recycler2).size() == 3);
        // The sleep and the idle give any version check started by the reload time to show a
        // dialog before the count is taken.
        Thread.sleep(300);
        idle(100);
        assertFalse(prompt.isShowing());
        // Exactly one dialog with the question has ever been shown, so the reload did not ask
        // again.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> BagTest.hasText(d, "是否下载最新版本。")).count());
    }

    // ---- steps ----

    /**
     * What a tap on a tab does. Robolectric's TabHost shadow keeps the tab views out of the
     * TabWidget, so the tap itself can't be made; the tab host is told the tab as the widget would.
     */
    static void showTab(HostPrimaryActivity host, int index) {
        ((TabHost) host.findViewById(android.R.id.tabhost)).setCurrentTab(index);
        // Idles 100 so that the tab change has run before the caller looks at the fragments.
        idle(100);
    }

    /** Signs user 1 in as the login does, then starts the app: it routes to the host screen. */
    static HostPrimaryActivity startHost() {
        BagTest.signIn();
        return start(HostPrimaryActivity.class, launch());
    }

    /** The tab fragment on show. */
    static Fragment current(HostPrimaryActivity host) {
        // Idles before scanning so that pending fragment transactions have run. It returns the
        // first visible fragment of the support manager, or null if none is visible.
        idle(100);
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }

    /** The home tab's view once its packages, courses and banners have arrived. */
    static View loaded(HostPrimaryActivity host) {
        View home = current(host).getView();
        // All three lists are checked because one being non-empty says nothing about the others.
        waitFor(() -> rows(home, R.id.recycler2).size() > 0 && rows(home, R.id.recycler1).size() > 0
                && banners(home).getAdapter().getCount() > 0);
        return home;
    }

    @SuppressWarnings("unchecked")
    static <T> List<T> rows(View home, int id) {
        // The unchecked cast assumes the recycler's adapter is a RecyclerBaseAdapter. The caller
        // picks T, so a wrong choice only fails when an element is used as T, as in the casts to
        // BagBean and ClassBean.
        return ((RecyclerBaseAdapter<T>) ((RecyclerView) home.findViewById(id)).getAdapter()).getDatas();
    }

    static ViewPager banners(View home) {
        // The banner's ViewPager is taken to be the first child of auto_banner.
        return (ViewPager) ((ViewGroup) home.findViewById(R.id.auto_banner)).getChildAt(0);
    }
}
