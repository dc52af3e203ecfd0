/*
 * Collects a comment and returns it to the screen that started this one. Submit runs prepare; if
 * the text is not empty, it is returned under the "data" extra with RESULT_OK. Cancel or a tap on
 * the body closes the screen without setting a result. initView keeps a character counter in the
 * tip label and caps the input length.
 */
package com.lanvedex.client.qqxl.base.view.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.lanvedex.client.kernel.utils.ActivityUtils;
import com.lanvedex.client.core.utils.StringUtils;
import com.lanvedex.client.kernel.exception.RegexException;
import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.base.BaseActivity;

/**
 * 评论输入界面
 */
public class DissCommentActivity extends BaseActivity implements View.OnClickListener {
    @Bind(R.id.et_content)
    EditText mEtContent;
    @Bind(R.id.tv_tip)
    TextView mTvTip;


    @Override
    @OnClick({R.id.tv_canel, R.id.tv_submit, R.id.lyt_body})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_canel:
            case R.id.lyt_body:
                finish();
                break;
            case R.id.tv_submit:
                // If prepare throws, its message is shown as a toast and the screen stays open
                // with the typed text.
                try {
                    prepare();
                    Intent intent = new Intent();
                    intent.putExtra("data", mEtContent.getText().toString());
                    setResult(RESULT_OK, intent);
                    finish();
                } catch (RegexException e) {
                    ActivityUtils.toast(e.getMessage());
                }
                break;
        }
    }

    /**
     * Throws RegexException with a user-facing message when the field is empty, which is the only
     * check it makes.
     */
    void prepare() throws RegexException {
        if (StringUtils.isEmpty(mEtContent.getText().toString())) {
            throw new RegexException("请输入评论内容。");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_issue_comment_primary;
    }

    @Override
    public void initParams() {

    }

    @Override
    public void initView() {
        mEtContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every edit, so the count follows typing, pasting and deleting alike.
                mTvTip.setText(String.format(getResources().getString(R.string.web_comment_tip), "" + editable.length()));
            }
        });
        // The watcher fires only on changes, so this line supplies the count for the empty field.
        mTvTip.setText(String.format(getResources().getString(R.string.web_comment_tip), "0"));
        // setFilters replaces any filters already on the field. With the 100-character cap, a
        // longer paste is cut to fit, so the counter never goes above 100.
        mEtContent.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        // Opens the keyboard when the screen appears and resizes the window so the field stays
        // above the keyboard.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }
}
