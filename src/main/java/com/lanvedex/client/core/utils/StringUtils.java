/*
 * Builds strings for the app: image URLs from server paths, an HTML wrapper with fixed styling,
 * query parameters naming the signed-in user and app version, and values read from a string map by
 * a type code.
 */
package com.lanvedex.client.core.utils;

import com.lanvedex.client.kernel.utils.SystemUtil;
import com.lanvedex.client.qqxl.ApiUrl;
import com.lanvedex.client.qqxl.UniApplication;

import java.util.Map;

public class StringUtils extends com.lanvedex.client.kernel.utils.StringUtils {

    public static String makePicUrl(String path) {
        // Null or empty paths become ""; a path containing C: has it replaced by
        // ApiUrl.getPicUrl() and backslashes turned to slashes, so C:\img\a.png becomes that base
        // plus /img/a.png, while other paths pass through unchanged.
        if (isEmpty(path)) {
            path = "";
        } else if (path.contains("C:")) {
            path = path.replace("C:", ApiUrl.getPicUrl()).replace("\\", "/");
        }
        return path;
    }

    public static String makeHeadUrl(String path) {
        // Same rewriting as makePicUrl.
        if (isEmpty(path)) {
            path = "";
        } else if (path.contains("C:")) {
            path = path.replace("C:", ApiUrl.getPicUrl()).replace("\\", "/");
        }
        return path;
    }


    public static String makeStyle(String str) {
        String head = "<div style=\"font-size:15px;color:#333333;line-height:26px;\">";
        return head + str + "</div>";
    }

    /**
     * Positional placeholders: 1 is the user id, 2 the subject sent as exam_id, 3 the version name
     * with its dots removed.
     */
    final static String PARAMS = "uid=%1$s&exam_id=%2$s&type=android&version=%3$s";

    public static String makeURLParams(String url) {
        if (url.contains("?")) {
            url += String.format("&" + PARAMS, UniApplication.getInstance().getUserInfo()
                            .getUserId(),
                    UniApplication.getInstance().getUserInfo().getSubject(),
                    SystemUtil.getVersionName(UniApplication.getInstance()).replace(".", ""));
        } else {
            url += String.format("?" + PARAMS, UniApplication.getInstance().getUserInfo()
                            .getUserId(),
                    UniApplication.getInstance().getUserInfo().getSubject(),
                    SystemUtil.getVersionName(UniApplication.getInstance()).replace(".", ""));
        }
        return url;
    }


    public static String getNick(String type, Map<String, String> map) {
        String value;
        // Types "0" and "1" read the same key and any other type gives ""; a null type throws
        // NullPointerException from the switch. getHead and getOpenId follow the same rule with
        // their own keys.
        switch (type) {
            case "0":
                value = map.get("screen_name");
                break;
            case "1":
                value = map.get("screen_name");
                break;
            default:
                value = "";
                break;
        }
        return value;
    }

    public static String getHead(String type, Map<String, String> map) {
        String value;
        switch (type) {
            case "0":
                value = map.get("iconurl");
                break;
            case "1":
                value = map.get("iconurl");
                break;
            default:
                value = "";
                break;
        }
        return value;
    }

    public static String getOpenId(String type, Map<String, String> map) {
        String value;
        switch (type) {
            case "0":
                value = map.get("openid");
                break;
            case "1":
                value = map.get("openid");
                break;
            default:
                value = "";
                break;
        }
        return value;
    }

}
