/*
 * Supplies the video quality codes for a picker and maps them back to stream URLs. The map
 * constructor builds the codes from the flv_* keys in liveUrl that hold non-empty values, and
 * getUrl turns a code back into its key and Base64-decodes the stored value. setCurrData marks the
 * selected code and setCurrMode picks the text size; both take effect on the next bind.
 */
package com.lanvedex.client.qqxl.base.view.adapter;

import android.content.Context;
import android.util.Base64;
import android.util.TypedValue;

import com.aliyun.vodplayerview.widget.AliyunScreenMode;
import com.lanvedex.client.core.utils.StringUtils;
import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.base.model.BaseDic;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 清晰度adapter
 */
public class RecyclerQualityAdapter extends RecyclerBaseAdapter<String> {
    /**
     * Set only by the map constructor; getUrl reads it.
     */
    Map<String, String> liveUrl;
    AliyunScreenMode currMode;
    String currData;

    public RecyclerQualityAdapter(Context context, List<String> datas) {
        super(context, datas);
        // Ensures at least one entry: a null or empty list becomes the single code "OD".
        if (mDatas == null) {
            mDatas = new ArrayList<>();
        }
        if (mDatas.size() == 0) {
            mDatas.add("OD");
        }
    }

    public RecyclerQualityAdapter(Context context, Map<String, String> datas) {
        super(context);
        liveUrl = datas;
        mDatas = new ArrayList<>();
        // Each present key adds one code, always in the order FD, LD, SD, HD. For example, a map
        // with non-empty flv_sd and flv_ud yields ["LD", "HD"]. Codes do not match the key
        // suffixes (flv_ld gives FD), and getUrl uses the same pairing.
        String LD = liveUrl.get("flv_ld");
        if (StringUtils.isNotEmpty(LD)) {
            mDatas.add("FD");
        }
        String SD = liveUrl.get("flv_sd");
        if (StringUtils.isNotEmpty(SD)) {
            mDatas.add("LD");
        }
        String GD = liveUrl.get("flv_gd");
        if (StringUtils.isNotEmpty(GD)) {
            mDatas.add("SD");
        }
        String UD = liveUrl.get("flv_ud");
        if (StringUtils.isNotEmpty(UD)) {
            mDatas.add("HD");
        }
        // With no usable key the list still shows a single "OD" entry.
        if (mDatas.size() == 0) {
            mDatas.add("OD");
        }
    }

    /**
     * Reverses the constructor's pairing, so "LD" reads flv_sd, "HD" reads flv_ud, and so on. The
     * bytes are decoded with Base64 flag 0 and then turned into text with the platform's default
     * charset.
     */
    public String getUrl(String qualityType) {
        String p = "";
        switch (qualityType) {
            case "FD":
                p = liveUrl.get("flv_ld");
                break;
            case "LD":
                p = liveUrl.get("flv_sd");
                break;
            case "SD":
                p = liveUrl.get("flv_gd");
                break;
            case "HD":
                p = liveUrl.get("flv_ud");
                break;
        }
        return new String(Base64.decode(p, 0));
    }

    public void setCurrMode(AliyunScreenMode mode) {
        currMode = mode;
    }

    public void setCurrData(String s) {
        currData = s;
    }

    @Override
    protected void onBind(BaseRecyclerViewHolder holder, int position, final String data) {
        // Highlights the row whose code equals currData; a null currData highlights none.
        if (currData != null && currData.equals(data)) {
            holder.getTextView(R.id.tv_quality_name).setTextColor(0xFF0C95FF);
        } else {
            holder.getTextView(R.id.tv_quality_name).setTextColor(0xFFFFFFFF);
        }
        // Uses 14sp in full-screen mode and 10sp otherwise, including when currMode was never set.
        if (AliyunScreenMode.Full == currMode) {
            holder.getTextView(R.id.tv_quality_name).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        } else {
            holder.getTextView(R.id.tv_quality_name).setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        }
        // BaseDic.getQualityType supplies the label shown for the code.
        holder.getTextView(R.id.tv_quality_name).setText(BaseDic.getQualityType(data));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recycler_quality_item;
    }
}
