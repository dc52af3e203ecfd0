/*
 * Checks where the launcher routes for each stored state. With nothing stored, the start lands on
 * the guide, and finishing the guide leads to the login. Once a user is saved, the start goes to
 * the exam list until that user has a subject, and then to the home screen with its tab host. Each
 * check reads the component of the Intent that launch() returns, so the saves made before each
 * launch decide the route.
 */
package com.lanvedex.client.qqxl;

import android.content.Intent;
import android.support.v4.app.FragmentTabHost;
import android.support.v7.widget.RecyclerView;

import com.lanvedex.client.kernel.utils.SPUtil;
import com.lanvedex.client.qqxl.base.model.UserBean;
import com.lanvedex.client.qqxl.base.view.activity.GuideActivity;
import com.lanvedex.client.qqxl.base.view.activity.HostPrimaryActivity;
import com.lanvedex.client.qqxl.base.view.activity.LoginPrimaryActivity;
import com.lanvedex.client.qqxl.base.view.activity.SubjectListActivity;
import com.lanvedex.client.qqxl.base.view.fragment.HostMainFragment;
import com.lanvedex.client.qqxl.base.view.fragment.MineMainFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The app's start from its launcher; the README's start command runs this class and prints the
 * screen each start reaches.
 */
public class StartTest extends AppTestBase {

    /**
     * Prints the short class name of the reached screen so a run shows each route. It dereferences
     * getComponent(), so an Intent without a component fails here with a NullPointerException
     * rather than with an assertion.
     */
    private static Intent reached() {
        Intent next = launch();
        System.out.println("[start] reached " + next.getComponent().getShortClassName());
        return next;
    }

    @Test
    public void firstStartShowsTheGuideThenTheLogin() {
        Intent next = reached();
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        GuideActivity guide = start(GuideActivity.class, next);
        // Calling callbackFun1 with null is the guide's finishing step in this test. The next
        // screen started from the guide must be the login, with its phone field and submit button.
        guide.callbackFun1(null);
        LoginPrimaryActivity login = next(guide, LoginPrimaryActivity.class);
        assertNotNull(login.findViewById(R.id.tet_phone));
        assertNotNull(login.findViewById(R.id.btn_submit));
        // A second launch after the guide reaches the login instead of the guide, so finishing the
        // guide holds across starts.
        assertEquals(LoginPrimaryActivity.class.getName(), reached().getComponent().getClassName());
    }

    @Test
    public void aSavedUserGoesToTheExamListOrTheHome() {
        // Storing false under "guide" skips the guide, so the route depends only on the saved
        // user.
        SPUtil.putBoolean("guide", false);
        UserBean user = new UserBean();
        user.setUserId("1");
        user.save();
        Intent next = reached();
        assertEquals(SubjectListActivity.class.getName(), next.getComponent().getClassName());
        final SubjectListActivity subjects = start(SubjectListActivity.class, next);
        // The exam list fills asynchronously, so waitFor polls until the adapter holds three
        // entries.
        waitFor(() -> ((RecyclerView) subjects.findViewById(R.id.recycler)).getAdapter().getItemCount() == 3);

        // Saving a subject on the same user moves the next launch from the exam list to the home.
        user.setSubject("101");
        user.save();
        next = reached();
        assertEquals(HostPrimaryActivity.class.getName(), next.getComponent().getClassName());
        HostPrimaryActivity host = start(HostPrimaryActivity.class, next);
        FragmentTabHost tabs = (FragmentTabHost) host.findViewById(android.R.id.tabhost);
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.realtabcontent) instanceof HostMainFragment);
        // Tab 4 must show MineMainFragment. executePendingTransactions applies the switch at once,
        // so findFragmentById sees the new fragment.
        tabs.setCurrentTab(4);
        host.getSupportFragmentManager().executePendingTransactions();
        assertTrue(host.getSupportFragmentManager().findFragmentById(R.id.realtabcontent) instanceof MineMainFragment);
    }
}
