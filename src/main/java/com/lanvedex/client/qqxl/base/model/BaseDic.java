/*
 * Holds shared code tables for the app: three static helpers map string codes to a background
 * colour, a quality label or a login provider name, and nested final classes group the int and
 * string constants other code compares against. Every member is static, so nothing is held per
 * instance. Each helper falls back to a default for a code it does not know, so an unknown code
 * does not become an error.
 */
package com.lanvedex.client.qqxl.base.model;

import com.lanvedex.client.core.utils.StringUtils;

public class BaseDic {

    /**
     * Five ARGB ints indexed 0 to 4, in the same order as the ThemeType codes "0" to "4";
     * getThemeColor is the only reader of this array here.
     */
    final static Integer[] bgTheme = new Integer[]{0xffffffff,0xffeefcff,0xffeff8ff,0xfff1fff0,0xfffff9ef};

    /**
     * Maps a ThemeType code to its bgTheme entry; for example "2" returns bgTheme[2], and any code
     * outside "0" to "4" returns bgTheme[0]. There is no empty check, so a null themeType throws
     * NullPointerException from the String switch before any case is tried.
     */
    public static int getThemeColor(String themeType){
        int color = 0x0;
        switch (themeType){
            case BaseDic.ThemeType.DEF_THEME:
                color = bgTheme[0];
                break;
            case BaseDic.ThemeType.BLUE_THEME:
                color = bgTheme[1];
                break;
            case BaseDic.ThemeType.PURPLE_THEME:
                color = bgTheme[2];
                break;
            case BaseDic.ThemeType.GREEN_THEME:
                color = bgTheme[3];
                break;
            case BaseDic.ThemeType.YELLOW_THEME:
                color = bgTheme[4];
                break;
            default:
                color = bgTheme[0];
                break;
        }
        return color;
    }

    /**
     * Turns a quality code OD, HD, SD, LD or FD into its display label. Codes that
     * StringUtils.isEmpty accepts, and any unrecognised code such as "XD", get the same label as
     * OD, so the result is never null. The emptiness check runs before the switch.
     */
    public static String getQualityType(String type){
        String label = "原画";
        if(StringUtils.isEmpty(type)){
            label = "原画";
        }else{
            switch (type){
                case "OD":
                    label = "原画";
                    break;
                case "HD":
                    label = "超清";
                    break;
                case "SD":
                    label = "高清";
                    break;
                case "LD":
                    label ="标清";
                    break;
                case "FD":
                    label = "流畅";
                    break;
                default:
                    label = "原画";
                    break;
            }
        }
        return label;
    }

    /**
     * Maps a third-party login code to a provider name: "0" gives "WX", and "1" or any other code
     * gives "QQ". These codes match LoginThreeType.WX_TYPE and QQ_TYPE. Unlike getQualityType
     * there is no empty check, so a null code throws from the switch.
     */
    public static String getThreeType(String threeType){
        String type = "QQ";
        switch (threeType){
            case "0":
                type = "WX";
                break;
            case "1":
                type = "QQ";
                break;
            default:
                type = "QQ";
                break;
        }
        return type;
    }

    public final static class QuestionType{
        public final static int TEXT_TYPE = 1;
        public final static int IMAGE_TYPE = 2;
    }

    /**
     * The ids run 1 to 7, then 9 to 12; the value 8 is not assigned in this class.
     */
    public final static class QuestionModule{
        public final static int LEARN_MODULE = 1;
        public final static int EXERCISE_MODULE = 2;//模拟练习
        public final static int EXAM_MODULE = 3;//模拟考试
        public final static int BATTLE_MACHINE_MODULE = 4;//首席对战(挑战机器)
        public final static int BATTLE_USER_MODULE = 5;//PK对战(挑战题王)
        public final static int CHALLENGE_MODULE = 6;//VS挑战
        public final static int ERROR_MODULE = 7;//错题练习
        public final static int ISSUE_MODULE = 9;//帖子评论
        public final static int BAG_MODULE = 10;//专属考包
        public final static int LORDS_MODULE = 11;//皇室争霸
        public final static int TOPIC_MODULE = 12;//我的过关专题
    }

    public final static class AnswerType{

        public final static String SINGLE_TYPE = "1";
        public final static String MULTIPLE_TYPE = "2";

    }

    public final static class TableType{
        public final static String NOR_TYPE = "1";//考试书籍（普通）
        public final static String BAG_TYPE = "2";//考包书籍（公共）
    }

    /**
     * These codes are Strings "0" to "7", unlike the int QuestionModule ids, so a value from one
     * class cannot be compared directly with the other.
     */
    public final static class PaperType{
        public final static String PK_TYPE = "0";
        public final static String LEARN_TYPE = "1";
        public final static String EXERCISE_TYPE = "2";
        public final static String UNLIMITED_TYPE = "3";
        public final static String EXAM_TYPE = "4";
        public final static String LORDS_TYPE = "5";
        public final static String ERROR_TYPE = "6";
        public final static String TOPIC_TYPE = "7";
    }

    public final static class ReplyType{
        public final static String  WRONG_TYPE = "0";
        public final static String  RIGHT_TYPE = "1";
    }

    /**
     * BG_FIELD, FONT_FIELD and SHARE_FIELD hold key names, while FONT_DARK and SHARE_SHOW hold
     * values to compare against.
     */
    public final static class WebType {
        public final static String FONT_DARK = "dark";

        public final static String BG_FIELD = "bgColor";
        public final static String FONT_FIELD = "fontColor";
        public final static String SHARE_FIELD = "share";
        public final static String SHARE_SHOW = "show";
    }

    public final static class SkinType{
        public final static int BLACK_SKIN = 0;
        public final static int RED_SKIN    = 1;
        public final static int BLURRY_SKIN = 2;
    }

    public final static class BattleUserType{
        public final static int GUEST_TYPE = 0;
        public final static int HOST_TYPE  = 1;
    }

    public final static class ModifyUserType{
        public final static int NAME_TYPE = 1;
        public final static int EMAIL_TYPE = 2;
        public final static int HEAD_TYPE = 3;
        public final static int INTRODUCE_TYPE = 4;
    }

    /**
     * These are the exact strings getThemeColor switches on. A new code needs both a matching case
     * there and a bgTheme entry; otherwise it falls back to index 0.
     */
    public final static class ThemeType{
        public final static String  DEF_THEME = "0";
        public final static String BLUE_THEME = "1";
        public final static String PURPLE_THEME = "2";
        public final static String GREEN_THEME = "3";
        public final static String YELLOW_THEME = "4";
    }

    public final static class LoginType {
        public final static String CODE_TYPE = "1";
        public final static String PWD_TYPE = "2";
    }

    /**
     * The operation ids run 1 to 13 with no gaps.
     */
    public final static class LoginOptType{
        public final static int LOGIN = 1;
        public final static int VERIFYCODE = 2;
        public final static int VERIFYPHONE = 3;
        public final static int REGIST = 4;
        public final static int VERIFYCODEFOREDIT = 5;
        public final static int EDITPHONE = 6;
        public final static int RESETPWD = 7;
        public final static int CODELOGIN = 8;
        public final static int VERIFYPHONECODE = 9;
        public final static int THREELOGIN = 10;
        public final static int THREEBINDUPHONE = 11;
        public final static int THREEISBIND = 12;
        public final static int THREESAVE = 13;
    }

    /**
     * The same two codes getThreeType maps, "0" to "WX" and "1" to "QQ".
     */
    public final static class LoginThreeType{
        public final static String QQ_TYPE = "1";
        public final static String WX_TYPE = "0";
    }

    public final static class VideoType{
        public final static String ZB_TYPE = "0";
        public final static String DB_TYPE = "1";
    }
}
