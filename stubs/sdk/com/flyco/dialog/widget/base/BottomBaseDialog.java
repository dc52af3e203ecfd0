// Stand-in for the FlycoDialog library: a full-width dialog shown at the bottom of the screen.
package com.flyco.dialog.widget.base;

import android.content.Context;
import android.view.Gravity;

public abstract class BottomBaseDialog<T extends BottomBaseDialog<T>> extends BaseDialog<T> {
    public BottomBaseDialog(Context context) {
        super(context);
        mWidthScale = 1f;
        mHeightScale = 0f;
    }

    @Override
    protected int windowGravity() {
        return Gravity.BOTTOM;
    }
}
