/*
 * Shows one answer option row, made of an option image and a description, and implements
 * Checkable. The row holds the option letter, the answer string, the checked flag and the open
 * flag. setChecked and toggle store the flag and redraw through show(), which sends closed rows to
 * showChoice and open rows to showResult. Subclasses swap in another layout, description widget,
 * images or background handling by overriding getLayoutId, bindView, setDesc, showChoice,
 * showResult or setbg.
 */
package com.lanvedex.client.qqxl.learn.view.widget;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.UniApplication;

public class AnswerView extends LinearLayout implements Checkable {

    /**
     * These fields are package-private, so the subclasses in this package read and write them
     * directly.
     */
    String sOpt;//选项
    String sAnswerOpt;//答案
    boolean isChecked;//是否选中
    /**
     * Set when answers are revealed. Changing it does not redraw, so call setChecked or toggle
     * afterwards to show the result.
     */
    boolean isOpen;

    private TextView mDesc;
    protected ImageView mIv;

    protected int getLayoutId() {
        return R.layout.widget_answer_item;
    }

    public AnswerView(Context context) {
        this(context, null);
    }

    /**
     * getLayoutId and bindView run inside this constructor, before subclass field initializers.
     * Overrides must not rely on subclass state, and fields they assign must have no initializer
     * or the value would be overwritten.
     */
    public AnswerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(LinearLayout.HORIZONTAL);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater inflater = LayoutInflater.from(context);
        View v = inflater.inflate(getLayoutId(), this, true);
        bindView(v);
    }

    public void bindView(View v) {
        mDesc = v.findViewById(R.id.tv_desc);
        mIv = v.findViewById(R.id.iv_check);
    }

    public void setDesc(String desc) {
        this.mDesc.setText(desc);
    }

    public String getsOpt() {
        return sOpt;
    }

    /**
     * The option letter must be set before the first setChecked or toggle, because drawing
     * upper-cases it.
     */
    public void setsOpt(String sOpt) {
        this.sOpt = sOpt;
    }


    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public String getsAnswerOpt() {
        return sAnswerOpt;
    }

    public void setsAnswerOpt(String sAnswerOpt) {
        this.sAnswerOpt = sAnswerOpt;
    }


    @Override
    public boolean isChecked() {
        return isChecked;
    }

    @Override
    public void setChecked(boolean checked) {
        isChecked = checked;
        show();
    }

    @Override
    public void toggle() {
        isChecked = !isChecked;
        show();
    }

    void show() {
        if (isOpen) {
            showResult();
        } else {
            showChoice();
        }
    }

    protected void showChoice() {
        switch (sOpt.toUpperCase()) {
            case "A":
                if (isChecked) {
                    // Through show(), this method runs only while the row is closed; the open
                    // branches here are reached when showResult calls it.
                    if (isOpen) {
                        mIv.setImageResource(R.mipmap.answer_a_sel);
                    } else {
                        mIv.setImageResource(R.mipmap.answer_a_chd);
                    }
                } else {
                    mIv.setImageResource(R.mipmap.answer_a_nor);
                }
                break;
            case "B":
                if (isChecked) {
                    if (isOpen) {
                        mIv.setImageResource(R.mipmap.answer_b_sel);
                    } else {
                        mIv.setImageResource(R.mipmap.answer_b_chd);
                    }
                } else {
                    mIv.setImageResource(R.mipmap.answer_b_nor);
                }
                break;
            case "C":
                if (isChecked) {
                    if (isOpen) {
                        mIv.setImageResource(R.mipmap.answer_c_sel);
                    } else {
                        mIv.setImageResource(R.mipmap.answer_c_chd);
                    }
                } else {
                    mIv.setImageResource(R.mipmap.answer_c_nor);
                }
                break;
            case "D":
                if (isChecked) {
                    if (isOpen) {
                        mIv.setImageResource(R.mipmap.answer_d_sel);
                    } else {
                        mIv.setImageResource(R.mipmap.answer_d_chd);
                    }
                } else {
                    mIv.setImageResource(R.mipmap.answer_d_nor);
                }
                break;
            case "E":
                if (isChecked) {
                    if (isOpen) {
                        mIv.setImageResource(R.mipmap.answer_e_sel);
                    } else {
                        mIv.setImageResource(R.mipmap.answer_e_chd);
                    }
                } else {
                    mIv.setImageResource(R.mipmap.answer_e_nor);
                }
                break;
        }
        // Checked rows get a fixed tint whether open or not, and unchecked rows go back to the
        // app's current theme color.
        if (isChecked) {
            if (isOpen) {
                setbg(0x1920C997);
            } else {
                setbg(0x08000000);
            }
        } else {
            setbg(UniApplication.getInstance().getThemeColor());
        }
    }

    protected void showResult() {
        if (isOpen) {
            // This is a case-sensitive substring test, so answer "BD" marks options B and D as
            // correct.
            if (sAnswerOpt.contains(sOpt)) {
                if (isChecked) {
                    mIv.setImageResource(R.mipmap.answer_right);
                } else {
                    // The row is checked for a moment so that showChoice draws the open, selected
                    // image for a missed correct option, and then the user's unchecked state is
                    // restored.
                    isChecked = true;
                    showChoice();
                    isChecked = false;
                }
                setbg(0x1920C997);
            } else {
                if (isChecked) {
                    mIv.setImageResource(R.mipmap.answer_wrong);
                    setbg(0x19FF2D55);
                } else {
                    showChoice();
                    setbg(UniApplication.getInstance().getThemeColor());
                }
            }
        }
    }

    public void setbg(@ColorInt int color) {
        setBackgroundColor(color);
    }
}
