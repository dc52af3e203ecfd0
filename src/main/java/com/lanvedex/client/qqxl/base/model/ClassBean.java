package com.lanvedex.client.qqxl.base.model;

/**
 * A course shown on the home page.
 */
public class ClassBean {

    private String cid;
    private String pic;

    public String getCid() {
        return cid;
    }

    public String getPic() {
        return pic;
    }
}
