/*
 * Robolectric tests drive the Mine tab and the profile screens, and they check the results both on
 * screen and on the server by signing in again. The static helpers are shared, and SettingTest
 * imports finishing, shows and row from here. find and pickItem locate and tap list rows inside
 * dialogs and screens. modify runs the whole round trip of one profile edit: tap a row, type into
 * the ModifyActivity it starts, submit, then hand any result back to InformationActivity. row
 * forces a measure and layout so that a RecyclerView has view holders to click. Each test signs in
 * first, because the screens load the signed-in user's data.
 */
package com.lanvedex.client.qqxl;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Response;
import com.lanvedex.client.core.network.code.HandleCode;
import com.lanvedex.client.core.network.http.RequestManager;
import com.lanvedex.client.core.utils.StringUtils;
import com.lanvedex.client.qqxl.bag.view.activity.BagListActivity;
import com.lanvedex.client.qqxl.base.request.api.LoginApi;
import com.lanvedex.client.qqxl.base.request.result.UserResult;
import com.lanvedex.client.qqxl.base.view.activity.DissWebActivity;
import com.lanvedex.client.qqxl.base.view.activity.DissWebVideoActivity;
import com.lanvedex.client.qqxl.base.view.activity.ErrorQuestionActivity;
import com.lanvedex.client.qqxl.base.view.activity.FeedbackActivity;
import com.lanvedex.client.qqxl.base.view.activity.HostPrimaryActivity;
import com.lanvedex.client.qqxl.base.view.activity.InformationActivity;
import com.lanvedex.client.qqxl.base.view.activity.ModifyActivity;
import com.lanvedex.client.qqxl.base.view.activity.SettingActivity;
import com.lanvedex.client.qqxl.base.view.activity.WebActivity;
import com.lanvedex.client.qqxl.base.view.fragment.MineMainFragment;
import com.lanvedex.client.qqxl.classes.service.ClassService;

import butterknife.internal.DebouncingOnClickListener;
import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The Mine tab and the profile.
 */
public class MineTest extends AppTestBase {

    /**
     * Depth-first, pre-order search that returns the first view of the given type, and the root
     * itself counts. Returns null when nothing in the tree matches. For a dialog's decor view,
     * this yields the first ListView it contains.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            // Children are searched in index order, so a match in an earlier subtree wins over a
            // later one.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static void pickItem(View root, int position) {
        // Throws a NullPointerException when the tree has no ListView.
        ListView list = find(root, ListView.class);
        // The row view is built from the adapter rather than taken from the laid-out list, so the
        // click works before any layout pass. The position is passed as both the position and the
        // id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /**
     * Returns a condition for waitFor that reads isFinishing again on every call, so it turns true
     * once the activity calls finish.
     */
    static Callable<Boolean> finishing(final Activity activity) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.isFinishing();
            }
        };
    }

    static Callable<Boolean> shows(final Activity activity, final int id, final String text) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Fails with a ClassCastException if the id is not a TextView, and with a
                // NullPointerException if the id is absent from the screen.
                return text.equals(((TextView) activity.findViewById(id)).getText().toString());
            }
        };
    }

    /** Taps a row of InformationActivity, types into ModifyActivity, submits and hands its result back. */
    static ModifyActivity modify(InformationActivity info, int row, String text) {
        info.findViewById(row).performClick();
        // The row click starts the editor for a result; the IntentForResult is kept so the reply
        // can later be matched to the same request.
        ShadowActivity.IntentForResult request = nextStarted(info);
        // The editor is started with the very intent InformationActivity built, so it sees the
        // extras that row put in.
        ModifyActivity edit = start(ModifyActivity.class, request.intent);
        ((EditText) edit.findViewById(R.id.et_value)).setText(text);
        // Clearing old toasts stops a toast from an earlier edit from satisfying the wait below at
        // once.
        ShadowToast.reset();
        edit.findViewById(R.id.btn_submit).performClick();
        // Either the server's answer closes the editor or a check refuses the text with a toast.
        waitFor(() -> edit.isFinishing() || ShadowToast.getLatestToast() != null);
        // The result goes back only when the editor closed. A refused edit leaves
        // InformationActivity untouched and returns the still-open editor, so callers can assert
        // that isFinishing is false.
        if (edit.isFinishing()) {
            Shadows.shadowOf(info).receiveResult(request.intent, Shadows.shadowOf(edit).getResultCode(),
                    Shadows.shadowOf(edit).getResultIntent());
        }
        return edit;
    }

    static View row(RecyclerView recycler, int position) {
        // RecyclerView creates view holders only during layout. The list is measured at an exact
        // width of 1080 and at most 1920 tall, then laid out at its measured height, so only rows
        // that fit in 1920 get a holder.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        recycler.layout(0, 0, 1080, recycler.getMeasuredHeight());
        // A row outside the laid-out range has no holder, so this line throws a
        // NullPointerException.
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    static String startedClass(Activity from) {
        ShadowActivity.IntentForResult started = nextStarted(from);
        // Null when nextStarted returns nothing; otherwise the class name of the started activity.
        return started == null ? null : started.intent.getComponent().getClassName();
    }

    @Test
    public void mineTabShowsUserAndHistoryAndOpensItsScreens() {
        signIn("13800000001", "abc12345");
        HostPrimaryActivity host = start(HostPrimaryActivity.class, new Intent());
        FragmentTabHost tabs = (FragmentTabHost) host.findViewById(android.R.id.tabhost);
        tabs.setCurrentTab(4); // what a tap on the fifth tab does (Robolectric keeps the indicators off the TabWidget)
        idle(100);
        // FragmentTabHost adds each tab's fragment under that tab's tag, so the current tag finds
        // the shown fragment.
        Fragment fragment = host.getSupportFragmentManager().findFragmentByTag(tabs.getCurrentTabTag());
        assertTrue(fragment instanceof MineMainFragment);
        View view = fragment.getView();
        assertEquals("学员甲", ((TextView) view.findViewById(R.id.tv_nav_name)).getText().toString());
        final RecyclerView history = (RecyclerView) view.findViewById(R.id.recycler1);
        // Before any record exists the history list is GONE; waiting here makes sure the first
        // load finished before a record is added.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return history.getVisibility() == View.GONE;
            }
        });

        // Leaving a video saves the record and broadcasts; the tab reloads the history.
        Intent record = new Intent(host, ClassService.class).putExtra("vid", "101").putExtra("position", "42");
        // handleIntent runs the service's work on the test thread. The position goes in as the
        // string "42".
        Robolectric.buildIntentService(ClassService.class, record).create().handleIntent();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return history.getAdapter().getItemCount() == 1 && history.getVisibility() == View.VISIBLE;
            }
        });
        // The record's click opens the video page. The position extra is then read as the int 42,
        // so the string saved by the service comes back as a number.
        row(history, 0).performClick();
        Intent video = nextStarted(host).intent;
        assertEquals(DissWebVideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("101", video.getStringExtra("record_id"));
        assertEquals(42, video.getIntExtra("position", -1));
        assertTrue(video.getStringExtra("url").contains("course_detail.html?is_record&id=1"));

        // The first three grid cells are checked in order: card bags with type "2", the course
        // list page, and the wrong-question screen.
        RecyclerView grid = (RecyclerView) view.findViewById(R.id.recycler);
        row(grid, 0).performClick();
        Intent bags = nextStarted(host).intent;
        assertEquals(BagListActivity.class.getName(), bags.getComponent().getClassName());
        assertEquals("2", bags.getStringExtra("type"));
        row(grid, 1).performClick();
        Intent videos = nextStarted(host).intent;
        assertEquals(DissWebActivity.class.getName(), videos.getComponent().getClassName());
        assertTrue(videos.getStringExtra("url").contains("myCourse_list.html?flag=4"));
        row(grid, 2).performClick();
        assertEquals(ErrorQuestionActivity.class.getName(), startedClass(host));

        // The lower list holds feedback at row 0 and the about page at row 1.
        RecyclerView list = (RecyclerView) view.findViewById(R.id.recycler2);
        row(list, 0).performClick();
        assertEquals(FeedbackActivity.class.getName(), startedClass(host));
        row(list, 1).performClick();
        Intent about = nextStarted(host).intent;
        assertEquals(WebActivity.class.getName(), about.getComponent().getClassName());
        assertEquals("about", about.getStringExtra("type"));
        view.findViewById(R.id.lyt_nav_information).performClick();
        assertEquals(InformationActivity.class.getName(), startedClass(host));
        // The menu item is sent straight to the fragment. Settings must start for a result with
        // request code 11.
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.action_setting));
        ShadowActivity.IntentForResult setting = nextStarted(host);
        assertEquals(SettingActivity.class.getName(), setting.intent.getComponent().getClassName());
        assertEquals(11, setting.requestCode);
    }

    @Test
    public void editProfileNameEmailIntroductionAndHeadPicture() throws Exception {
        signIn("13800000001", "abc12345");
        InformationActivity info = start(InformationActivity.class, new Intent());
        // The email appearing shows that the profile finished loading from the server before any
        // edit begins.
        waitFor(shows(info, R.id.tv_email, "jia@example.com"));

        // Each edit waits for the editor to close, which means the server took the change. It then
        // waits for the row to show the new text delivered through the result that modify hands
        // back.
        waitFor(finishing(modify(info, R.id.lyt_name, "学员乙")));
        waitFor(shows(info, R.id.tv_name, "学员乙"));
        waitFor(finishing(modify(info, R.id.lyt_email, "yi@example.com")));
        waitFor(shows(info, R.id.tv_email, "yi@example.com"));
        waitFor(finishing(modify(info, R.id.lyt_introduce, "每天学十张卡")));
        waitFor(shows(info, R.id.tv_introduce, "每天学十张卡"));

        // Head picture: an image in the folder the picker lists, picked and uploaded.
        File dir = new File(Environment.getExternalStorageDirectory(), "HcqqDownload");
        // The return value of mkdirs is ignored, so an existing folder is fine.
        dir.mkdirs();
        // The bytes of the PNG constant, decoded from Base64, become me.png.
        Files.write(new File(dir, "me.png").toPath(), Base64.getDecoder().decode(PNG));
        // The permission is granted before the click, so the head row proceeds without a
        // permission prompt.
        Shadows.shadowOf(info.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        info.findViewById(R.id.lyt_head).performClick();
        // The head row opens a dialog with a list. Its first item starts the picker with request
        // code 3.
        pickItem(ShadowDialog.getLatestDialog().getWindow().getDecorView(), 0);
        ShadowActivity.IntentForResult pick = nextStarted(info);
        assertEquals(3, pick.requestCode);
        BGAPhotoPickerActivity picker = start(BGAPhotoPickerActivity.class, pick.intent);
        // The picker's first item is picked, and its result is then delivered to
        // InformationActivity as an activity result would be.
        pickItem(picker.getWindow().getDecorView(), 0);
        Shadows.shadowOf(info).receiveResult(pick.intent, Shadows.shadowOf(picker).getResultCode(),
                Shadows.shadowOf(picker).getResultIntent());
        idle(150);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The stored head path changes only after the upload succeeds, so this poll waits
                // for the upload and the profile update.
                return UniApplication.getInstance().getUserInfo().getHead().startsWith("C:\\head\\1_");
            }
        });

        // What the server kept: a new sign-in brings the changes, and the picture is served.
        UserResult kept = signIn("13800000001", "abc12345");
        assertEquals("学员乙", kept.getUname());
        assertEquals("yi@example.com", kept.getEmail());
        assertEquals("每天学十张卡", kept.getIntroduce());
        assertTrue(kept.getHead_path().startsWith("C:\\head\\1_"));
        // makeHeadUrl turns the stored server path into a URL. A 200 reply with a non-empty body
        // shows that the uploaded file is served.
        HttpURLConnection picture = (HttpURLConnection) new URL(StringUtils.makeHeadUrl(kept.getHead_path())).openConnection();
        assertEquals(200, picture.getResponseCode());
        assertTrue(picture.getContentLength() > 0);
    }

    @Test
    public void aHeadPictureThatCannotBeUploadedClosesTheProgressDialog() throws Exception {
        signIn("13800000001", "abc12345");
        InformationActivity info = start(InformationActivity.class, new Intent());
        answered();
        // The file goes to the storage root, because the picker is skipped: the picked result is
        // built by hand with EXTRA_SELECTED_IMAGES holding this path.
        File picture = new File(Environment.getExternalStorageDirectory(), "me.png");
        Files.write(picture.toPath(), Base64.getDecoder().decode(PNG));
        Shadows.shadowOf(info.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        info.findViewById(R.id.lyt_head).performClick();
        pickItem(ShadowDialog.getLatestDialog().getWindow().getDecorView(), 0);
        Intent picked = new Intent().putStringArrayListExtra(BGAPhotoPickerActivity.EXTRA_SELECTED_IMAGES,
                new ArrayList<>(Arrays.asList(picture.getPath())));
        // offline wraps the delivery, so the upload started by the result cannot reach the server.
        offline(() -> {
            // nextStarted returns the picker request started by the dialog item; the hand-built
            // result answers it instead of a running picker.
            Shadows.shadowOf(info).receiveResult(nextStarted(info).intent, Activity.RESULT_OK, picked);
            idle(150);
        });
        answered();
        // After the failed upload, the latest dialog, the progress dialog, must no longer be
        // showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void profileEditorRefusesEmptyNameAndBadEmail() {
        signIn("13800000002", "abc12345");
        InformationActivity info = start(InformationActivity.class, new Intent());
        // A name of only spaces counts as empty, so it brings the nickname toast and the editor
        // stays open.
        ModifyActivity name = modify(info, R.id.lyt_name, "  ");
        assertEquals("请输入昵称。", ShadowToast.getTextOfLatestToast());
        assertFalse(name.isFinishing());
        // An address with no dot after the @ is refused locally with the email toast.
        ModifyActivity email = modify(info, R.id.lyt_email, "yi@example");
        assertEquals("请输入正确的邮箱。", ShadowToast.getTextOfLatestToast());
        assertFalse(email.isFinishing());
        // A fresh sign-in shows that neither refused edit reached the server, since this user's
        // email is still empty.
        assertEquals("", signIn("13800000002", "abc12345").getEmail());
    }

    /**
     * Base64 text for the image file written by both head-picture tests.
     */
    static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";
}
