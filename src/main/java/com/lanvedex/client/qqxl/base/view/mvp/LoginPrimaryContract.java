/*
 * Defines the login and registration contract: a presenter that sends phone, password,
 * verification-code and third-party account requests, and a view that learns each outcome through
 * two callbacks keyed by an int operation type.
 */
package com.lanvedex.client.qqxl.base.view.mvp;

import com.lanvedex.client.core.BasePresenter;
import com.lanvedex.client.core.BaseView;

public interface LoginPrimaryContract<T> {

     interface View<T> extends BaseView<Presenter> {
        /**
         * type names the finished operation, and params carries any strings it returned, such as
         * an auth_id, a uid or a flag. params is empty when the operation returns nothing.
         */
        void doAction(int type, String... params);
        /**
         * result is true only when the operation succeeded. LoginPrimaryPresenter also sends type
         * -1 with false for any transport error.
         */
        void complateLoaded(int type, boolean result);
    }

    /**
     * Every method returns void, and results come back later through the View callbacks.
     */
    interface Presenter<T> extends BasePresenter {
        //渠道
        void saveChannel(String uid, String channel);

        //登录
        void login(String uphone, String password, String type);

        //验证手机是否注册
        void isAlreadyCode(String uphone);

        //注册 获取验证码
        void getCode(String uphone);

        //注册 验证手机验证码
        void verifiyPhone(String uphone, String code);

        //修改 获取验证码
        void getEditCode(String uphone);

        //修改 手机号
        void editPhone(String newphone, String code);

        //注册 填写密码
        void registPrimary(String uphone, String code,String password);

        //重置密码
        void resetPwdNew(String uphone, String password, String code);

        /**
         * 第三方监测 登录
         */
        void loginAuth(String openid, String nickname, String photo, String type);

        /**
         * 第三方 绑定手机号
         */
        void loginBindUPhone(String auth_id, String uphone, String code,String password);
        /**
         * 第三方登录 第一次保存授权信息
         */
        void saveAuth(String openid, String nickname, String photo, String type);

        /**
         * 获取授权信息
         */
        void getAuthInfo(String type);

    }
}
