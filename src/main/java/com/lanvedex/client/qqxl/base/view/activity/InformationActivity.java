/*
 * Shows the signed-in user's profile fields and lets each row open an editor, while the head row
 * picks a photo and uploads it. initView sends a profile request for the stored user id and builds
 * the photo action sheet. Each successful profile response stores the user in the application and
 * redraws the fields through initData. Edit screens report back through onActivityResult, which
 * either uploads the picked image or requests the profile again, so the screen reloads from the
 * server after each change. The upload success listener also finishes with a profile request.
 */
package com.lanvedex.client.qqxl.base.view.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.bingoogolapple.photopicker.activity.BGAPhotoPickerActivity;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.bumptech.glide.Glide;
import com.lanvedex.client.core.network.code.HandleCode;
import com.lanvedex.client.core.network.http.RequestManager;
import com.lanvedex.client.kernel.utils.ActivityUtils;
import com.lanvedex.client.core.utils.StringUtils;
import com.lanvedex.client.core.utils.UtilMethod;
import com.lanvedex.client.kernel.utils.FileUtil;
import com.lanvedex.client.kernel.utils.GlideCircleTransform;
import com.lanvedex.client.kernel.utils.ImageUtils;
import com.lanvedex.client.kernel.utils.LogUtils;
import com.lanvedex.client.qqxl.R;
import com.lanvedex.client.qqxl.UniApplication;
import com.lanvedex.client.qqxl.base.BaseActivity;
import com.lanvedex.client.qqxl.base.model.BaseDic;
import com.lanvedex.client.qqxl.base.request.api.HeadImgApi;
import com.lanvedex.client.qqxl.base.request.api.PersonalInformationApi;
import com.lanvedex.client.qqxl.base.request.result.NullResult;
import com.lanvedex.client.qqxl.base.request.result.UserResult;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;

import java.io.File;
import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements View.OnClickListener so the bound row clicks arrive in onClick, and EasyPermissions
 * callbacks so the storage permission result can rerun the picker or show a warning.
 */
public class InformationActivity extends BaseActivity implements
        View.OnClickListener, EasyPermissions.PermissionCallbacks {
    @Bind(R.id.tv_name)
    TextView mTvName;
    @Bind(R.id.tv_email)
    TextView mTvEmail;
    @Bind(R.id.tv_phone)
    TextView mTvPhone;
    @Bind(R.id.tv_introduce)
    TextView mTvIntroduce;
    @Bind(R.id.iv_head)
    ImageView mIvHead;

    /**
     * Local path of the picked image, set in onActivityResult and read later by the delayed upload
     * task.
     */
    String path;
    /**
     * Created in showDialog from initView, and used by the head row click and the upload success
     * listener, so both depend on initView having run.
     */
    ActionSheetDialog actionSheetDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_information;
    }

    @Override
    public void initView() {
        initToolbar(R.string.setting_information_title);
        // The response arrives asynchronously, and its listener calls initData again with the
        // fetched user.
        RequestManager.getInstance().call(new PersonalInformationApi(new PersonalInformationApi.PersonalInformationParams(UniApplication.getInstance().getUserInfo().getUserId()), respUserInfoListener, errorListener));
        // The sheet is built here, so it exists before the head row can be tapped.
        showDialog();
    }

    @OnClick({R.id.lyt_head, R.id.lyt_name, R.id.lyt_email, R.id.lyt_phone, R.id.lyt_introduce})
    @Override
    public void onClick(View v) {
        Bundle bundle;
        // Each editing row passes its type both as the "type" extra and as the request code, and
        // onActivityResult handles only HEAD_TYPE separately.
        switch (v.getId()) {
            case R.id.lyt_head:
                actionSheetDialog.show();
                break;
            case R.id.lyt_name:
                bundle = new Bundle();
                bundle.putInt("type", BaseDic.ModifyUserType.NAME_TYPE);
                ActivityUtils.startActivityForResult(this, ModifyActivity.class, bundle, BaseDic.ModifyUserType.NAME_TYPE);
                break;
            case R.id.lyt_email:
                bundle = new Bundle();
                bundle.putInt("type", BaseDic.ModifyUserType.EMAIL_TYPE);
                ActivityUtils.startActivityForResult(this, ModifyActivity.class, bundle, BaseDic.ModifyUserType.EMAIL_TYPE);
                break;
            case R.id.lyt_phone:
                bundle = new Bundle();
                // The phone row opens VerifiyActivity with the literal 6 as both type and request
                // code, not a BaseDic constant.
                bundle.putInt("type", 6);
                ActivityUtils.startActivityForResult(this, VerifiyActivity.class, bundle, 6);
                break;
            case R.id.lyt_introduce:
                bundle = new Bundle();
                bundle.putInt("type", BaseDic.ModifyUserType.INTRODUCE_TYPE);
                // Only the introduce editor receives the current value, read from the
                // application's user record.
                bundle.putString("value", UniApplication.getInstance().getUserInfo().getIntroduce());
                ActivityUtils.startActivityForResult(this, ModifyActivity.class, bundle, BaseDic.ModifyUserType.INTRODUCE_TYPE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result does nothing, so no request is sent.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case BaseDic.ModifyUserType.HEAD_TYPE:
                    // Only the first selected path is used.
                    List<String> arrPath = BGAPhotoPickerActivity.getSelectedImages(data);
                    path = arrPath.get(0);
                    doUpload();
                    break;
                default:
                    // Any other request code means an editor finished, so the profile is fetched
                    // again to show the new values.
                    RequestManager.getInstance().call(new PersonalInformationApi(new PersonalInformationApi.PersonalInformationParams(UniApplication.getInstance().getUserInfo().getUserId()), respUserInfoListener, errorListener));
                    break;
            }
        }
    }

    /**
     * 真正上传头像的处理
     */
    private void doUpload() {
        ActivityUtils.toast("图片处理中...");
        // The upload work runs 100 ms later on the main thread through the name view's message
        // queue, after the toast has been shown.
        mTvName.postDelayed(new Runnable() {
            @Override
            public void run() {
                File mFile = ImageUtils.makePaths2ImgFil(path);
                UtilMethod.showProgressDialog(InformationActivity.this, "正在上传...");
                // The file built from the picked path is sent under the form field name
                // "filePath".
                HeadImgApi headImgApi = new HeadImgApi(respHeadImgListener, errorListener, "filePath", mFile, new HeadImgApi.HeadImgParams());
                RequestManager.getInstance().call(headImgApi);
            }
        }, 100);
    }

    @Override
    public void initData() {
        // Each text starts as an empty string and is replaced only when the stored value is
        // non-empty, while phone is set directly without this check.
        String nick = "", email = "", introduce = "";
        if (StringUtils.isNotEmpty(UniApplication.getInstance().getUserInfo().getNick()))
            nick = UniApplication.getInstance().getUserInfo().getNick();
        if (StringUtils.isNotEmpty(UniApplication.getInstance().getUserInfo().getEmail()))
            email = UniApplication.getInstance().getUserInfo().getEmail();
        if (StringUtils.isNotEmpty(UniApplication.getInstance().getUserInfo().getIntroduce()))
            introduce = UniApplication.getInstance().getUserInfo().getIntroduce();
        mTvName.setText(nick);
        mTvEmail.setText(email);
        mTvIntroduce.setText(introduce);
        mTvPhone.setText(UniApplication.getInstance().getUserInfo().getPhone());
        // The head URL is built from the stored head value, the default head image shows while
        // loading, and GlideCircleTransform is applied before the image goes into mIvHead.
        Glide.with(UniApplication.getInstance()).load(StringUtils.makeHeadUrl(UniApplication.getInstance().getUserInfo().getHead())).
                placeholder(R.mipmap.universal_head).transform(new GlideCircleTransform(InformationActivity.this)).into(mIvHead);
    }

    /**
     * 更换头像
     */
    void showDialog() {
        // The sheet has a single item, so position 0 is the only case handled, and the title is
        // hidden.
        actionSheetDialog = new ActionSheetDialog(this,
                new String[]{"选择照片"}, null);
        actionSheetDialog.isTitleShow(false);
        actionSheetDialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    choicePhotoWrapper();
                }
            }
        });
    }


    /**
     * 选择照片
     */
    @AfterPermissionGranted(1)
    private void choicePhotoWrapper() {
        // Request code 1 matches the AfterPermissionGranted annotation, so EasyPermissions calls
        // this method again once storage access is granted, and the picker then opens.
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // The picker is given a folder on external storage, and its result returns with
            // request code HEAD_TYPE.
            File takePhotoDir = new File(Environment.getExternalStorageDirectory(), "HcqqDownload");
            Intent intent = BGAPhotoPickerActivity.newIntent(this, takePhotoDir, 1, null);
            startActivityForResult(intent, BaseDic.ModifyUserType.HEAD_TYPE);
        } else {
            EasyPermissions.requestPermissions(this, "图片选择需要以下权限:\n\n1.访问设备上的照片",
                    1, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Left empty because, after a grant, EasyPermissions reruns the annotated choicePhotoWrapper.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        // Only the photo permission request, code 1, shows the refusal toast.
        if (requestCode == 1)
            Toast.makeText(this, "您拒绝了「图片选择」所需要的相关权限!", Toast.LENGTH_SHORT).show();
    }

    Response.Listener<NullResult> respHeadImgListener = new Response.Listener<NullResult>() {
        @Override
        public void onResponse(NullResult response) {
            UtilMethod.dismissProgressDialog(InformationActivity.this);
            // The NullResult body is not inspected, and success comes only from
            // HandleCode.requestSuccess().
            if (HandleCode.requestSuccess()) {
                ActivityUtils.toast(HandleCode.headerMessage);
                // After a successful upload, the temp directory is cleared, the sheet is closed
                // and the profile is requested again, so initData loads the new head image.
                FileUtil.clearDir(FileUtil.getTempFile());
                actionSheetDialog.cancel();
                RequestManager.getInstance().call(new PersonalInformationApi(new PersonalInformationApi.PersonalInformationParams(UniApplication.getInstance().getUserInfo().getUserId()), respUserInfoListener, errorListener));
            }
        }
    };

    Response.Listener<UserResult> respUserInfoListener = new Response.Listener<UserResult>() {
        @Override
        public void onResponse(UserResult response) {
            if (HandleCode.requestSuccess()) {
                // A null body still leads to initData, which then redraws from the existing user
                // record.
                if (response != null) {
                    UniApplication.getInstance().makeUser(response);
                }
                initData();
            }
        }
    };
    Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            // Both requests share this listener; it logs the error and closes an upload's dialog.
            LogUtils.i("error.getMessage(): " + error.getMessage());
            UtilMethod.dismissProgressDialog(InformationActivity.this);
        }
    };
}
