package com.lanvedex.client.qqxl.base.view.widget.rounddrawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

/**
 * 创建 {@link RoundedBitmapDrawable}，按资源的屏幕密度换算位图的固有大小。
 */
public class RoundedBitmapDrawableFactory {

    public static RoundedBitmapDrawable create(Resources res, Bitmap bitmap) {
        int density = res != null ? res.getDisplayMetrics().densityDpi : DisplayMetrics.DENSITY_DEFAULT;
        return new RoundedBitmapDrawable(density, bitmap);
    }
}
