/*
 * Serves a fixed list of question fragments to a ViewPager through one FragmentManager. All adds
 * and removes made while the pager calls instantiateItem and destroyItem go into one transaction,
 * which finishUpdate commits. setPrimaryItem tracks the shown page so that only that page has its
 * menu and user-visible hint turned on. getItemPosition maps a fragment to its list index, so a
 * changed list moves or drops pages.
 */
package com.lanvedex.client.qqxl.learn.view.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.lanvedex.client.qqxl.base.BaseFragmentAnim;

import java.util.List;

/**
 * ViewPager adapter of the question pages
 * <p>
 * The question pages build their views once (view stubs, answers in progress), so a page that
 * leaves the pager's range is only hidden, never detached; a page is removed from the
 * FragmentManager only when it is taken out of the list.
 */
public class ViewPagerExerciseAdapter extends PagerAdapter {
    private final FragmentManager mFragmentManager;
    private final List<BaseFragmentAnim> fragments;
    /**
     * Created by the first add or remove in an update pass and set back to null once finishUpdate
     * commits it.
     */
    private FragmentTransaction mCurTransaction;
    /**
     * The page whose menu and user-visible hint are on, or null.
     */
    private Fragment mCurrentPrimaryItem;

    public ViewPagerExerciseAdapter(FragmentManager fm, List<BaseFragmentAnim> fragments) {
        this.mFragmentManager = fm;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        BaseFragmentAnim fragment = fragments.get(position);
        if (fragment.isAdded()) {
            // A fragment that is already added may have been hidden by destroyItem, so its view is
            // shown again; before its first commit it has no view and nothing is done.
            if (fragment.getView() != null) {
                fragment.getView().setVisibility(View.VISIBLE);
            }
        } else {
            if (mCurTransaction == null) {
                mCurTransaction = mFragmentManager.beginTransaction();
            }
            // New pages start with the menu and hint off; setPrimaryItem turns them on only for
            // the shown page.
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
            // The add only takes effect when finishUpdate commits, so the fragment has no view
            // until then.
            mCurTransaction.add(container.getId(), fragment);
        }
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // A fragment still in the list keeps its view and state and is only set GONE.
        if (fragments.contains(fragment)) {
            if (fragment.getView() != null) {
                fragment.getView().setVisibility(View.GONE);
            }
        } else {
            if (mCurTransaction == null) {
                mCurTransaction = mFragmentManager.beginTransaction();
            }
            // Reached only for a fragment that has been taken out of the list, e.g. after
            // getItemPosition returned POSITION_NONE for it.
            mCurTransaction.remove(fragment);
            if (fragment == mCurrentPrimaryItem) {
                // Cleared so that the next setPrimaryItem does not try to switch off a removed
                // fragment.
                mCurrentPrimaryItem = null;
            }
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;
        // Switching the old page off before switching the new one on keeps the menu and hint on
        // only one page at a time.
        if (fragment != mCurrentPrimaryItem) {
            if (mCurrentPrimaryItem != null) {
                mCurrentPrimaryItem.setMenuVisibility(false);
                mCurrentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            mCurrentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (mCurTransaction != null) {
            // commitNow runs at once, so the added pages have views before the pager goes on;
            // AllowingStateLoss avoids an exception once state is saved, at the price of losing
            // this change if that state is restored.
            mCurTransaction.commitNowAllowingStateLoss();
            mCurTransaction = null;
        }
    }

    @Override
    public int getItemPosition(Object object) {
        int index = fragments.indexOf(object);
        // E.g. a fragment removed from the list gives POSITION_NONE, so the pager destroys it and
        // destroyItem takes it out of the FragmentManager.
        return index < 0 ? POSITION_NONE : index;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // A fragment whose view is not created yet matches no view.
        return ((Fragment) object).getView() == view;
    }
}
