/*
 * Auto-scrolling image banner. setImages or setImagesUrl replaces the shared mImages list, and
 * refresh rebuilds the pages, dots and timer from it. A main-thread Handler posts mNextPage every
 * INTERVAL; the runnable advances one page and posts itself again, while schedule only posts when
 * the view is attached and holds more than one image. mTouching, set in dispatchTouchEvent, makes
 * the timer skip its turn while a finger is down. The inner adapter reads mImages directly, so a
 * list change only shows after the notify in refresh.
 */
package com.lanvedex.client.qqxl.base.view.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.lanvedex.client.kernel.utils.SystemUtil;
import com.lanvedex.client.qqxl.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Banner: local or network images, next every 3 s (then back to the first), paused while touched.
 * Dots at the bottom show the page; a tap reports the page index.
 */
public class AutoBanner extends FrameLayout {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Milliseconds between automatic page changes.
     */
    private static final long INTERVAL = 3000;

    private final ViewPager mViewPager;
    private final LinearLayout mDots;
    private final BannerAdapter mAdapter = new BannerAdapter();
    /**
     * Uses the main looper, so mNextPage runs on the UI thread, where the ViewPager may be
     * changed.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Each item is an Integer (resource id) or a String (image URL).
     */
    private final List<Object> mImages = new ArrayList<>();
    private OnItemClickListener mListener;
    private boolean mAttached;
    private boolean mTouching;

    /**
     * Advances one page and posts itself again, which forms the repeating loop.
     */
    private final Runnable mNextPage = new Runnable() {
        @Override
        public void run() {
            int count = mImages.size();
            // With one image or none there is nothing to scroll. The modulo wraps the last page to
            // the first: with 3 images, page 2 goes to (2 + 1) % 3 = 0.
            if (count > 1 && !mTouching) {
                mViewPager.setCurrentItem((mViewPager.getCurrentItem() + 1) % count, true);
            }
            // Posting again even on a skipped turn keeps the loop alive through a touch; schedule
            // ends the loop once the view is detached.
            schedule();
        }
    };

    public AutoBanner(Context context) {
        this(context, null);
    }

    public AutoBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        mViewPager.setAdapter(mAdapter);
        addView(mViewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        mDots = new LinearLayout(context);
        mDots.setOrientation(LinearLayout.HORIZONTAL);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        lp.bottomMargin = SystemUtil.dip2px(context, 8);
        addView(mDots, lp);

        // Fires for both swipes and timer moves, keeping the dots in step with the page.
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectDot(position);
            }
        });
    }

    /**
     * Shows a local image (resource id).
     */
    public void setImages(List<Integer> images) {
        mImages.clear();
        // A null list leaves the banner empty.
        if (images != null) mImages.addAll(images);
        refresh();
    }

    /**
     * Shows a network image via Glide, with a placeholder until loaded.
     */
    public void setImagesUrl(List<String> urls) {
        mImages.clear();
        if (urls != null) mImages.addAll(urls);
        refresh();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    private void refresh() {
        mAdapter.notifyDataSetChanged();
        // Each new list starts at its first page.
        mViewPager.setCurrentItem(0, false);
        mDots.removeAllViews();
        // A single image gets no dots, and selectDot then has no children to colour.
        if (mImages.size() > 1) {
            int size = SystemUtil.dip2px(getContext(), 6);
            int margin = SystemUtil.dip2px(getContext(), 3);
            for (int i = 0; i < mImages.size(); i++) {
                View dot = new View(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
                lp.leftMargin = margin;
                lp.rightMargin = margin;
                mDots.addView(dot, lp);
            }
        }
        selectDot(0);
        schedule();
    }

    private void selectDot(int position) {
        for (int i = 0; i < mDots.getChildCount(); i++) {
            // Each dot gets a fresh oval drawable, so the dots never share one drawable's state.
            GradientDrawable d = new GradientDrawable();
            d.setShape(GradientDrawable.OVAL);
            // The selected dot is opaque white and the others are half-transparent white.
            d.setColor(i == position ? Color.WHITE : 0x80FFFFFF);
            mDots.getChildAt(i).setBackground(d);
        }
    }

    private void schedule() {
        // Removing the pending post first keeps at most one in the queue, so repeated calls never
        // speed up the timer.
        mHandler.removeCallbacks(mNextPage);
        if (mAttached && mImages.size() > 1) {
            mHandler.postDelayed(mNextPage, INTERVAL);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // The timer is not cancelled here; mNextPage checks mTouching and just skips its turn.
            mTouching = true;
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mTouching = false;
            // Restarts the wait, so the next page comes a full INTERVAL after the finger lifts.
            schedule();
        }
        // Overriding dispatch instead of onTouchEvent sees each touch before the ViewPager child
        // consumes it.
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttached = true;
        schedule();
    }

    @Override
    protected void onDetachedFromWindow() {
        mAttached = false;
        // Drops the queued runnable so the loop does not go on running and holding this view after
        // detach.
        mHandler.removeCallbacks(mNextPage);
        super.onDetachedFromWindow();
    }

    private class BannerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mImages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Marks every page as changed, so notifyDataSetChanged in refresh recreates all pages
            // from the new list.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            ImageView iv = new ImageView(container.getContext());
            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            Object image = mImages.get(position);
            // Integers are drawable resources; any other item is cast to String and loaded as a
            // URL.
            if (image instanceof Integer) {
                iv.setImageResource((Integer) image);
            } else {
                // The application context ties the Glide request to the app's lifecycle rather
                // than to an activity's.
                Glide.with(container.getContext().getApplicationContext())
                        .load((String) image)
                        .placeholder(R.mipmap.default_banner_pic)
                        .error(R.mipmap.default_banner_pic)
                        .centerCrop()
                        .into(iv);
            }
            iv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mListener != null) {
                        // Reports the position captured when this page was created.
                        mListener.onItemClick(position);
                    }
                }
            });
            container.addView(iv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return iv;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
