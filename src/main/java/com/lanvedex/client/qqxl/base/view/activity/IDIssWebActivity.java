package com.lanvedex.client.qqxl.base.view.activity;

/**
 * Callbacks through which a web page asks its hosting screen to act: going back, redirecting,
 * chat, comment, dialog, share, pay, play and title menu. Each method hands one such request to
 * the business layer. Every parameter is a String, including amounts, times and option lists, so
 * implementers parse values themselves.
 */
public interface IDIssWebActivity {
    /**
     * 描述：页面需要返回时，通知业务层处理.
     */
    void onBack();

    /**
     * 描述：页面需要重定向时，通知业务层处理
     *
     * @param url 地址
     */
    void onBrowser(String url);

    /**
     * 描述：页面需要客服时，通知业务层处理.
     */
    void onChat();

    /**
     * 描述：页面需要评论时，通知业务层处理.
     */
    void onComment();

    /**
     * @param message 提示消息
     * @param btn     按钮文字数组
     *                <p/>
     *                <p/>
     *                描述：页面需要显示dialog时，通知业务层处理.
     */
    void onDialog(String message, String[] btn);

    /**
     * 描述：页面需要分享时，通知业务层处理.
     *
     * @param title 分享标题
     * @param desc  分享描述
     * @param img   分享图片
     * @param link  分享链接
     */
    void onMenuShare(String title, String desc, String img, String link);

    /**
     * 描述：页面需要支付时，通知业务层处理.
     */
    void onPay(String data, String amount, String desc, String post);

    /**
     * 描述：页面需要播放时，通知业务层处理.
     *
     * @param courseId    课程ID
     * @param courseName  课程名称
     * @param courseDesc  课程描述
     * @param courseDate  课程节点出现时间
     * @param courseStart 课程开始时间
     * @param coirseEnd   课程结束时间
     */
    void onPlay(String courseId, String courseName, String courseDesc, String courseDate, String courseStart, String coirseEnd);

    /**
     * @param userContentId 用户内容ID
     * @param contentId     内容ID
     * @param optionType    选择题形式，单选或多选
     * @param flag          用户内容状态
     * @param options       题目选项对应的值，多个则已逗号分隔
     * @param topicContent  选择题题目
     * @param startTime     提交题目时视频播放时间
     *                      <p/>
     *                      描述：页面暂停播放时，通知业务层处理.
     */
    void onPlayMay(String userContentId, String contentId, String optionType, String flag, String options, String topicContent, String startTime);

    /**
     * 描述：页面需要设置Title导航菜单时，通知业务层处理.
     *
     * @param back  返回按钮
     * @param title 页面标题
     * @param menu  导航菜单
     */
    void setTitleMenuOption(String back, String title, String menu);

}
