/*
 * Base screen for the app's activities. onCreate sets the subclass's layout, binds its views with
 * ButterKnife, and then calls initParams, initView and initData in that order, so view fields are
 * bound before any of the three runs. It also turns the layout's toolbar view into the action bar,
 * with an up arrow that works as Back. It provides empty defaults for the fragment callbacks and
 * answers API level checks.
 */
package com.lanvedex.client.qqxl.base;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.lanvedex.client.kernel.listener.FragmentCallBack;
import com.lanvedex.client.qqxl.R;

import butterknife.ButterKnife;

/**
 * Base of the screens: sets getLayoutId(), binds the views, then runs initParams, initView and
 * initData in that order.
 */
public abstract class BaseActivity extends AppCompatActivity implements IBaseActivity, FragmentCallBack {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // This must come after setContentView, because binding looks up views in the content that
        // was just set.
        ButterKnife.bind(this);
        // Because of this order, whatever initParams stores is already there when initView and
        // initData run.
        initParams();
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the bindings made in onCreate.
        ButterKnife.unbind(this);
    }

    @Override
    public void initParams() {
    }

    @Override
    public void initData() {
    }

    @Override
    public void callbackFun1(Bundle arg) {
    }

    @Override
    public void callbackFun2(Bundle arg) {
    }

    public Toolbar initToolbar() {
        // Uses an empty title.
        return initToolbar("");
    }

    public Toolbar initToolbar(int titleId) {
        return initToolbar(getString(titleId));
    }

    /**
     * Makes the layout's toolbar the action bar, with the title and a back arrow.
     */
    @Override
    public Toolbar initToolbar(CharSequence title) {
        // If the layout has no view with id toolbar, nothing is configured and null is returned,
        // so callers must check the result.
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitle(title);
            // The title is set before the toolbar becomes the action bar, so the action bar starts
            // out with it.
            initToolbar(toolbar);
        }
        return toolbar;
    }

    @Override
    public Toolbar initToolbar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The up arrow sends an android.R.id.home item, which onOptionsItemSelected turns into
            // a Back press.
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        return toolbar;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up-arrow item is consumed by going back, and every other item goes to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Colours the status bar like the toolbar.
     */
    public void setStatusColor() {
        // Window.setStatusBarColor exists only from API 21, so on older systems this does nothing.
        if (hasLollipop()) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimaryDark));
        }
    }

    @Override
    public boolean lowKitKat() {
        // lowKitKat and hasKitKat are exact opposites: below API 19, versus 19 and up.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT;
    }

    @Override
    public boolean hasKitKat() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    @Override
    public boolean hasLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
