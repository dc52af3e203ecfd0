/*
 * Gson model for one learning card, with id, name, picture path, star level, analysis, progress
 * and two flag strings. getLevel normalises the level, the flags count only as "1", and equals
 * matches cards by id.
 */
package com.lanvedex.client.qqxl.learn.model;

import com.lanvedex.client.core.utils.StringUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CardBean implements Serializable {
    @SerializedName(value = "card_id")
    String id;
    @SerializedName(value = "card_name")
    String card_name;
    @SerializedName(value = "pic_path")
    String card_pic;
    /**
     * Raw JSON star value; getLevel returns its normalised form.
     */
    @SerializedName(value = "star")
    String level;
    @SerializedName("analysis")
    String analysis;
    @SerializedName("progress")
    String schedule;
    @SerializedName("is_complete")
    String is_complete;
    @SerializedName("is_question")
    String is_question;
    String module_pic;

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public String getCard_name() {
        return card_name;
    }

    public void setCard_name(String card_name) {
        this.card_name = card_name;
    }

    public String getCard_pic() {
        return card_pic;
    }

    public void setCard_pic(String card_pic) {
        this.card_pic = card_pic;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Passes the raw value through StringUtils.parseInt and back to text. The result is never null
     * and is a plain integer string, the form that LearnDic.getRatingImage's "1" to "5" cases
     * compare against.
     */
    public String getLevel() {
        return "" + StringUtils.parseInt(level);
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getSchedule() {
        return schedule;
    }

    public void setSchedule(String schedule) {
        this.schedule = schedule;
    }

    public String getIs_complete() {
        return is_complete;
    }

    public void setIs_complete(String is_complete) {
        this.is_complete = is_complete;
    }

    public String getModule_pic() {
        return module_pic;
    }

    public void setModule_pic(String module_pic) {
        this.module_pic = module_pic;
    }

    public String getIs_question() {
        return is_question;
    }

    public void setIs_question(String is_question) {
        this.is_question = is_question;
    }

    @Override
    public boolean equals(Object obj) {
        // Same rule as in BookBean: cards are equal when their ids are non-empty and equal,
        // otherwise it falls back to identity.
        if ((obj instanceof CardBean) && StringUtils.isNotEmpty(getId()) && getId().equals(((CardBean) obj).getId())) {
            return true;
        }
        return super.equals(obj);
    }

    /**
     * Only the exact string "1" counts, so null, "0" or "true" all give false.
     */
    public boolean hasQuestion() {
        return "1".equals(is_question);
    }

    public boolean isComplate() {
        return "1".equals(is_complete);
    }
}
