/*
 * Builds the server addresses from one host and gives a name to each server operation.
 * getDefaultHost() uses the server_url system property when it is non-empty, and otherwise reads
 * the server_url string resource through the application. getUrl(), getServiceUrl() and
 * getPicUrl() add fixed paths to that host. Every other getter returns a constant operation name,
 * which the request parameter classes send along with their POST to getUrl().
 */
package com.lanvedex.client.qqxl;

/**
 * Server addresses. The host comes from the server_url setting (res/values/server.xml, or a
 * server_url system property where one is set); every operation is POSTed to getUrl() and named
 * in req_method by one of the getters below.
 */
public class ApiUrl {

    /**
     * The host is read again on every call, so a property set while the app runs affects the next
     * request. An empty property counts as unset: with server_url set to "", the resource value is
     * used. The application instance must exist before this runs when no property is set.
     */
    public static String getDefaultHost() {
        String host = System.getProperty("server_url");
        return host == null || host.isEmpty() ? UniApplication.getInstance().getString(R.string.server_url) : host;
    }

    public static String getUrl() {
        // The shared endpoint for every operation. For example, host H gives H/api.
        return getDefaultHost() + "/api";
    }

    public static String getServiceUrl() {
        // The bare host, with no path added.
        return getDefaultHost();
    }

    public static String getPicUrl() {
        // The picture path under the same host. For example, host H gives H/pic.
        return getDefaultHost() + "/pic";
    }

    /**
     * From here down, each getter returns a fixed string equal to its own method name. The string
     * is what gets sent, so renaming a method leaves requests unchanged, but editing a returned
     * string changes the value sent. This is the only one not starting with get, and it works the
     * same way.
     */
    public static String SaveVideoRecord() {
        return "SaveVideoRecord";
    }

    public static String getAddChapterUrl() {
        return "getAddChapterUrl";
    }

    public static String getAllExamUrl() {
        return "getAllExamUrl";
    }

    public static String getBagDetailUrl() {
        return "getBagDetailUrl";
    }

    public static String getBagListSubUrl() {
        return "getBagListSubUrl";
    }

    public static String getBagListUrl() {
        return "getBagListUrl";
    }

    public static String getCardPackageCardsByCPIdUrl() {
        return "getCardPackageCardsByCPIdUrl";
    }

    public static String getCardPackageQuestionByCardIdUrl() {
        return "getCardPackageQuestionByCardIdUrl";
    }

    public static String getChapterUrl() {
        return "getChapterUrl";
    }

    public static String getChoiceCourse() {
        return "getChoiceCourse";
    }

    public static String getDelErrorQuestionUrl() {
        return "getDelErrorQuestionUrl";
    }

    public static String getEditEmailUrl() {
        return "getEditEmailUrl";
    }

    public static String getEditIntroduceUrl() {
        return "getEditIntroduceUrl";
    }

    public static String getEditPasswordUrl() {
        return "getEditPasswordUrl";
    }

    public static String getEditPhoneUrl() {
        return "getEditPhoneUrl";
    }

    public static String getEditUserNameUrl() {
        return "getEditUserNameUrl";
    }

    public static String getErrorQuestionUrl() {
        return "getErrorQuestionUrl";
    }

    public static String getHomeCardPackage() {
        return "getHomeCardPackage";
    }

    public static String getSaveMyCardPackageQuestionUrl() {
        return "getSaveMyCardPackageQuestionUrl";
    }

    public static String getSaveSignUrl() {
        return "getSaveSignUrl";
    }

    public static String getSaveTopicQuestionUrl() {
        return "getSaveTopicQuestionUrl";
    }

    public static String getSignUrl() {
        return "getSignUrl";
    }

    public static String getSowingMap() {
        return "getSowingMap";
    }

    public static String getTopicQuestionUrl() {
        return "getTopicQuestionUrl";
    }

    public static String getVerifyPhoneUrl() {
        return "getVerifyPhoneUrl";
    }

    public static String getVersionUpdateList() {
        return "getVersionUpdateList";
    }

    public static String getVersionUrl() {
        return "getVersionUrl";
    }

    public static String getVideoRecord() {
        return "getVideoRecord";
    }

    public static String getWxOrderUrl() {
        return "getWxOrderUrl";
    }

    public static String getaliPreOrderUrl() {
        return "getaliPreOrderUrl";
    }

    /**
     * Returned by LoginParams.getMethodName().
     */
    public static String getLoginUrl() {
        return "getLoginUrl";
    }

    public static String getVerifyCodeUrl() {
        return "getVerifyCodeUrl";
    }

    public static String getVerifyCodeForEditUrl() {
        return "getVerifyCodeForEditUrl";
    }

    public static String getVerifyCodeIsAlreadyUrl() {
        return "getVerifyCodeIsAlreadyUrl";
    }

    /**
     * Returned by RegistPrimaryParams.getMethodName().
     */
    public static String getRegistPrimaryUrl() {
        return "getRegistPrimaryUrl";
    }

    public static String getResetPasswordUrl() {
        return "getResetPasswordUrl";
    }

    public static String getSaveChannelUrl() {
        return "getSaveChannelUrl";
    }

    public static String getThreeLoginAuthUrl() {
        return "getThreeLoginAuthUrl";
    }

    public static String getThreeLoginBindUrl() {
        return "getThreeLoginBindUrl";
    }

    public static String getThreeSaveAuthUrl() {
        return "getThreeSaveAuthUrl";
    }

    public static String getThreeAuthInfoUrl() {
        return "getThreeAuthInfoUrl";
    }

    /**
     * Returned by PersonalInformationParams.getMethodName().
     */
    public static String getPersonalInformationUrl() {
        return "getPersonalInformationUrl";
    }

    /**
     * HeadImgParams puts this name straight into its req_method form part, because that upload is
     * multipart and not built from JSON params.
     */
    public static String getHeadImgUrl() {
        return "getHeadImgUrl";
    }

    public static String getSaveSubjectUrl() {
        return "getSaveSubjectUrl";
    }

    public static String getUUIDUrl() {
        return "getUUIDUrl";
    }

    public static String getStsUrl() {
        return "getStsUrl";
    }

    /**
     * Sent by PreOrderApi's params, which carry the same uid and cp_id fields as the pay-order
     * call.
     */
    public static String getPreOrderUrl() {
        return "getPreOrderUrl";
    }

    /**
     * Sent by PayOrderApi's params. Their fields match the pre-order call, so this name is the
     * only difference between the two requests.
     */
    public static String getPayOrderUrl() {
        return "getPayOrderUrl";
    }

    /**
     * Returned by MessageListParams.getMethodName().
     */
    public static String getMessageListUrl() {
        return "getMessageListUrl";
    }

    /**
     * Returned by FeedbackParams.getMethodName().
     */
    public static String getFeedbackUrl() {
        return "getFeedbackUrl";
    }
}
