/*
 * Draws a bitmap stretched over the drawable's bounds, clipped to a rounded rectangle in which
 * each corner can be rounded or square. Changing the radius, the corners or the bounds only marks
 * the shape dirty. draw then rebuilds the shader matrix and path through updateIfDirty before
 * filling the path with the bitmap shader. A null bitmap draws nothing and reports -1 as its size.
 */
package com.lanvedex.client.qqxl.base.view.widget.rounddrawable;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

/**
 * Rounded bitmap: the bitmap stretched to the bounds; only some corners may be rounded.
 * setCorners flags: 1 top left, 2 top right, 4 bottom left, 8 bottom right; default 15 (all).
 */
public class RoundedBitmapDrawable extends Drawable {

    private final Bitmap mBitmap;
    private final int mBitmapWidth;
    private final int mBitmapHeight;
    private final Paint mPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.DITHER_FLAG);
    private final BitmapShader mShader;
    private final Matrix mShaderMatrix = new Matrix();
    private final Path mPath = new Path();
    private final RectF mRect = new RectF();

    private float mCornerRadius;
    private int mCorners = 15;
    private boolean mDirty = true;

    /**
     * Package-private, so instances come from RoundedBitmapDrawableFactory. The intrinsic size is
     * the bitmap scaled to targetDensity, while drawing always stretches to the bounds.
     */
    RoundedBitmapDrawable(int targetDensity, Bitmap bitmap) {
        mBitmap = bitmap;
        if (bitmap != null) {
            mBitmapWidth = bitmap.getScaledWidth(targetDensity);
            mBitmapHeight = bitmap.getScaledHeight(targetDensity);
            mShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
            mPaint.setShader(mShader);
        } else {
            // -1 is the Drawable convention for having no intrinsic size.
            mBitmapWidth = -1;
            mBitmapHeight = -1;
            mShader = null;
        }
    }

    public void setAntiAlias(boolean aa) {
        mPaint.setAntiAlias(aa);
        invalidateSelf();
    }

    public void setCornerRadius(float cornerRadius) {
        // An unchanged radius skips both the rebuild and the redraw.
        if (mCornerRadius == cornerRadius) {
            return;
        }
        mCornerRadius = cornerRadius;
        mDirty = true;
        invalidateSelf();
    }

    /**
     * Rounded corners: 1 top left, 2 top right, 4 bottom left, 8 bottom right, summed.
     */
    public void setCorners(int corners) {
        mCorners = corners;
        mDirty = true;
        invalidateSelf();
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        super.onBoundsChange(bounds);
        // The path and the matrix both depend on the bounds, so they are rebuilt at the next draw.
        mDirty = true;
    }

    private void updateIfDirty() {
        if (!mDirty) {
            return;
        }
        Rect bounds = getBounds();
        mRect.set(bounds);
        if (mShader != null && mBitmap.getWidth() > 0 && mBitmap.getHeight() > 0) {
            // The matrix maps the raw bitmap pixels onto the bounds. A 100x50 bitmap in bounds
            // (10, 20, 210, 120) is scaled by 2 on each axis, then moved by (10, 20).
            mShaderMatrix.setScale(mRect.width() / mBitmap.getWidth(),
                    mRect.height() / mBitmap.getHeight());
            mShaderMatrix.postTranslate(mRect.left, mRect.top);
            mShader.setLocalMatrix(mShaderMatrix);
        }
        float r = mCornerRadius;
        // Each flag bit picks one corner. With corners 5 (1 + 4), the two left corners get the
        // radius and the right ones stay square.
        float tl = (mCorners & 1) != 0 ? r : 0;
        float tr = (mCorners & 2) != 0 ? r : 0;
        float bl = (mCorners & 4) != 0 ? r : 0;
        float br = (mCorners & 8) != 0 ? r : 0;
        mPath.reset();
        // Path.addRoundRect takes x/y radius pairs clockwise from the top left, so bottom right
        // comes before bottom left.
        mPath.addRoundRect(mRect, new float[]{tl, tl, tr, tr, br, br, bl, bl}, Path.Direction.CW);
        mDirty = false;
    }

    @Override
    public void draw(Canvas canvas) {
        if (mBitmap == null) {
            return;
        }
        updateIfDirty();
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        if (mPaint.getAlpha() != alpha) {
            mPaint.setAlpha(alpha);
            invalidateSelf();
        }
    }

    @Override
    public int getAlpha() {
        return mPaint.getAlpha();
    }

    @Override
    public void setColorFilter(ColorFilter cf) {
        mPaint.setColorFilter(cf);
        invalidateSelf();
    }

    @Override
    public int getIntrinsicWidth() {
        return mBitmapWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return mBitmapHeight;
    }

    @Override
    public int getOpacity() {
        // Translucent because the rounded corners leave transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }
}
