package com.lanvedex.client.qqxl.learn.view.adapter;

import android.app.Activity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.ViewGroup;

import com.lanvedex.client.qqxl.learn.model.CardBean;
import com.lanvedex.client.qqxl.learn.model.LearnModel;
import com.lanvedex.client.qqxl.learn.view.fragment.CardFragment;

import java.util.List;

/**
 * ViewPager adapter of the knowledge cards
 * sp keeps whether each page shows its back (analysis); set by the Activity, restored on rebuild
 */
public class ViewPagerCardAdapter extends FragmentStatePagerAdapter {
    List<CardBean> cards;
    LearnModel model;
    SparseBooleanArray sp;
    SparseArray<CardFragment> items = new SparseArray<>();

    public ViewPagerCardAdapter(Activity activity, FragmentManager fm, List<CardBean> cards, LearnModel model, SparseBooleanArray sp) {
        super(fm);
        this.cards = cards;
        this.model = model;
        this.sp = sp;
    }

    @Override
    public CardFragment getItem(int position) {
        return CardFragment.getInstance(cards.get(position), model, sp != null && sp.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        CardFragment fragment = (CardFragment) super.instantiateItem(container, position);
        items.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (items.get(position) == object) {
            items.remove(position);
        }
        super.destroyItem(container, position, object);
    }

    /**
     * The page created for now, or null
     */
    public CardFragment getCurrItem(int position) {
        return items.get(position);
    }

    /**
     * Reloaded card lists rebuild every page, so each shows its new data.
     */
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        return cards == null ? 0 : cards.size();
    }
}
