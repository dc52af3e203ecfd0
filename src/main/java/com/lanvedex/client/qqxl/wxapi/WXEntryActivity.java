package com.lanvedex.client.qqxl.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

/**
 * 微信登录的事件处理装饰外壳
 */
public class WXEntryActivity extends WXCallbackActivity {
}
