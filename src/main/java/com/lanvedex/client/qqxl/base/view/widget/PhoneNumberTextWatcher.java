package com.lanvedex.client.qqxl.base.view.widget;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * 手机号输入时按 "138 0000 0000" 分段显示。构造时即挂到输入框上。
 * 删除空格时连同前面的数字一起删掉，光标始终停在原来那个数字后面。
 */
public class PhoneNumberTextWatcher implements TextWatcher {

    private final EditText mEditText;
    private boolean formatting;
    /**
     * 刚被单独删掉的空格所在位置，没有时为 -1。
     */
    private int deletedSpaceAt = -1;

    public PhoneNumberTextWatcher(EditText editText) {
        mEditText = editText;
        mEditText.addTextChangedListener(this);
        if (mEditText.length() > 0) {
            afterTextChanged(mEditText.getText());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (formatting) return;
        deletedSpaceAt = (count == 1 && after == 0 && s.charAt(start) == ' ') ? start : -1;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (formatting) return;
        formatting = true;
        try {
            if (deletedSpaceAt > 0 && deletedSpaceAt <= s.length()
                    && Character.isDigit(s.charAt(deletedSpaceAt - 1))) {
                s.delete(deletedSpaceAt - 1, deletedSpaceAt);
            }
            deletedSpaceAt = -1;

            int cursor = Selection.getSelectionEnd(s);
            if (cursor < 0 || cursor > s.length()) cursor = s.length();
            int digitsBeforeCursor = 0;
            StringBuilder digits = new StringBuilder();
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (Character.isDigit(c)) {
                    digits.append(c);
                    if (i < cursor) digitsBeforeCursor++;
                }
            }

            String formatted = format(digits);
            if (!formatted.contentEquals(s)) {
                s.replace(0, s.length(), formatted);
            }
            int pos = positionAfterDigits(digitsBeforeCursor);
            Selection.setSelection(s, Math.min(pos, s.length()));
        } finally {
            formatting = false;
        }
    }

    static String format(CharSequence digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            if (i == 3 || i == 7) sb.append(' ');
            sb.append(digits.charAt(i));
        }
        return sb.toString();
    }

    /**
     * 分段后第 n 个数字之后的位置。
     */
    static int positionAfterDigits(int n) {
        int pos = n;
        if (n > 3) pos++;
        if (n > 7) pos++;
        return pos;
    }
}
