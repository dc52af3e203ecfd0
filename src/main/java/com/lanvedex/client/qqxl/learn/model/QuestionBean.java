package com.lanvedex.client.qqxl.learn.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * A question with its options, the right answer and the analysis.
 */
public class QuestionBean implements Serializable {

    @SerializedName("q_id")
    private String qId;
    private String question_name;
    private String analysis;
    private String right_answer;
    /**
     * "1" single choice, otherwise multiple choice.
     */
    private String type;
    /**
     * "2" when the question has a picture.
     */
    private String is_pic;
    private String pic_path;
    @SerializedName("year_question")
    private String yearQuestion;
    private List<AnswerBean> answers;
    /**
     * Id of the user's wrong-question record (wrong-question book only).
     */
    private String myquestion_id;
    /**
     * The user's wrong answer (wrong-question book only).
     */
    private String error_answer;

    public String getQId() {
        return qId;
    }

    public String getMyquestion_id() {
        return myquestion_id;
    }

    public String getError_answer() {
        return error_answer;
    }

    public String getQuestion_name() {
        return question_name;
    }

    public String getAnalysis() {
        return analysis;
    }

    public String getRight_answer() {
        return right_answer;
    }

    public String getType() {
        return type;
    }

    public String getIs_pic() {
        return is_pic;
    }

    public String getPic_path() {
        return pic_path;
    }

    public String getYearQuestion() {
        return yearQuestion;
    }

    public List<AnswerBean> getAnswers() {
        return answers;
    }
}
