/*
 * Gson-mapped exam record whose alternate names let several JSON spellings fill the same field.
 * getGrades parses the comma-separated grade string into JSON objects once and caches them in
 * grades. Later calls return that cached list, so a setGrade after the first getGrades is not
 * reflected.
 */
package com.lanvedex.client.qqxl.base.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ExamBean implements Serializable {

    @SerializedName(value = "name",alternate = {"examName","exam_name"})
    String name;

    @SerializedName(value = "id",alternate = {"examId"})
    String id;

    @SerializedName(value = "grade",alternate = {"subjectName"})
    String grade;

    @SerializedName(value = "exam_no")
    String exam_no;

    /**
     * Cache built by getGrades on its first call, then returned unchanged by later calls.
     */
    List<JSONObject> grades;

    /**
     * Splits grade on commas, then splits each segment on colons. For example "3:A,4:B" yields
     * {id:"3",name:"A",examname:name} and {id:"4",name:"B",examname:name}. A null grade throws
     * NullPointerException. A JSONException ends the loop early, leaving the objects built so far
     * in the cached list.
     */
    public List<JSONObject> getGrades(){
        if(grades == null){
            grades = new ArrayList<>();
            String[] segments = grade.split(",");
            try {
                for(int i = 0;i<segments.length;i++){
                    JSONObject json = new JSONObject();
                    // A segment without ":" has no grade name and is skipped.
                    String[] parts = segments[i].split(":");
                    if (parts.length < 2) {
                        continue;
                    }
                    json.putOpt("id", parts[0]);
                    json.putOpt("name", parts[1]);
                    json.putOpt("examname", name);
                    grades.add(json);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return grades;
    }

    public String getExam_no() {
        return exam_no;
    }

    public void setExam_no(String exam_no) {
        this.exam_no = exam_no;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
