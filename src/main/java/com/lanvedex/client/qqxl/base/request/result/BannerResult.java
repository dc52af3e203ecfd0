package com.lanvedex.client.qqxl.base.request.result;

/**
 * A home banner: its picture and the page it opens.
 */
public class BannerResult {

    private String pic_path;
    private String link;

    public String getPic_path() {
        return pic_path;
    }

    public String getLink() {
        return link;
    }
}
