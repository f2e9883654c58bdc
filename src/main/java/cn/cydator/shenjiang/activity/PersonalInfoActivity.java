/*
 * Lets a signed-in user change their avatar and nickname. showLoading registers with EventBus and
 * builds the bottom picture dialog, and onRetry fills the avatar and nickname from the session
 * user or from saved values. Taking a photo or picking from the gallery first asks for the needed
 * permission. The result comes back in onActivityResult, which decodes, shrinks and rotates the
 * image and uploads it as base64. A nickname change is made in UpdateUsernameActivity and returns
 * through an UpdateUserAccountInfo event, so the EventBus registration stays until onDestroy.
 */
package cn.cydator.shenjiang.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import cn.cydator.shenjiang.R;
import cn.cydator.shenjiang.api.ApiClient;
import cn.cydator.shenjiang.api.LoadingSubscriber;
import cn.cydator.shenjiang.base.BaseActivity;
import cn.cydator.shenjiang.bean.UserInfoBean;
import cn.cydator.shenjiang.bean.UserInfoResultBean;
import cn.cydator.shenjiang.bean.eventBus.UpdateUserAccountInfo;
import cn.cydator.shenjiang.bean.eventBus.UpdateUserInfoEvent;
import cn.cydator.shenjiang.config.UserSession;
import cn.cydator.shenjiang.interceptor.Interceptors;
import cn.cydator.shenjiang.interceptor.LoginInterceptor;
import cn.cydator.shenjiang.utils.RequestParams;
import cn.cydator.shenjiang.utils.common.BitmapUtils;
import cn.cydator.shenjiang.utils.common.DeviceUuid;
import cn.cydator.shenjiang.utils.common.SecurePrefs;
import cn.cydator.shenjiang.utils.common.StringUtils;
import cn.cydator.shenjiang.utils.common.ToastUtil;
import cn.cydator.shenjiang.utils.permission6Utils.PermissionActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;

/**
 * 个人信息: 修改头像(拍照或相册)和昵称
 */
@Interceptors(LoginInterceptor.class)
public class PersonalInfoActivity extends BaseActivity {

    private static final int REQUEST_TAKE_PICTURE = 1;
    private static final int REQUEST_CHOOSE_PICTURE = 2;
    /**
     * 上传前把图片缩到最长边不超过此值
     */
    private static final int LOGO_MAX_SIDE = 800;

    private Dialog pictureDialog;
    /**
     * Where the camera is told to write the photo; set in takePicture and read in
     * onActivityResult, because with EXTRA_OUTPUT the image is taken from this file rather than
     * from the returned intent.
     */
    private File photoFile;

    public static void start(Context context) {
        context.startActivity(new Intent(context, PersonalInfoActivity.class));
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_personal_info;
    }

    @Override
    public void showLoading() {
        setupToolbar("个人信息", true, 0, "");
        EventBus.getDefault().register(this);
        contentHelper.setOnClickListener2(R.id.layout_avatar, this)
                .setOnClickListener2(R.id.layout_nickname, this);
        initPictureDialog();
    }

    @Override
    public void onRetry() {
        UserInfoResultBean.UserInfoBean userInfo = UserSession.userInfo;
        // With no session user, the avatar falls back to the saved "user_avater" value (empty if
        // absent) and the nickname to RequestParams; an empty avatar shows the built-in head icon.
        String logo = userInfo != null ? userInfo.getLogo_img() : SecurePrefs.getOrDefault("user_avater", "");
        String nickname = userInfo != null ? userInfo.getNickname() : RequestParams.getNickname();
        if (StringUtils.isEmpty(logo)) {
            contentHelper.setImageResource(R.id.iv_avatar, R.drawable.head_icon);
        } else {
            contentHelper.setImageUrl(R.id.iv_avatar, logo);
        }
        // A null nickname is shown as empty text.
        contentHelper.setText(R.id.tv_nickname, nickname == null ? "" : nickname);
    }

    @Override
    public void hideLoading() {
    }

    /**
     * 底部弹出的头像来源选择: 拍照, 从相册选择, 取消
     */
    private void initPictureDialog() {
        pictureDialog = new Dialog(this, R.style.BottomDialogStyle);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_userinfo, null);
        TextView takePictureView = view.findViewById(R.id.tv_userinfo_take_pictures);
        TextView choosePictureView = view.findViewById(R.id.tv_userinfo_choose_picture);
        TextView cancelView = view.findViewById(R.id.tv_userinfo_cancel);
        takePictureView.setText("拍照");
        choosePictureView.setText("从相册选择");
        cancelView.setText("取消");
        takePictureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pictureDialog.cancel();
                takePicture();
            }
        });
        choosePictureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pictureDialog.cancel();
                choosePicture();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pictureDialog.cancel();
            }
        });
        pictureDialog.setContentView(view);
        pictureDialog.setCancelable(true);
        Window window = pictureDialog.getWindow();
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setGravity(Gravity.BOTTOM);
    }

    private void takePicture() {
        requestPermissions3(new PermissionActivity.PermissionCallback() {
            @Override
            public void onGranted() {
                // The file sits in the app's own external files directory under a fixed name, so
                // each new photo overwrites the previous one.
                photoFile = new File(getExternalFilesDir(null), "logo.jpg");
                Uri photoUri;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    photoUri = FileProvider.getUriForFile(hostActivity, getPackageName() + ".fileprovider", photoFile);
                } else {
                    photoUri = Uri.fromFile(photoFile);
                }
                Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                // Lets the camera app write through that Uri into photoFile.
                captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                startActivityForResult(captureIntent, REQUEST_TAKE_PICTURE);
            }
        }, Manifest.permission.CAMERA);
    }

    private void choosePicture() {
        requestPermissions3(new PermissionActivity.PermissionCallback() {
            @Override
            public void onGranted() {
                Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(pickIntent, REQUEST_CHOOSE_PICTURE);
            }
        }, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or gallery leaves the avatar unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        // A camera result is ignored while photoFile is null, and a gallery result without a Uri
        // is ignored.
        if (requestCode == REQUEST_TAKE_PICTURE && photoFile != null) {
            uploadLogo(photoFile.getAbsolutePath());
        } else if (requestCode == REQUEST_CHOOSE_PICTURE && data != null && data.getData() != null) {
            uploadLogo(BitmapUtils.getPathFromUri(this, data.getData()));
        }
    }

    /**
     * 把图片按拍摄方向转正, 转成 base64 后上传为新头像
     */
    private void uploadLogo(String path) {
        // decodeLogo gives null for an empty path or a file it cannot decode, which ends here with
        // a toast.
        Bitmap bitmap = decodeLogo(path);
        if (bitmap == null) {
            ToastUtil.show("图片读取失败, 请重新选择");
            return;
        }
        // BitmapFactory does not apply EXIF orientation, so an upright phone photo can decode
        // sideways; the stored rotation is applied before upload.
        int degree = BitmapUtils.readExifRotation(path);
        if (degree != 0) {
            bitmap = BitmapUtils.rotate(bitmap, degree);
        }
        // A final copy is needed for the anonymous subscriber, which shows this same bitmap once
        // the upload succeeds.
        final Bitmap logo = bitmap;

        RequestParams params = new RequestParams();
        params.addParam("device_id", DeviceUuid.getDeviceUuid(hostActivity))
                .addParam("stime", RequestParams.getServerTime())
                .addParam("user_token", params.getUserToken())
                .addParam("sub", "1");
        addSubscription(ApiClient.getInstance().uploadLogo(params.toParamString(), BitmapUtils.toBase64DataUri(logo), new LoadingSubscriber<UserInfoBean>(this, "头像上传中...", true) {
            @Override
            public void onSuccess(UserInfoBean model) {
                contentHelper.setImageBitmap(R.id.iv_avatar, logo);
                // 个人中心重新获取用户信息, 显示新头像
                EventBus.getDefault().post(new UpdateUserInfoEvent(true));
            }

            @Override
            public void onFailure(String code, String msg) {
            }
        }));
    }

    private Bitmap decodeLogo(String path) {
        if (StringUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only width and height, without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        // Doubles sampleSize until the longest side divided by it is at most 800, keeping it a
        // power of two; for a 3000x4000 photo it goes 1, 2, 4, 8, since 4000/4 = 1000 is still
        // above 800 and 4000/8 = 500 is not. If the bounds could not be read, both sizes are -1
        // and sampleSize stays 1.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > LOGO_MAX_SIDE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        // The second pass decodes the pixels at the reduced size.
        return BitmapFactory.decodeFile(path, options);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_avatar:
                pictureDialog.show();
                break;
            case R.id.layout_nickname:
                Intent nameIntent = new Intent(hostActivity, UpdateUsernameActivity.class);
                // The current nickname is passed on to prefill the edit screen; the new one comes
                // back through updateUserAccountInfo.
                nameIntent.putExtra("username", contentHelper.getTextViewText(R.id.tv_nickname));
                startActivity(nameIntent);
                break;
        }
    }

    /**
     * 修改昵称后刷新显示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateUserAccountInfo(UpdateUserAccountInfo info) {
        // Runs on the main thread because it updates a view; an event without a name leaves the
        // nickname as it is.
        if (info.getName() != null) {
            contentHelper.setText(R.id.tv_nickname, info.getName());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in showLoading, so the bus keeps no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
