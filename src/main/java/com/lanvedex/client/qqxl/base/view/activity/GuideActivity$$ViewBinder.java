/*
 * Binds GuideActivity's pager and dot container by resource id through ButterKnife, and requires
 * both views to be present. unbind nulls both fields so the activity keeps no references to the
 * views.
 */
package com.lanvedex.client.qqxl.base.view.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.lanvedex.client.qqxl.R;

public class GuideActivity$$ViewBinder<T extends GuideActivity> implements ButterKnife.ViewBinder<T>
{
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source)
    {
        View view;
        view = (View) finder.findRequiredView(source, R.id.launcher_viewpager, "field 'viewPager'");
        // castView checks the found view against the field's type, and the label text names the
        // field in any failure message.
        target.viewPager = (ViewPager) finder.castView(view, R.id.launcher_viewpager, "field 'viewPager'");
        view = (View) finder.findRequiredView(source, R.id.launcher_viewpager_dotgroup, "field 'viewGroup'");
        target.viewGroup = (ViewGroup) finder.castView(view, R.id.launcher_viewpager_dotgroup, "field 'viewGroup'");
    }

    @Override
    public void unbind(T target)
    {
        target.viewPager = null;
        target.viewGroup = null;
    }
}
