/*
 * Draws a multiple-choice answer row with the multi-select image set and reuses the base class's
 * state and its show() dispatch. showChoice picks an image from the option letter and the checked
 * and open flags. Once answers are revealed, showResult marks each row as right, wrong, or a
 * missed correct option.
 */
package com.lanvedex.client.qqxl.learn.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.UniApplication;

public class AnswerMultipleView extends AnswerView {

    public AnswerMultipleView(Context context) {
        super(context);
    }

    public AnswerMultipleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void showChoice() {
        // Letters are matched after upper-casing, so "b" draws the B images. Any letter outside A
        // to E keeps the current image, and a null option throws here.
        switch (sOpt.toUpperCase()) {
            case "A":
                if (isChecked) {
                    if (isOpen) {
                        mIv.setImageResource(R.mipmap.answer_m_a_sel);
                    } else {
                        mIv.setImageResource(R.mipmap.answer_m_a_chd);
                    }
                } else {
                    mIv.setImageResource(R.mipmap.answer_m_a_nor);
                }
                break;
            case "B":
                if (isChecked) {
                    if (isOpen) {
                        mIv.setImageResource(R.mipmap.answer_m_b_sel);
                    } else {
                        mIv.setImageResource(R.mipmap.answer_m_b_chd);
                    }
                } else {
                    mIv.setImageResource(R.mipmap.answer_m_b_nor);
                }
                break;
            case "C":
                if (isChecked) {
                    if (isOpen) {
                        mIv.setImageResource(R.mipmap.answer_m_c_sel);
                    } else {
                        mIv.setImageResource(R.mipmap.answer_m_c_chd);
                    }
                } else {
                    mIv.setImageResource(R.mipmap.answer_m_c_nor);
                }
                break;
            case "D":
                if (isChecked) {
                    if (isOpen) {
                        mIv.setImageResource(R.mipmap.answer_m_d_sel);
                    } else {
                        mIv.setImageResource(R.mipmap.answer_m_d_chd);
                    }
                } else {
                    mIv.setImageResource(R.mipmap.answer_m_d_nor);
                }
                break;
            case "E":
                if (isChecked) {
                    if (isOpen) {
                        mIv.setImageResource(R.mipmap.answer_m_e_sel);
                    } else {
                        mIv.setImageResource(R.mipmap.answer_m_e_chd);
                    }
                } else {
                    mIv.setImageResource(R.mipmap.answer_m_e_nor);
                }
                break;
            default:
                break;
        }
        // Unchecked rows call setBackgroundColor directly rather than setbg, so an override of
        // setbg is not applied in that case.
        if (isChecked) {
            if (isOpen) {
                setbg(0x1920C997);
            } else {
                setbg(0x08000000);
            }
        } else {
            setBackgroundColor(UniApplication.getInstance().getThemeColor());
        }
    }

    @Override
    protected void showResult() {
        if (isOpen) {
            // The answer is tested as a case-sensitive substring: with answer "ACD", option "C"
            // counts as correct and "c" does not.
            if (sAnswerOpt.contains(sOpt)) {
                if (isChecked) {
                    mIv.setImageResource(R.mipmap.answer_m_right);
                } else {
                    // A correct option the user left unchecked is drawn as if checked, which gives
                    // the open, selected image. The flag is then put back so the user's choice is
                    // not changed.
                    isChecked = true;
                    showChoice();
                    isChecked = false;
                }
                // This replaces the background that showChoice just set, so every correct row ends
                // with the same tint.
                setBackgroundColor(0x1920C997);
            } else {
                if (isChecked) {
                    mIv.setImageResource(R.mipmap.answer_m_wrong);
                    setBackgroundColor(0x19FF2D55);
                } else {
                    showChoice();
                    setBackgroundColor(UniApplication.getInstance().getThemeColor());
                }
            }
        }
    }
}
