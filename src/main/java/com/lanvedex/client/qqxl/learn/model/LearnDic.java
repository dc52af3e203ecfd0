/*
 * Maps a star-level string to its rating image resource.
 */
package com.lanvedex.client.qqxl.learn.model;

import com.lanvedex.client.qqxl.R;

public class LearnDic {
    public static int getRatingImage(String level) {
        int resouseId = R.mipmap.learn_card_star1;
        // Any other value, such as "0" or "7", keeps the star1 default. A null level throws
        // NullPointerException, because a switch on a String dereferences it.
        switch (level) {
            case "1":
                resouseId = R.mipmap.learn_card_star1;
                break;
            case "2":
                resouseId = R.mipmap.learn_card_star2;
                break;
            case "3":
                resouseId = R.mipmap.learn_card_star3;
                break;
            case "4":
                resouseId = R.mipmap.learn_card_star4;
                break;
            case "5":
                resouseId = R.mipmap.learn_card_star5;
                break;
        }
        return resouseId;
    }
}
