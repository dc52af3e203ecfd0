/*
 * Serializable holder for three answer strings (sAnswer, sAnswerOpt, sOpt) and an isOpen flag,
 * with plain accessors.
 */
package com.lanvedex.client.qqxl.learn.model;

import java.io.Serializable;

public class AnswerBean implements Serializable {
    String sAnswer;
    String sAnswerOpt;
    String sOpt;
    /**
     * Neither constructor sets it, so it starts false and changes only through setOpen.
     */
    boolean isOpen;

    /**
     * Leaves all three strings null.
     */
    public AnswerBean() {
    }

    public AnswerBean(String sAnswer, String sAnswerOpt, String sOpt) {
        this.sAnswer = sAnswer;
        this.sAnswerOpt = sAnswerOpt;
        this.sOpt = sOpt;
    }


    public String getsAnswer() {
        return sAnswer;
    }

    public void setsAnswer(String sAnswer) {
        this.sAnswer = sAnswer;
    }

    public String getsAnswerOpt() {
        return sAnswerOpt;
    }

    public void setsAnswerOpt(String sAnswerOpt) {
        this.sAnswerOpt = sAnswerOpt;
    }

    public String getsOpt() {
        return sOpt;
    }

    public void setsOpt(String sOpt) {
        this.sOpt = sOpt;
    }

    public boolean isOpen() {
        return isOpen;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }
}
