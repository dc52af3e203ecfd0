/*
 * Plain Gson-mapped subject record: each field takes its value from the snake_case JSON key in its
 * annotation. The getters and setters read and write those fields directly, with no checks or
 * defaults. It is Serializable, so the whole record can be stored or passed along.
 */
package com.lanvedex.client.qqxl.base.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SubjectBean implements Serializable {

    /**
     * The JSON key comes from the annotation, so renaming this field leaves the mapping to
     * subject_name intact.
     */
    @SerializedName("subject_name")
    String name;

    @SerializedName("subject_id")
    String id;

    @SerializedName("is_case")
    String is_case;

    @SerializedName("subject_no")
    String subject_no;

    @SerializedName("pic_path")
    String pic_path;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIs_case() {
        return is_case;
    }

    public void setIs_case(String is_case) {
        this.is_case = is_case;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubject_no() {
        return subject_no;
    }

    public void setSubject_no(String subject_no) {
        this.subject_no = subject_no;
    }

    public String getPic_path() {
        return pic_path;
    }

    public void setPic_path(String pic_path) {
        this.pic_path = pic_path;
    }
}
