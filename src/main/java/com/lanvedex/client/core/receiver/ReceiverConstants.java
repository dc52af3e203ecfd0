/*
 * String codes for the msg_type field of JPush notification extras, compared in JPushReceiver.
 */
package com.lanvedex.client.core.receiver;

/**
 * 广播辅助类，定义常量
 */

public class ReceiverConstants {
    // 基本信息
    public static final String JPUSH_TYPE_INFORMATION = "1";
    // 新闻信息
    public static final String JPUSH_TYPE_NEWS = "2";
    // 系统通知
    public static final String JPUSH_TYPE_SYSS = "3";
    public static final String JPUSH_TYPE_TOKEN = "4";
}
