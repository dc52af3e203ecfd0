/*
 * Groups the string codes used for card packages: BagType holds the values of BagBean's type
 * field, and BagPrimaryType holds the codes that BagBean.getShowType returns and BagListParams
 * sends as its type.
 */
package com.lanvedex.client.qqxl.bag.model;

/**
 * The codes are strings, so compare them with equals or a string switch, and keep in mind that the
 * same digit means different things in the two inner classes.
 */
public class BagDic {
    /**
     * 卡包类型
     */
    public static final class BagPrimaryType{
        /**
         * 领取卡包
         */
        public static final String GET_TYPE = "1";
        /**
         * 免费卡包
         */
        public static final String NONE_FREE_TYPE = "2";
        /**
         * 收费卡包
         */
        public static final String NONE_CHARGE_TYPE = "3";
        public static final String NONE_CHARGE_TEST_TYPE = "4";
        /**
         * 分享卡包
         */
        public static final String NONE_SHARE_TYPE = "5";
    }

    /**
     * 卡包类型
     */
    public static final class BagType{
        /**
         * 免费卡包
         */
        public static final String FREE_TYPE = "1";
        /**
         * 收费卡包
         */
        public static final String CHARGE_TYPE = "2";
        /**
         * 分享卡包
         */
        public static final String SHARE_TYPE = "3";
    }
}
