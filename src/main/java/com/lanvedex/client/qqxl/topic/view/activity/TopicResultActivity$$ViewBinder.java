/*
 * Binds the result screen's image, three text views and submit button to the activity's fields.
 * Clicks on the submit and wrong-answer buttons are routed into the activity's onClick. unbind
 * nulls the five fields but leaves the click listeners on the views.
 */
package com.lanvedex.client.qqxl.topic.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvedex.client.qqxl.R;

public class TopicResultActivity$$ViewBinder<T extends com.lanvedex.client.qqxl.topic.view.activity.TopicResultActivity> implements ButterKnife.ViewBinder<T> {
        @Override 
        public void bind(final ButterKnife.Finder finder, final T target, Object source) {
            View view;
            view = (View) finder.findRequiredView(source, R.id.iv_result, "field 'mIvResult'");
            target.mIvResult = (ImageView) finder.castView(view, R.id.iv_result, "field 'mIvResult'");
            view = (View) finder.findRequiredView(source, R.id.tv_level, "field 'mTvLevel'");
            target.mTvLevel = (TextView) finder.castView(view, R.id.tv_level, "field 'mTvLevel'");
            view = (View) finder.findRequiredView(source, R.id.tv_result, "field 'mTvResult'");
            target.mTvResult = (TextView) finder.castView(view, R.id.tv_result, "field 'mTvResult'");
            // The submit button is both a field and a click target, so one lookup serves both, and
            // the description names both for the missing-view error.
            view = (View) finder.findRequiredView(source, R.id.btn_submit, "field 'mBtn' and method 'onClick'");
            target.mBtn = (TextView) finder.castView(view, R.id.btn_submit, "field 'mBtn'");
            // DebouncingOnClickListener drops quick repeat clicks, so a double tap does not start
            // the next screen twice.
            view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                        View p0
                    ) {
                        target.onClick(p0);
                    }
                });
            view = (View) finder.findRequiredView(source, R.id.tv_percent, "field 'mTvPercent'");
            target.mTvPercent = (TextView) finder.castView(view, R.id.tv_percent, "field 'mTvPercent'");
            // btn_wrong has no field; it is looked up only to attach the listener, yet a layout
            // without it still fails findRequiredView.
            view = (View) finder.findRequiredView(source, R.id.btn_wrong, "method 'onClick'");
            view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(
                        View p0
                    ) {
                        target.onClick(p0);
                    }
                });
        }

        @Override public void unbind(T target) {
            target.mIvResult = null;
            target.mTvLevel = null;
            target.mTvResult = null;
            target.mBtn = null;
            target.mTvPercent = null;
        }
    }
