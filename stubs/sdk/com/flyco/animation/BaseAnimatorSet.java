// Stand-in for the FlycoDialog library (animations): an entrance animation played on a dialog's view.
package com.flyco.animation;

import android.view.View;

public abstract class BaseAnimatorSet {
    protected long duration = 500;

    public abstract void setAnimation(View view);

    public void playOn(View view) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        setAnimation(view);
    }
}
