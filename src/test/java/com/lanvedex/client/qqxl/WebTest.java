/*
 * Covers screens that show server or asset content: the message list and its pages, the feedback
 * form, the local rule and about pages, the course web tab with its link routing, and the course
 * video player with its preview limit and the saved watch record. Most tests sign in user 1
 * through home(), pick a tab fragment with fragment(), and reach list rows through row(), which
 * lays the list out at a fixed size so holders exist. Web content is checked in two ways: the URL
 * the shadow WebView last loaded, and the body fetched from that URL with fetch(). pageVideos
 * pulls out the video list embedded in a course page, and the tests pass its entries to onPlayMay.
 */
package com.lanvedex.client.qqxl;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.lanvedex.client.core.Constants;
import com.lanvedex.client.core.network.http.RequestManager;
import com.lanvedex.client.core.utils.StringUtils;
import com.lanvedex.client.kernel.utils.SPUtil;
import com.lanvedex.client.qqxl.base.model.MessageList;
import com.lanvedex.client.qqxl.base.request.api.LoginApi;
import com.lanvedex.client.qqxl.base.request.result.UserResult;
import com.lanvedex.client.qqxl.base.view.activity.DissWebActivity;
import com.lanvedex.client.qqxl.base.view.activity.DissWebVideoActivity;
import com.lanvedex.client.qqxl.base.view.activity.FeedbackActivity;
import com.lanvedex.client.qqxl.base.view.activity.HostPrimaryActivity;
import com.lanvedex.client.qqxl.base.view.activity.MessageActivity;
import com.lanvedex.client.qqxl.base.view.activity.WebActivity;
import com.lanvedex.client.qqxl.base.view.fragment.MineMainFragment;
import com.lanvedex.client.qqxl.learn.view.fragment.ClassMainFragment;

import android.view.ViewGroup;
import android.widget.ImageView;
import com.lanvedex.client.qqxl.base.view.activity.aliplay.PlayActivity;
import com.lanvedex.client.qqxl.base.view.fragment.HostMainFragment;
import com.lanvedex.client.qqxl.classes.service.ClassService;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import localserver.LocalServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/**
 * Messages, feedback, the local pages and the course web pages.
 */
public class WebTest extends AppTestBase {

    /** Signs in as the login presenter does (LoginApi by password, then makeUser). */
    static void signIn(String phone) {
        // Uses the same fixed password as the login in TopicTest. A null sign-in result fails the
        // assertion.
        assertNotNull(signIn(phone, "abc12345"));
    }

    /** Signs user 1 in and starts the app, which routes to the home screen. */
    static HostPrimaryActivity home() {
        signIn("13800000001");
        SPUtil.putBoolean("guide", false);
        // The route is checked before the home starts, so a wrong saved state fails here and not
        // in a later lookup.
        Intent next = launch();
        assertEquals(HostPrimaryActivity.class.getName(), next.getComponent().getClassName());
        HostPrimaryActivity host = start(HostPrimaryActivity.class, next);
        idle(100);
        return host;
    }

    static <T extends Fragment> T fragment(HostPrimaryActivity host, int tab, Class<T> clazz) {
        // Selects the tab first and idles so its fragment is added, then returns the first
        // top-level fragment of the class. In these tests tab 0 holds the home, tab 1 the course
        // page and tab 4 Mine.
        host.setTabShowWithIndex(tab);
        idle(100);
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (clazz.isInstance(f)) {
                return clazz.cast(f);
            }
        }
        throw new AssertionError("no " + clazz.getSimpleName());
    }

    static View row(RecyclerView recycler, int position) {
        // Measures and lays out the list at exactly 1080x4000 px, so rows get view holders even if
        // the list never received a real size. A position whose row lies beyond that height still
        // has no holder and throws a NullPointerException.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 1080, 4000);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    static String fetch(String url) throws Exception {
        // Reads the whole body in 4096-byte chunks until read returns -1, and try-with-resources
        // closes the stream. The bytes are decoded as UTF-8 only after all of them are in, so a
        // multi-byte character split across two chunks stays whole.
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    /** The text of the player tip that is showing, or null. */
    static String shownTip(PlayActivity play) {
        ViewGroup tips = (ViewGroup) play.findViewById(R.id.lyt_tip);
        // Scans the direct children of lyt_tip. The first visible child that contains a tv_tip
        // gives the text.
        for (int i = 0; i < tips.getChildCount(); i++) {
            View tip = tips.getChildAt(i);
            if (tip.getVisibility() == View.VISIBLE && tip.findViewById(R.id.tv_tip) != null) {
                return ((TextView) tip.findViewById(R.id.tv_tip)).getText().toString();
            }
        }
        return null;
    }

    static int playIcon(PlayActivity play) {
        ImageView icon = (ImageView) play.findViewById(R.id.iv_play);
        // Returns the resource id the drawable shadow recorded at creation. The tests compare it
        // with the platform's play and pause icons.
        return Shadows.shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    /** The play arguments the course page hands to javatojs.onPlayMay for each of its videos. */
    static JSONArray pageVideos(String url) throws Exception {
        String page = fetch(url);
        // Takes the text between "var videos = " and the next semicolon followed by a newline, and
        // parses it as a JSON array. The page must contain both markers in that order.
        int from = page.indexOf("var videos = ") + "var videos = ".length();
        return new JSONArray(page.substring(from, page.indexOf(";\n", from)));
    }

    @Test
    public void messagesFromHomeListTheServersAndOpenAsPages() throws Exception {
        HostPrimaryActivity host = home();
        host.findViewById(R.id.toolbar_msg).performClick();
        MessageActivity messages = next(host, MessageActivity.class);
        RecyclerView list = (RecyclerView) messages.findViewById(R.id.recycler);
        // The list is filled from the server, and two messages are expected.
        waitFor(() -> list.getAdapter().getItemCount() == 2);

        // Opening the second message shows its title, body and date in WebActivity.
        View second = row(list, 1);
        assertEquals("新功能", ((TextView) second.findViewById(R.id.tv_title)).getText().toString());
        second.performClick();
        WebActivity page = next(messages, WebActivity.class);
        assertEquals("新功能", page.getTitles());
        assertEquals("闯关练习已开放，完成一关即可解锁下一关。", page.getPrivate());
        assertEquals("2024-03-05 10:30:00", page.getDate());
        // MessageList.load() reads the read state again, so after the click only message "2" is
        // marked read and "1" is not.
        assertTrue(MessageList.load().isRead("2"));
        assertFalse(MessageList.load().isRead("1"));
    }

    @Test
    public void feedbackIsKeptByTheServerAndAnEmptyTextIsRefused() {
        HostPrimaryActivity host = home();
        // Tab 4 is Mine, and the first row of its recycler2 opens the feedback form.
        MineMainFragment mine = fragment(host, 4, MineMainFragment.class);
        row((RecyclerView) mine.getView().findViewById(R.id.recycler2), 0).performClick();
        FeedbackActivity feedback = next(host, FeedbackActivity.class);
        EditText text = (EditText) feedback.findViewById(R.id.et_content);

        // Text made only of spaces counts as empty. It raises the feedback_empty toast, keeps the
        // screen open, and leaves nothing stored on the server for user "1".
        text.setText("   ");
        feedback.findViewById(R.id.btn_submit).performClick();
        idle(100);
        assertEquals(feedback.getString(R.string.feedback_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(feedback.isFinishing());
        assertTrue(LocalServer.feedback("1").isEmpty());

        text.setText("希望增加夜间模式");
        feedback.findViewById(R.id.btn_submit).performClick();
        // A valid text ends with the screen finishing and a thanks toast; waitFor polls
        // isFinishing until then.
        waitFor(feedback::isFinishing);
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
        row((RecyclerView) mine.getView().findViewById(R.id.recycler2), 0).performClick();
        FeedbackActivity again = next(host, FeedbackActivity.class);
        ((EditText) again.findViewById(R.id.et_content)).setText("题目解析再详细些");
        again.findViewById(R.id.btn_submit).performClick();
        waitFor(again::isFinishing);
        // Both submissions are kept by the server for user "1", in the order they were sent.
        assertEquals(Arrays.asList("希望增加夜间模式", "题目解析再详细些"), LocalServer.feedback("1"));
    }

    @Test
    public void localPagesGiveTheirTextToThePage() {
        // The "type" extra chooses the asset page and the title and body strings. "rule" loads
        // rule.html with its own strings, and "about" loads private.html with an empty date.
        Intent rule = new Intent().putExtra("type", "rule");
        WebActivity rulePage = start(WebActivity.class, rule);
        assertEquals("file:///android_asset/html/rule.html",
                Shadows.shadowOf((WebView) rulePage.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals(rulePage.getString(R.string.rule_title), rulePage.getTitles());
        assertEquals(rulePage.getString(R.string.rule_content), rulePage.getPrivate());

        WebActivity about = start(WebActivity.class, new Intent().putExtra("type", "about"));
        assertEquals("file:///android_asset/html/private.html",
                Shadows.shadowOf((WebView) about.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals(about.getString(R.string.about_title), about.getTitles());
        assertEquals("", about.getDate());

        // A "message" type whose "data" cannot be parsed still starts, with an empty title and
        // body.
        WebActivity broken = start(WebActivity.class, new Intent().putExtra("type", "message").putExtra("data", "not json"));
        assertEquals("", broken.getPrivate());
        assertEquals("", broken.getTitles());
    }

    @Test
    public void classTabLoadsTheCoursePageWithTheAppsParametersAndRoutesItsLinks() throws Exception {
        HostPrimaryActivity host = home();
        ClassMainFragment classes = fragment(host, 1, ClassMainFragment.class);
        WebView web = (WebView) classes.getView().findViewById(R.id.webview);
        String url = Shadows.shadowOf(web).getLastLoadedUrl();
        // The tab loads CLASS_URL passed through makeURLParams. For this user that adds uid 1,
        // exam_id 101 and type android.
        assertEquals(StringUtils.makeURLParams(Constants.CLASS_URL), url);
        assertTrue(url, url.contains("uid=1&exam_id=101&type=android"));

        String page = fetch(url);
        // The page fetched for exam 101 must list two named courses and leave out a third.
        assertTrue(page, page.contains("教育学精讲课") && page.contains("心理学串讲课"));
        assertFalse(page, page.contains("会计基础入门课"));
        // Takes the first href in the page and turns &amp; back into &, giving a relative player
        // link that contains is_player.
        String link = page.substring(page.indexOf("href=\"") + 6, page.indexOf("\"", page.indexOf("href=\"") + 6)).replace("&amp;", "&");
        assertTrue(link, link.contains("is_player"));

        // The absolute player link handed to the tab's WebViewClient must start
        // DissWebVideoActivity. The sign-up URL must start DissWebActivity, whose loaded page
        // contains the sign-up text.
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, ApiUrl.getServiceUrl() + link);
        next(host, DissWebVideoActivity.class);
        Shadows.shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, StringUtils.makeURLParams(Constants.CLASS_SGIN_URL));
        DissWebActivity enrol = next(host, DissWebActivity.class);
        String enrolUrl = Shadows.shadowOf((WebView) enrol.findViewById(R.id.webview)).getLastLoadedUrl();
        assertTrue(fetch(enrolUrl).contains("报名"));

        WebView enrolWeb = (WebView) enrol.findViewById(R.id.webview);
        // Inside DissWebActivity the same player link is consumed, with shouldOverrideUrlLoading
        // returning true, and starts the video screen.
        assertTrue(Shadows.shadowOf(enrolWeb).getWebViewClient().shouldOverrideUrlLoading(enrolWeb, ApiUrl.getServiceUrl() + link));
        next(enrol, DissWebVideoActivity.class);
        String all = StringUtils.makeURLParams(Constants.CLASS_MORE_URL);
        // Drains every screen already started from enrol, so the check below sees only what the
        // "more" link does.
        while (nextStarted(enrol) != null) {
            // screens started before this link
        }
        // The "more" URL loads inside the same WebView: it becomes the last loaded URL, and no
        // screen is started.
        Shadows.shadowOf(enrolWeb).getWebViewClient().shouldOverrideUrlLoading(enrolWeb, all);
        assertEquals(all, Shadows.shadowOf(enrolWeb).getLastLoadedUrl());
        assertNull(nextStarted(enrol));

        // Without a "url" extra the screen shows an error toast and loads nothing.
        DissWebActivity noUrl = start(DissWebActivity.class, new Intent());
        assertEquals("页面地址不正确。", ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf((WebView) noUrl.findViewById(R.id.webview)).getLastLoadedUrl());
    }

    @Test
    public void courseVideoStopsAtThePreviewEndAndLeavingSavesTheRecordShownInMine() throws Exception {
        HostPrimaryActivity host = home();
        HostMainFragment home = fragment(host, 0, HostMainFragment.class);
        RecyclerView courses = (RecyclerView) home.getView().findViewById(R.id.recycler1);
        waitFor(() -> courses.getAdapter().getItemCount() == 2);
        // Starts the first course on the home list. Its Intent is built into a controller, which
        // is kept for the lifecycle calls further down.
        row(courses, 0).performClick();

        Intent open = nextStarted(host).intent;
        ActivityController<DissWebVideoActivity> controller = Robolectric.buildActivity(DissWebVideoActivity.class, open).setup();
        DissWebVideoActivity video = controller.get();
        String url = Shadows.shadowOf((WebView) video.findViewById(R.id.webview)).getLastLoadedUrl();
        // The player page carries course id 1, uid 1 and exam_id 101.
        assertTrue(url, url.contains("course_detail.html?id=1&uid=1&exam_id=101"));
        JSONArray videos = pageVideos(url);
        idle(200);

        // Passes the first video's JSON to onPlayMay, as the page does through its bridge. A click
        // on lyt_flag then starts playback, which shows the pause icon.
        video.onPlayMay(videos.getJSONObject(0).toString());
        idle(100);
        video.findViewById(R.id.lyt_flag).performClick();
        idle(1000);
        assertEquals(android.R.drawable.ic_media_pause, playIcon(video));
        // Advancing 310000 ms, a little over five minutes, plays past the preview end. The icon
        // turns back to play, the position stops at 05:01, and the preview-end tip shows.
        idle(310000);
        assertEquals(android.R.drawable.ic_media_play, playIcon(video));
        assertEquals("05:01", ((TextView) video.findViewById(R.id.tv_position)).getText().toString());
        assertEquals("试看结束，请购买课程继续观看。", shownTip(video));

        MineMainFragment mine = fragment(host, 4, MineMainFragment.class);
        RecyclerView history = (RecyclerView) mine.getView().findViewById(R.id.recycler1);
        // Before the player is left, Mine shows no watch record.
        assertEquals(0, history.getAdapter().getItemCount());
        // Destroying the player starts a service with vid "101" and a position between 300000 and
        // 302000 ms, which is where playback stopped.
        controller.pause().stop().destroy();
        Intent save = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("101", save.getStringExtra("vid"));
        long position = Long.parseLong(save.getStringExtra("position"));
        assertTrue(String.valueOf(position), position > 300000 && position < 302000);
        // Robolectric only records started services, so the service is built and run by hand with
        // flags 0 and start id 1.
        Robolectric.buildService(ClassService.class, save).create().startCommand(0, 1);
        // After the save, Mine's record list holds one visible row, titled through
        // mine_record_title with the course and lesson names.
        waitFor(() -> history.getAdapter().getItemCount() == 1);
        assertEquals(View.VISIBLE, history.getVisibility());
        assertEquals(mine.getString(R.string.mine_record_title, "教育学精讲课", "第一讲 教育的本质"),
                ((TextView) row(history, 0).findViewById(R.id.tv_title)).getText().toString());
        // Row 1 of Mine's main list opens VIDEO_URL, and that page lists the watched lesson.
        row((RecyclerView) mine.getView().findViewById(R.id.recycler), 1).performClick();
        DissWebActivity myVideos = next(host, DissWebActivity.class);
        String myUrl = Shadows.shadowOf((WebView) myVideos.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals(StringUtils.makeURLParams(Constants.VIDEO_URL), myUrl);
        assertTrue(fetch(myUrl).contains("第一讲 教育的本质"));

        // A second player on the same page gets the second video. Its click keeps the play icon
        // and shows a tip instead of playing.
        DissWebVideoActivity other = start(DissWebVideoActivity.class, open);
        other.onPlayMay(videos.getJSONObject(1).toString());
        idle(100);
        other.findViewById(R.id.lyt_flag).performClick();
        idle(1000);
        assertEquals(android.R.drawable.ic_media_play, playIcon(other));
        assertEquals("请先购买该课程。", shownTip(other));
        // JSON that cannot be parsed raises a toast and finishes the player.
        other.onPlayMay("{videoId");
        idle(100);
        assertEquals("视频地址不正确。", ShadowToast.getTextOfLatestToast());
        assertTrue(other.isFinishing());
    }

    @Test
    public void aVideoWithoutItsOwnStreamDoesNotPlayTheOneBefore() throws Exception {
        signIn("13800000001");
        // CLASS_DETAIL_URL is filled with course id "1" and given the app's parameters, the same
        // page the home's first course opens.
        String url = StringUtils.makeURLParams(String.format(Constants.CLASS_DETAIL_URL, "1"));
        DissWebVideoActivity video = start(DissWebVideoActivity.class, new Intent().putExtra("url", url));
        JSONObject first = pageVideos(url).getJSONObject(0);
        // Makes a copy of the first video with videoId "109" and no videoUrl. noSd is the same
        // copy with videoUrl set to an empty object.
        JSONObject noStreams = new JSONObject(first.toString()).put("videoId", "109");
        noStreams.remove("videoUrl");
        JSONObject noSd = new JSONObject(noStreams.toString()).put("videoUrl", new JSONObject());
        for (JSONObject next : new JSONObject[]{noStreams, noSd}) {
            // Each round plays the first video and then switches to a copy without usable streams.
            // The icon must stay on play, so the earlier stream is not reused.
            video.onPlayMay(first.toString());
            video.onPlayMay(next.toString());
            idle(100);
            video.findViewById(R.id.lyt_flag).performClick();
            idle(1000);
            assertEquals(android.R.drawable.ic_media_play, playIcon(video));
        }
    }
}
