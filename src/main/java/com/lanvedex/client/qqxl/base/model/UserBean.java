/*
 * The signed-in user's fields, stored across starts through LocalData. save() writes the object
 * through the superclass and then makes it the application's current user. load() reads the stored
 * copy through FileManager. clear() deletes the stored copy and drops the application's reference,
 * so the next getUserInfo() reads storage again. The fields are plain strings with no checks, and
 * subjectName and grade have setters but no getters.
 */
package com.lanvedex.client.qqxl.base.model;

import com.lanvedex.client.core.LocalData;
import com.lanvedex.client.core.utils.FileManager;
import com.lanvedex.client.kernel.QuickApplication;
import com.lanvedex.client.qqxl.UniApplication;

/**
 * The signed-in user, kept across starts.
 */
public class UserBean extends LocalData {

    /**
     * UniApplication.hasLogin() reads an empty or null userId as signed out.
     */
    private String userId;
    /**
     * makeUser() overwrites this with the server's value on each call.
     */
    private String token;
    private String nick;
    private String name;
    private String head;
    private String phone;
    private String email;
    private String introduce;
    /**
     * makeUser() fills this with the server's grade, and hasSubject() checks that it is non-empty.
     */
    private String subject;
    private String subjectName;
    private String grade;
    /**
     * This is set only through saveUuid(), and makeUser() leaves it as it is.
     */
    private String uuid;
    /**
     * makeUser() does not touch wxname or qqname, so they survive a fresh sign-in.
     */
    private String wxname;
    private String qqname;

    @Override
    public void save() {
        // Storage is written first and then the in-memory user is replaced, so getUserInfo()
        // afterwards returns this same object.
        super.save();
        UniApplication.getInstance().setUserInfo(this);
    }

    public static UserBean load() {
        // UniApplication.getUserInfo() treats a null result as no stored user and creates an empty
        // one.
        return FileManager.loadData(QuickApplication.getInstance(), UserBean.class);
    }

    public static void clear() {
        FileManager.clearData(QuickApplication.getInstance(), UserBean.class);
        // Setting null, rather than an empty user, makes the next getUserInfo() call load() again.
        UniApplication.getInstance().setUserInfo(null);
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getWxname() {
        return wxname;
    }

    public void setWxname(String wxname) {
        this.wxname = wxname;
    }

    public String getQqname() {
        return qqname;
    }

    public void setQqname(String qqname) {
        this.qqname = qqname;
    }
}
