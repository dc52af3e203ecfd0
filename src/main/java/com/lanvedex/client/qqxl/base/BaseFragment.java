/*
 * Base fragment that keeps one inflated view for its whole life. onCreateView inflates and binds
 * getLayoutId() only while baseview is null, so a later view recreation gets the same view back
 * and initView runs once. The loaded flag makes initListener and initData run only on the first
 * onActivityCreated. initToolbar places a title on the host activity's toolbar.
 */
package com.lanvedex.client.qqxl.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvedex.client.qqxl.R;

import butterknife.ButterKnife;

/**
 * Base of the fragments: inflates getLayoutId() and binds it once, runs initView then, and
 * initListener and initData the first time the activity is ready.
 */
public abstract class BaseFragment extends Fragment {

    protected View baseview;
    private boolean loaded;

    public abstract int getLayoutId();

    public abstract void initView();

    public abstract void initListener();

    public abstract void initData();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // After the first call, the stored view is returned as it is, with its state and bindings.
        if (baseview == null) {
            baseview = inflater.inflate(getLayoutId(), container, false);
            ButterKnife.bind(this, baseview);
            initView();
        }
        return baseview;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without this guard, each later onActivityCreated would add the listeners again and
        // reload the data.
        if (!loaded) {
            loaded = true;
            initListener();
            initData();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unbinding here rather than in onDestroyView fits the view being kept after the
        // fragment's view is destroyed.
        ButterKnife.unbind(this);
    }

    public Toolbar initToolbar(int titleId) {
        return initToolbar(getString(titleId));
    }

    /**
     * Puts the title on the host activity's fragment_toolbar and makes it the action bar.
     */
    public Toolbar initToolbar(String title) {
        // The host must be an attached AppCompatActivity. The toolbar is looked up among the
        // activity's views, not the fragment's.
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        Toolbar toolbar = activity.findViewById(R.id.fragment_toolbar);
        // If the activity has no fragment_toolbar, nothing changes and null is returned. Unlike
        // BaseActivity, no up arrow is turned on.
        if (toolbar != null) {
            toolbar.setTitle(title);
            activity.setSupportActionBar(toolbar);
        }
        return toolbar;
    }
}
