/*
 * Wires the bag-details screen's views into the fields of BagDetailsPrimaryActivity. bind looks up
 * each required id in the inflated layout, casts the view to the field's type and stores it. It
 * also routes taps on the submit and test buttons to the activity's onClick. unbind later clears
 * the same nine fields.
 */
package com.lanvedex.client.qqxl.bag.view.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.lanvedex.client.qqxl.R;

public class BagDetailsPrimaryActivity$$ViewBinder<T extends BagDetailsPrimaryActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call fails with the given description if the id is absent from the
   * layout, so every one of these views must exist there. castView then converts the found view to
   * the declared field type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_bag, "field 'mIvBag'");
    target.mIvBag = finder.castView(view, R.id.iv_bag, "field 'mIvBag'");
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTvTitle'");
    target.mTvTitle = finder.castView(view, R.id.tv_title, "field 'mTvTitle'");
    view = finder.findRequiredView(source, R.id.tv_subtitle, "field 'mTvSubTitle'");
    target.mTvSubTitle = finder.castView(view, R.id.tv_subtitle, "field 'mTvSubTitle'");
    view = finder.findRequiredView(source, R.id.tv_jc, "field 'mTvLabelJc'");
    target.mTvLabelJc = finder.castView(view, R.id.tv_jc, "field 'mTvLabelJc'");
    view = finder.findRequiredView(source, R.id.tv_ktnf, "field 'mTvLabelKtnf'");
    target.mTvLabelKtnf = finder.castView(view, R.id.tv_ktnf, "field 'mTvLabelKtnf'");
    view = finder.findRequiredView(source, R.id.tv_zdks, "field 'mTvLabelZdks'");
    target.mTvLabelZdks = finder.castView(view, R.id.tv_zdks, "field 'mTvLabelZdks'");
    view = finder.findRequiredView(source, R.id.tv_hqfs, "field 'mTvLabelHqfs'");
    target.mTvLabelHqfs = finder.castView(view, R.id.tv_hqfs, "field 'mTvLabelHqfs'");
    // The description names both the field and the method because this one view is stored as a
    // field and also gets the click handler.
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'mBtnSubmit' and method 'onClick'");
    target.mBtnSubmit = finder.castView(view, R.id.btn_submit, "field 'mBtnSubmit'");
    // Taps arriving in quick succession are collapsed into one by the debouncing listener. Both
    // buttons forward to the same target.onClick, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_test, "field 'mBtnTest' and method 'onClick'");
    target.mBtnTest = finder.castView(view, R.id.btn_test, "field 'mBtnTest'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Clears exactly the fields that bind assigned, so the activity keeps no view references after
   * unbinding. The click listeners set on the views are not removed here.
   */
  @Override public void unbind(T target) {
    target.mIvBag = null;
    target.mTvTitle = null;
    target.mTvSubTitle = null;
    target.mTvLabelJc = null;
    target.mTvLabelKtnf = null;
    target.mTvLabelZdks = null;
    target.mTvLabelHqfs = null;
    target.mBtnSubmit = null;
    target.mBtnTest = null;
  }
}
