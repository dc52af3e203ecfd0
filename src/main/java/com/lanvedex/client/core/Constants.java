/*
 * Holds shared string constants on top of the kernel Constants class: key names with the SP_
 * prefix, broadcast action strings, and page URLs. Each URL is concatenated from
 * ApiUrl.getServiceUrl() once, when this class is initialized, so a later change of the service
 * address is not picked up by these fields.
 */
package com.lanvedex.client.core;

import com.lanvedex.client.qqxl.ApiUrl;

public class Constants extends com.lanvedex.client.kernel.Constants {

    /**
     * Key names only; the values they refer to are stored and read elsewhere.
     */
    public static final String SP_VERSION = "version_pop";
    public static final String SP_GUIDE = "guide";
    public static final String SP_TIP_CASE_FST = "isTipCaseFst";

    public static final String SP_THEME = "theme";
    public static final String SP_MSG = "msg";


    /**
     * Action strings; a sender and its receiver must use the same constant for the broadcast to
     * match.
     */
    public static final String TOKEN_BROADCAST_FLAG = "com.ectc.client.hcqq.token";
    public static final String SUBJECT_BROADCAST_FLAG = "com.ectc.client.hcqq.subject.change";
    public static final String PAY_BROADCAST_FLAG = "com.ectc.client.hcqq.payflag";
    public static final String RECORD_BROADCAST_FLAG = "com.ectc.client.hcqq.record";
    public static final String TOPIC_BROADCAST_FLAG = "com.ectc.client.hcqq.topic";

    /**
     * The %1$s, %2$s and %3$s markers are String.format placeholders filled in order: cp_id, uid,
     * exam_id.
     */
    public final static String SHARE_BAG_URL = ApiUrl.getServiceUrl() +"/hcxl/sharePackage/detail.html?cp_id=%1$s&uid=%2$s&exam_id=%3$s";
    /**
     * Example: String.format(SHARE_TOPIC_URL, "90", "20") ends in accuracy=90&number=20.
     */
    public final static String SHARE_TOPIC_URL = ApiUrl.getServiceUrl() +"/hcxl/shareMark/detail.html?accuracy=%1$s&number=%2$s";
    public final static String SHARE_CARD_URL = ApiUrl.getServiceUrl() +"/hcxl/shareCard/card.html?id=%s";

    public final static String VIDEO_URL = ApiUrl.getServiceUrl() +"/hcxl/myCourse/myCourse_list.html?flag=4";
    public final static String CLASS_URL = ApiUrl.getServiceUrl() +"/hcxl/course/course_list.html";
    public final static String CLASS_SGIN_URL = ApiUrl.getServiceUrl() +"/hcxl/enroll/enroll_list.html?flag=3";
    public final static String CLASS_MORE_URL = ApiUrl.getServiceUrl() +"/hcxl/course/course_all.html";
    /**
     * A single %s takes the course id.
     */
    public final static String CLASS_DETAIL_URL = ApiUrl.getServiceUrl() +"/hcxl/course/course_detail.html?id=%s";
    public final static String CLASS_DETAIL_RECORD_URL = ApiUrl.getServiceUrl() +"/hcxl/course/course_detail.html?is_record&id=%s";

}
