/*
 * Restyles a NormalDialog from the flyco dialog library. The constructor sets sizes, colours,
 * paddings and a one-pixel divider between buttons. setUiBeforShow, which the library runs before
 * showing, adjusts the content padding when there is no title and gives each visible button a
 * pressed background. Only visible buttons are counted, so the corner rounding follows whichever
 * buttons the caller left shown.
 */
package com.lanvedex.client.qqxl.base.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.widget.NormalDialog;

/**
 * iOS-style alert: rounded white box, bold centered title, centered text, thin button dividers.
 */
public class IOSDialog extends NormalDialog {

    public IOSDialog(Context context) {
        super(context);
        // Sets the dialog width as a share of the screen width.
        mWidthScale = 0.75f;
        cornerRadius(12);
        titleTextSize(17f);
        titleTextColor(Color.BLACK);
        contentGravity(Gravity.CENTER);
        contentTextSize(14f);
        contentTextColor(Color.parseColor("#333333"));
        btnTextColor(Color.parseColor("#007AFF"));

        mTvTitle.setTypeface(Typeface.DEFAULT_BOLD);
        mTvTitle.setGravity(Gravity.CENTER);
        mTvTitle.setPadding(dp2px(16), dp2px(18), dp2px(16), 0);
        mTvContent.setPadding(dp2px(16), dp2px(8), dp2px(16), dp2px(18));
        mTvContent.setLineSpacing(dp2px(3), 1f);

        GradientDrawable divider = new GradientDrawable();
        divider.setColor(Color.parseColor("#DCDCDC"));
        // Gives the divider a one-pixel intrinsic size, which the button row uses as its width.
        divider.setSize(1, 1);
        mLlBtns.setDividerDrawable(divider);
        mLlBtns.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
    }

    @Override
    public void setUiBeforShow() {
        super.setUiBeforShow();
        // Without a title, leave the title's space above the content
        int top = mIsTitleShow ? dp2px(8) : dp2px(22);
        mTvContent.setPadding(dp2px(16), top, dp2px(16), dp2px(18));
        // Converts the corner radius from dp to pixels.
        float r = dp2px(mCornerRadius);
        // Counting first lets the loop below know which visible button is last.
        int visible = 0;
        for (TextView btn : mTvBtns) {
            if (btn.getVisibility() == TextView.VISIBLE) visible++;
        }
        int index = 0;
        for (TextView btn : mTvBtns) {
            if (btn.getVisibility() != TextView.VISIBLE) continue;
            boolean first = index == 0;
            boolean last = index == visible - 1;
            // Only the outer corners round: with two buttons the first gets bottom-left and the
            // last bottom-right, and a single button gets both.
            btn.setBackground(pressedBackground(first ? r : 0, last ? r : 0));
            // The last button confirms, so it is bold
            btn.setTypeface(visible > 1 && last ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
            index++;
        }
    }

    private StateListDrawable pressedBackground(float leftRadius, float rightRadius) {
        GradientDrawable pressed = new GradientDrawable();
        pressed.setColor(Color.parseColor("#E5E5E5"));
        // Radii run top-left, top-right, bottom-right, bottom-left, so only the bottom corners
        // round, matching the dialog's bottom edge.
        pressed.setCornerRadii(new float[]{0, 0, 0, 0, rightRadius, rightRadius, leftRadius, leftRadius});
        StateListDrawable d = new StateListDrawable();
        d.addState(new int[]{android.R.attr.state_pressed}, pressed);
        // An empty state set matches any state, so this entry must come after the pressed one.
        d.addState(new int[]{}, new ColorDrawable(Color.TRANSPARENT));
        return d;
    }
}
