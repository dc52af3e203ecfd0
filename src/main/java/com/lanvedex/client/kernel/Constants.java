package com.lanvedex.client.kernel;

public class Constants {

    /**
     * WeChat open-platform app id; the pay result screen registers with it.
     */
    public static final String WXAPP_ID = "wx_local_app";
}
