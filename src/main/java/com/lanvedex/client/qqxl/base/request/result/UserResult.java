/*
 * Holds only what the reply parser fills in: with no setters or constructor, the private fields
 * can be set only reflectively, and each getter returns null for any field the reply left out.
 * Nothing here validates or changes a value once it is set.
 */
package com.lanvedex.client.qqxl.base.request.result;

/**
 * The user as the server sends it under "userinfo".
 */
public class UserResult {

    /**
     * All ten fields are strings, including ids and the grade, so callers compare them as text.
     */
    private String uid;
    private String uname;
    private String head_path;
    private String uphone;
    private String email;
    private String introduce;
    private String exam_name;
    private String grade;
    private String grade_name;
    private String token;

    public String getUid() {
        return uid;
    }

    public String getUname() {
        return uname;
    }

    public String getHead_path() {
        return head_path;
    }

    public String getUphone() {
        return uphone;
    }

    public String getEmail() {
        return email;
    }

    public String getIntroduce() {
        return introduce;
    }

    public String getExam_name() {
        return exam_name;
    }

    public String getGrade() {
        return grade;
    }

    public String getGrade_name() {
        return grade_name;
    }

    public String getToken() {
        return token;
    }
}
