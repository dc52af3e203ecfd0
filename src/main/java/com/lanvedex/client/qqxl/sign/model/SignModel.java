/*
 * Serializable holder for a sign-in state: the two flags and the signs string are plain fields set
 * and read through bean accessors, with nothing computed or checked.
 */
package com.lanvedex.client.qqxl.sign.model;

import java.io.Serializable;

public class SignModel implements Serializable {

    /**
     * A fixed id keeps serialized copies readable while the fields stay compatible.
     */
    private static final long serialVersionUID = -1L;

    boolean signFlag;// 是否需要签到
    boolean mySignFlag;// 我是否签到过
    String signs;

    public boolean isSignFlag() {
        return signFlag;
    }

    public void setSignFlag(boolean signFlag) {
        this.signFlag = signFlag;
    }

    public boolean isMySignFlag() {
        return mySignFlag;
    }

    public void setMySignFlag(boolean mySignFlag) {
        this.mySignFlag = mySignFlag;
    }


    public String getSigns() {
        return signs;
    }

    public void setSigns(String signs) {
        this.signs = signs;
    }


}
