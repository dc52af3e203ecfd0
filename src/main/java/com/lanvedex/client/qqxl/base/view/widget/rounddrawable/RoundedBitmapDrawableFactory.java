/*
 * Takes the density from the resources' display metrics, or the default of 160 dpi when res is
 * null, and builds the drawable with it.
 */
package com.lanvedex.client.qqxl.base.view.widget.rounddrawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

/**
 * Creates {@link RoundedBitmapDrawable}, sizing the bitmap by the resources' density.
 */
public class RoundedBitmapDrawableFactory {

    public static RoundedBitmapDrawable create(Resources res, Bitmap bitmap) {
        int density = res != null ? res.getDisplayMetrics().densityDpi : DisplayMetrics.DENSITY_DEFAULT;
        return new RoundedBitmapDrawable(density, bitmap);
    }
}
