/*
 * Gson model for one answered question, with id, status, error_answer and type, plus a local
 * isAnalysis flag. isDo decides whether the question counts as attempted.
 */
package com.lanvedex.client.qqxl.learn.model;

import com.lanvedex.client.core.utils.StringUtils;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReplyBean implements Serializable {
    @SerializedName("question_id")
    String question_id;
    @SerializedName("status")
    String status;
    @SerializedName("error_answer")
    String error_answer;
    @SerializedName("type")
    String type;
    boolean isAnalysis;

    public ReplyBean() {
    }

    /**
     * Done when status is "1" or error_answer is non-empty, so status "0" with error_answer "B"
     * still counts as done.
     */
    public boolean isDo() {
        return "1".equals(getStatus()) || StringUtils.isNotEmpty(getError_answer());
    }

    public String getError_answer() {
        return error_answer;
    }

    public void setError_answer(String error_answer) {
        this.error_answer = error_answer;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isAnalysis() {
        return isAnalysis;
    }

    public void setAnalysis(boolean analysis) {
        isAnalysis = analysis;
    }

    /**
     * Starts with status "0" and a null error_answer, so isDo stays false until either of them
     * changes.
     */
    public ReplyBean(String question_id, String type) {
        this.question_id = question_id;
        this.type = type;
        status = "0";
    }
}
