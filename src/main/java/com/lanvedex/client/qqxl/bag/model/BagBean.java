/*
 * Holds one card package as the server describes it, with Gson's @SerializedName mapping each JSON
 * key onto a field, and can also be persisted through FileManager under the application instance,
 * keyed by this class. load reads a stored copy back and clear removes it, so data must have been
 * saved elsewhere before load can find any. getShowType combines the haveCardPackage flag with the
 * type into one of the BagDic.BagPrimaryType codes, and relies on getType to supply a default when
 * type is empty.
 */
package com.lanvedex.client.qqxl.bag.model;

import com.lanvedex.client.core.LocalData;
import com.lanvedex.client.core.utils.FileManager;
import com.lanvedex.client.core.utils.StringUtils;
import com.lanvedex.client.kernel.QuickApplication;
import com.google.gson.annotations.SerializedName;

public class BagBean extends LocalData {
    private static final long serialVersionUID = -1;
    @SerializedName("cp_id")
    String bid;
    @SerializedName("exam_name")
    String title;
    @SerializedName("exam_grade")
    String subTitle;
    @SerializedName("title_pic")
    String img;
    @SerializedName("cp_name")
    String name;
    @SerializedName("title")
    String tip;
    @SerializedName("subject_name")
    String jc;
    @SerializedName("exam_time")
    String ktnf;
    @SerializedName("examinee")
    String zdks;
    @SerializedName("haveCardPackage")
    boolean haveCardPackage;
    @SerializedName("bg_pic")
    String bgPic;
    @SerializedName("type")
    String type;
    @SerializedName("amount")
    String amount;
    @SerializedName("cardPackageDetail")
    String cardPackageDetail;
    @SerializedName("cardPackageCount")
    String cardPackageCount;
    boolean isSub;

    public static BagBean load() {
        // Returns whatever FileManager.loadData yields for this class, so what comes back when
        // nothing was stored depends on FileManager.
        return FileManager.loadData(QuickApplication.getInstance(), BagBean.class);
    }

    public static void clear() {
        FileManager.clearData(QuickApplication.getInstance(), BagBean.class);
    }

    public String getBId() {
        return bid;
    }

    public void setBId(String id) {
        this.bid = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    /**
     * A package the user already holds (haveCardPackage true) shows as "1", the same value as
     * BagPrimaryType.GET_TYPE. Otherwise the type is mapped: "1" becomes "2", "2" becomes "3" and
     * "3" becomes "5". Any other value, such as "9", falls back to "2", the free code.
     */
    public String getShowType() {
        String showType;
        if (haveCardPackage) {
            showType = "1";
        } else {
            // The switch uses getType rather than the raw field, so an empty type arrives as
            // CHARGE_TYPE "2" and ends as NONE_CHARGE_TYPE "3".
            switch (getType()) {
                case BagDic.BagType.FREE_TYPE:
                    showType = BagDic.BagPrimaryType.NONE_FREE_TYPE;
                    break;
                case BagDic.BagType.CHARGE_TYPE:
                    showType = BagDic.BagPrimaryType.NONE_CHARGE_TYPE;
                    break;
                case BagDic.BagType.SHARE_TYPE:
                    showType = BagDic.BagPrimaryType.NONE_SHARE_TYPE;
                    break;
                default:
                    showType = BagDic.BagPrimaryType.NONE_FREE_TYPE;
                    break;
            }
        }
        return showType;
    }

    public String getJc() {
        return jc;
    }

    public void setJc(String jc) {
        this.jc = jc;
    }

    public String getKtnf() {
        return ktnf;
    }

    public void setKtnf(String ktnf) {
        this.ktnf = ktnf;
    }

    public String getZdks() {
        return zdks;
    }

    public void setZdks(String zdks) {
        this.zdks = zdks;
    }

    public boolean isHaveCardPackage() {
        return haveCardPackage;
    }

    public void setHaveCardPackage(boolean haveCardPackage) {
        this.haveCardPackage = haveCardPackage;
    }

    public String getBgPic() {
        return bgPic;
    }

    public void setBgPic(String bgPic) {
        this.bgPic = bgPic;
    }

    /**
     * When StringUtils.isEmpty reports the stored type as empty, this returns CHARGE_TYPE "2", so
     * callers and getShowType treat a missing type as a charged package.
     */
    public String getType() {
        return StringUtils.isEmpty(type) ? BagDic.BagType.CHARGE_TYPE : type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCardPackageDetail() {
        return cardPackageDetail;
    }

    public void setCardPackageDetail(String cardPackageDetail) {
        this.cardPackageDetail = cardPackageDetail;
    }

    public String getCardPackageCount() {
        return cardPackageCount;
    }

    public void setCardPackageCount(String cardPackageCount) {
        this.cardPackageCount = cardPackageCount;
    }

    public boolean isSub() {
        return isSub;
    }

    public void setSub(boolean sub) {
        isSub = sub;
    }
}
