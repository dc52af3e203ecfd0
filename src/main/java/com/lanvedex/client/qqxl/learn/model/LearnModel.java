/*
 * Each getter gives one view over either bean: it asks hasUnit, reads the unit when one is present
 * and otherwise the bag, and returns a fixed "0" or false where the other kind has no such field.
 */
package com.lanvedex.client.qqxl.learn.model;

import com.lanvedex.client.qqxl.bag.model.BagBean;
import com.lanvedex.client.qqxl.bag.model.BagDic;

import java.io.Serializable;

/**
 * 兼容 BagBean 和 UnitBean 两种数据
 * <p>
 * 判断是否存在对象用 hasUnit() 这个方法 不为null的那个就执行
 */
public class LearnModel implements Serializable {

    /**
     * 只用一份UI 数据 兼容两个接口UnitBean 和BagBean
     */
    UnitBean unitBean;
    BagBean bagBean;

    /**
     * When both beans are set, unitBean takes precedence in every getter. When both are null,
     * every getter except hasUnit, isJb and getIs_case throws NullPointerException.
     */
    public LearnModel(UnitBean unitBean, BagBean bagBean) {
        this.unitBean = unitBean;
        this.bagBean = bagBean;
    }

    public String getModule_pic() {
        return hasUnit() ? unitBean.getModule_pic() : bagBean.getImg();
    }

    public String getId() {
        return hasUnit() ? unitBean.getId() : bagBean.getBId();
    }

    public String getIs_case() {
        return hasUnit() ? unitBean.getIs_case() : "0";
    }

    public boolean hasUnit() {
        return unitBean != null;
    }

    public boolean isShare() {
        // Both isShare and hasGet short-circuit to false for units before bagBean is touched.
        return (!hasUnit()) && BagDic.BagType.SHARE_TYPE.equals(bagBean.getType());
    }

    /**
     * Always false, for both kinds of data.
     */
    public boolean isJb() {
        return false;
    }

    public boolean hasGet() {
        return (!hasUnit()) && bagBean.isHaveCardPackage();
    }

    public String getPrice() {
        return hasUnit() ? "0" : bagBean.getAmount();
    }

    public String getType() {
        return hasUnit() ? "0" : bagBean.getType();
    }
}
