/*
 * Reformats the field after every edit. afterTextChanged collects all the digits, puts a space
 * after the 3rd and the 7th, and sets the cursor back after the same number of digits.
 * beforeTextChanged records a lone deleted space, so that afterTextChanged also removes the digit
 * before it. The formatting flag stops this watcher's own edits from running it again.
 */
package com.lanvedex.client.qqxl.base.view.widget;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Groups a phone number as "138 0000 0000" while typing. Attaches to the field on construction.
 * Deleting a space also deletes the digit before it; the cursor stays after the original digit.
 */
public class PhoneNumberTextWatcher implements TextWatcher {

    private final EditText mEditText;
    /**
     * True while this watcher edits the text, since delete and replace fire the watcher again.
     */
    private boolean formatting;
    /**
     * Position of a space just deleted alone, else -1.
     */
    private int deletedSpaceAt = -1;

    public PhoneNumberTextWatcher(EditText editText) {
        mEditText = editText;
        mEditText.addTextChangedListener(this);
        // Text already in the field is formatted right away.
        if (mEditText.length() > 0) {
            afterTextChanged(mEditText.getText());
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (formatting) return;
        // Matches one character removed and none added, where that character was a space.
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
            // Example: a backspace on the space in "138 0000" leaves "1380000" with deletedSpaceAt
            // 3; the '8' at index 2 is removed, giving "130000", which becomes "130 000".
            if (deletedSpaceAt > 0 && deletedSpaceAt <= s.length()
                    && Character.isDigit(s.charAt(deletedSpaceAt - 1))) {
                s.delete(deletedSpaceAt - 1, deletedSpaceAt);
            }
            deletedSpaceAt = -1;

            int cursor = Selection.getSelectionEnd(s);
            // An unset or stale selection falls back to the end of the text.
            if (cursor < 0 || cursor > s.length()) cursor = s.length();
            int digitsBeforeCursor = 0;
            StringBuilder digits = new StringBuilder();
            for (int i = 0; i < s.length(); i++) {
                char c = s.charAt(i);
                if (Character.isDigit(c)) {
                    digits.append(c);
                    // Non-digits are dropped, and only the digits before the cursor decide where
                    // it goes back.
                    if (i < cursor) digitsBeforeCursor++;
                }
            }

            String formatted = format(digits);
            if (!formatted.contentEquals(s)) {
                s.replace(0, s.length(), formatted);
            }
            int pos = positionAfterDigits(digitsBeforeCursor);
            // Clamped in case the text is shorter than the computed position.
            Selection.setSelection(s, Math.min(pos, s.length()));
        } finally {
            formatting = false;
        }
    }

    static String format(CharSequence digits) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // "13800000000" becomes "138 0000 0000"; no limit is put on the length.
            if (i == 3 || i == 7) sb.append(' ');
            sb.append(digits.charAt(i));
        }
        return sb.toString();
    }

    /**
     * Position after the n-th digit once grouped.
     */
    static int positionAfterDigits(int n) {
        int pos = n;
        // Each space before the digit adds one: n = 4 gives 5 and n = 8 gives 10, while n = 3
        // stays 3, which is before the space.
        if (n > 3) pos++;
        if (n > 7) pos++;
        return pos;
    }
}
