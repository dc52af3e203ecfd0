/*
 * Holds one chapter level's progress as read by Gson: the SerializedName keys map JSON num,
 * accuracy, rate, star and boss onto these fields, and isBoss and isPass derive display states
 * from them.
 */
package com.lanvedex.client.qqxl.topic.model;

import com.lanvedex.client.core.utils.StringUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TopicBean implements Serializable{

    @SerializedName("num")
    int level;
    @SerializedName("accuracy")
    String accuracy;//正确率
    @SerializedName("rate")
    String rate;//及格率
    @SerializedName("star")
    String star;//星级
    @SerializedName("boss")
    boolean boss;//是否为boss

    public int getLevel() {
        return level;
    }

    /**
     * An explicit boss flag wins; otherwise every sixth level counts, so levels 6 and 12 are
     * bosses, and so is level 0.
     */
    public boolean isBoss() {
        return boss?boss:(getLevel()%6==0);
    }
    /**
     * Passes when the parsed accuracy is at least the parsed rate: 0.8 against 0.6 passes, and
     * equal values pass too.
     */
    public boolean isPass() {
        return StringUtils.parseDouble(accuracy)>=StringUtils.parseDouble(rate);
    }
    public void setLevel(int level) {
        this.level = level;
    }

    public String getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }
}
