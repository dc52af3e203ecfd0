/*
 * Theme picker that inflates a layout holding a RecyclerView and shows itemTheme as five swatches
 * in one five-column row through RecyclerThemeAdapter. A tap saves the tapped position as the
 * theme preference, notifies the optional listener, then rebinds every cell so the highlight
 * moves.
 */
package com.lanvedex.client.qqxl.base.view.widget.theme;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.lanvedex.client.core.Constants;
import com.lanvedex.client.kernel.utils.SPUtil;
import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.base.view.adapter.RecyclerBaseAdapter;

/**
 * 选择主题
 */
public class ThemeView extends LinearLayout {

    RecyclerView mRecyclerView;
    View.OnClickListener mListener;
    /**
     * Swatch colours are saved by their index, not their value, so reordering this array changes
     * which colour a saved index refers to.
     */
    Integer[] itemTheme ={-1,-3017731,-3217153,-1703964,-2848};
    RecyclerThemeAdapter themeAdapter;
    public ThemeView(Context context) {
        this(context, null);
    }
    public void setmListener(View.OnClickListener mListener) {
        this.mListener = mListener;
    }

    public ThemeView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // attachToRoot is true, so inflate returns this view and findViewById searches the freshly
        // inflated children.
        mRecyclerView = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.widget_theme_dialog, this, true)
                .findViewById(R.id.recycler);
        themeAdapter = new RecyclerThemeAdapter(context, itemTheme);
        // Five spans, one for each itemTheme entry.
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 5));
        mRecyclerView.setAdapter(themeAdapter);
        themeAdapter.setOnItemClickListener(new RecyclerBaseAdapter.OnItemClickListener<Integer>(){
            @Override
            public void onItemClick(View v,int position, Integer data) {
                // This is written before notifyDataSetChanged so that each cell, as it rebinds,
                // reads the new index; mListener stays null unless setmListener was called.
                SPUtil.putString(Constants.SP_THEME,position+"");
                if(mListener!=null)mListener.onClick(v);
                themeAdapter.notifyDataSetChanged();
            }
        });
    }
}
