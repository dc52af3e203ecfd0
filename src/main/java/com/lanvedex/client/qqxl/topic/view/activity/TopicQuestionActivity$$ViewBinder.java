/*
 * Connects the question screen's views to its activity: bind looks up the background layout and
 * the pager by id and stores them in the target's fields, and unbind sets both back to null.
 */
package com.lanvedex.client.qqxl.topic.view.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.ButterKnife;

import com.lanvedex.client.qqxl.R;

public class TopicQuestionActivity$$ViewBinder<T extends com.lanvedex.client.qqxl.topic.view.activity.TopicQuestionActivity> implements ButterKnife.ViewBinder<T> {
        @Override 
        public void bind(final ButterKnife.Finder finder, final T target, Object source) {
            View view;
            view = (View) finder.findRequiredView(source, R.id.lyt_bg, "field 'mlytBg'");
            target.mlytBg = view;
            view = (View) finder.findRequiredView(source, R.id.viewpager, "field 'mViewPager'");
            // Only the pager needs castView, because mlytBg is declared as a plain View.
            target.mViewPager = (ViewPager) finder.castView(view, R.id.viewpager, "field 'mViewPager'");
        }

        @Override public void unbind(T target) {
            target.mlytBg = null;
            target.mViewPager = null;
        }
    }
