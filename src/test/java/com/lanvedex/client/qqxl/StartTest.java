package com.lanvedex.client.qqxl;

import android.content.Intent;

import com.lanvedex.client.kernel.utils.SPUtil;
import com.lanvedex.client.qqxl.base.view.activity.GuideActivity;
import com.lanvedex.client.qqxl.base.view.activity.LoginPrimaryActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

/**
 * The app's start from its launcher; the README's start command runs this class.
 */
public class StartTest extends AppTestBase {

    @Test
    public void firstStartShowsTheGuideThenTheLogin() {
        Intent next = launch();
        System.out.println("[start] reached " + next.getComponent().getShortClassName());
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());
        GuideActivity guide = start(GuideActivity.class, next);
        guide.callbackFun1(null);
        next(guide, LoginPrimaryActivity.class);
        assertEquals(LoginPrimaryActivity.class.getName(), launch().getComponent().getClassName());
    }
}
