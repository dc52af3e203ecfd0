/*
 * Multi-select answer row whose description is rendered in a WebView. Unlike the other rows, its
 * showChoice ignores the open flag and uses only the selected or normal image with a fixed tinted
 * or white background. showResult builds on that for revealed answers.
 */
package com.lanvedex.client.qqxl.learn.view.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.lanvedex.client.qqxl.R;

public class AnswerWebMultipleView extends AnswerWebView {
    public AnswerWebMultipleView(Context context) {
        super(context);
    }

    public AnswerWebMultipleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    @Override
    protected void showChoice() {
        // An unknown letter leaves the image as it was, and a null option throws.
        switch (sOpt.toUpperCase()) {
            case "A":
                if (isChecked) {
                    mIv.setImageResource(R.mipmap.answer_m_a_sel);
                } else {
                    mIv.setImageResource(R.mipmap.answer_m_a_nor);
                }
                break;
            case "B":
                if (isChecked) {
                    mIv.setImageResource(R.mipmap.answer_m_b_sel);
                } else {
                    mIv.setImageResource(R.mipmap.answer_m_b_nor);
                }
                break;
            case "C":
                if (isChecked) {
                    mIv.setImageResource(R.mipmap.answer_m_c_sel);
                } else {
                    mIv.setImageResource(R.mipmap.answer_m_c_nor);
                }
                break;
            case "D":
                if (isChecked) {
                    mIv.setImageResource(R.mipmap.answer_m_d_sel);
                } else {
                    mIv.setImageResource(R.mipmap.answer_m_d_nor);
                }
                break;
            case "E":
                if (isChecked) {
                    mIv.setImageResource(R.mipmap.answer_m_e_sel);
                } else {
                    mIv.setImageResource(R.mipmap.answer_m_e_nor);
                }
                break;
        }
        // The row background is set directly, so AnswerWebView's setbg, which clears the WebView's
        // own background, does not run from here.
        if (isChecked) {
            setBackgroundColor(0x1920C997);
        } else {
            setBackgroundColor(0xFFFFFFFF);
        }
    }

    @Override
    protected void showResult() {
        if (isOpen) {
            // An option counts as correct when its letter appears in the answer string,
            // case-sensitively; for example, "AB" contains "B".
            if (sAnswerOpt.contains(sOpt)) {
                if (isChecked) {
                    mIv.setImageResource(R.mipmap.answer_m_right);
                } else {
                    // A missed correct option is drawn with the selected image, and then the
                    // unchecked flag is restored.
                    isChecked = true;
                    showChoice();
                    isChecked = false;
                }
                setBackgroundColor(0x1920C997);
            } else {
                if (isChecked) {
                    mIv.setImageResource(R.mipmap.answer_m_wrong);
                    setBackgroundColor(0x19FF2D55);
                } else {
                    // An unchecked wrong option keeps its normal image and a white background.
                    showChoice();
                    setBackgroundColor(0xFFFFFFFF);
                }
            }
        }
    }
}
