package com.lanvedex.client.qqxl;

import com.lanvedex.client.core.Constants;
import com.lanvedex.client.kernel.QuickApplication;
import com.lanvedex.client.kernel.utils.SPUtil;
import com.lanvedex.client.kernel.utils.StringUtils;
import com.lanvedex.client.qqxl.base.model.BaseDic;
import com.lanvedex.client.qqxl.base.model.UserBean;
import com.lanvedex.client.qqxl.base.request.result.UserResult;

/**
 * The app: holds the signed-in user and the chosen theme.
 */
public class UniApplication extends QuickApplication {

    private UserBean userInfo;

    public static UniApplication getInstance() {
        return (UniApplication) QuickApplication.getInstance();
    }

    /**
     * The saved user, or an empty one when nobody has signed in.
     */
    public UserBean getUserInfo() {
        if (userInfo == null) {
            userInfo = UserBean.load();
            if (userInfo == null) {
                userInfo = new UserBean();
            }
        }
        return userInfo;
    }

    public void setUserInfo(UserBean userInfo) {
        this.userInfo = userInfo;
    }

    public boolean hasLogin() {
        return StringUtils.isNotEmpty(getUserInfo().getUserId());
    }

    public boolean hasSubject() {
        return StringUtils.isNotEmpty(getUserInfo().getSubject());
    }

    /**
     * Takes the server's user into the saved one, with the chosen grade as the subject as the
     * subject list keeps it; the session uuid and the linked account names stay.
     */
    public void makeUser(UserResult result) {
        UserBean user = getUserInfo();
        user.setUserId(result.getUid());
        user.setToken(result.getToken());
        user.setNick(result.getUname());
        user.setName(result.getUname());
        user.setHead(result.getHead_path());
        user.setPhone(result.getUphone());
        user.setEmail(result.getEmail());
        user.setIntroduce(result.getIntroduce());
        user.setSubject(result.getGrade());
        user.setSubjectName(result.getExam_name());
        user.setGrade(result.getGrade_name());
        user.save();
    }

    public void saveUuid(String uuid) {
        UserBean user = getUserInfo();
        user.setUuid(uuid);
        user.save();
    }

    public int getThemeColor() {
        return BaseDic.getThemeColor(SPUtil.getString(Constants.SP_THEME, BaseDic.ThemeType.DEF_THEME));
    }
}
