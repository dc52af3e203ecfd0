// Stand-in for the Aliyun VOD player SDK (video playback): the player view's screen mode.
package com.aliyun.vodplayerview.widget;

public enum AliyunScreenMode {
    Small,
    Full
}
