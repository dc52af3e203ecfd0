/*
 * BookBean with three extra Gson string fields: is_case and the already and total card counts.
 * LearnModel.getIs_case reads is_case when it wraps a unit.
 */
package com.lanvedex.client.qqxl.learn.model;

import com.google.gson.annotations.SerializedName;

public class UnitBean extends BookBean {
    @SerializedName("is_case")
    String is_case;
    /**
     * The counts stay as strings, and nothing here parses them.
     */
    @SerializedName("alreadyCardNum")
    String alreadyCardNum;
    @SerializedName("totalCardNum")
    String totalCardNum;

    public String getIs_case() {
        return is_case;
    }

    public void setIs_case(String is_case) {
        this.is_case = is_case;
    }

    public String getAlreadyCardNum() {
        return alreadyCardNum;
    }

    public void setAlreadyCardNum(String alreadyCardNum) {
        this.alreadyCardNum = alreadyCardNum;
    }

    public String getTotalCardNum() {
        return totalCardNum;
    }

    public void setTotalCardNum(String totalCardNum) {
        this.totalCardNum = totalCardNum;
    }
}
