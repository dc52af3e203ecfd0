// Stand-in for the FlycoDialog library: click on an alert dialog button.
package com.flyco.dialog.listener;

public interface OnBtnClickL {
    void onBtnClick();
}
