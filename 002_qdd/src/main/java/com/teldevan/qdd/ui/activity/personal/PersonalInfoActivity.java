/*
 * Runs the personal-info screen, which loads the user's binding flags, opens settings screens,
 * checks for updates, logs out and replaces the avatar. onCreate registers with EventBus and the
 * app's activity list, which onDestroy undoes, and requests "home_bind_fetch". response then
 * branches on the class of each result. The stored bind flags go to child screens and are updated
 * from their results. A new avatar comes from the album (code 101) or the camera (code 102). It
 * passes through onActivityResult into MyAsyncTask, which compresses the image to a file and
 * uploads it.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.view.View;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.constant.AppConstant;
import com.teldevan.qdd.framework.presenter.ActivityPresenter;
import com.teldevan.qdd.network.volley.MultipartRequest;
import com.teldevan.qdd.object.bean.LoginOutBean;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.BindFetchResponse;
import com.teldevan.qdd.object.response.GetCodeResponse;
import com.teldevan.qdd.object.response.LoginResponse;
import com.teldevan.qdd.object.response.SubmitResponse;
import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.object.sqlmodel.UpdateModel;
import com.teldevan.qdd.service.update.NewDownloadService;
import com.teldevan.qdd.ui.activity.other.UpdateDialogActivity;
import com.teldevan.qdd.ui.activity.personal.setting.AdviceActivity;
import com.teldevan.qdd.ui.activity.personal.setting.BenefitActivity;
import com.teldevan.qdd.ui.activity.personal.setting.MoreSettingActivity;
import com.teldevan.qdd.ui.activity.personal.setting.SafeControlActivity;
import com.teldevan.qdd.ui.activity.personal.setting.UrgencyContactAcivity;
import com.teldevan.qdd.ui.widget.dialog.OneBtnDialog;
import com.teldevan.qdd.ui.widget.dialog.TwoBtnDialog;
import com.teldevan.qdd.util.ImageUtil;
import com.teldevan.qdd.util.LogUtil;
import com.teldevan.qdd.util.Md5Util;
import com.teldevan.qdd.util.SharePrefUtil;
import com.teldevan.qdd.util.Tools;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.litepal.crud.DataSupport;

public class PersonalInfoActivity extends ActivityPresenter<PersonalInfoDelegate> {
    /**
     * Permission request code for storage; it is handled in onRequestPermissionsResult, which is
     * separate from the activity request codes in onActivityResult.
     */
    private static final int REQUEST_STORAGE = 101;
    private TwoBtnDialog twoDialog;
    /**
     * Compressed avatar, kept between MyAsyncTask and response so the view can show it once the
     * upload returns code "0".
     */
    private Bitmap bitmap;
    /**
     * Target file for the camera capture; set in takePhoto and read when result 102 arrives.
     */
    private File img_crop;
    /**
     * The source the user chose, "ablum" or "photo", kept so the permission callback can resume
     * the right action.
     */
    private String type;
    private OneBtnDialog     oneDialog;
    /**
     * Bind flags are held as strings from home_bind_fetch; they are null until that response
     * arrives and are forwarded unchanged to child screens.
     */
    private String isBenefit;
    private String isUrgency;
    private String isBindMobile;
    private String isBindEmail;

    @Override
    protected Class<PersonalInfoDelegate> getDelegateClass() {
        return PersonalInfoDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.addActivity(this);
        // Registration lets onEventMainThread receive BindFetchResponse posts; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);

        viewDelegate.setToolbar(getSupportActionBar(), true);
        viewDelegate.setOnClickListener(this);

        initData();

        showDialog();
        // Fetches every bind flag ("type" = "all"); the result is handled in the BindFetchResponse
        // branch of response.
        httpRequest(new DiverseRequest<>(this, this, "home_bind_fetch", BindFetchResponse.class, getRequestInfoData()));
    }

    private void initData() {
        // The name comes from the application object and the head URL from shared preferences,
        // which default to an empty string.
        viewDelegate.setBasicUI(MyApplication.getUserName(), (String) SharePrefUtil.get(this, "headUrl", ""));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        twoDialog = null;
        oneDialog = null;
        EventBus.getDefault().unregister(this);
        MyApplication.remove(this);
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        // Registers the tappable rows that onClick dispatches on.
        viewDelegate.setOnClickListener(this, R.id.relative_head, R.id.relative_safe, R.id.relative_advice, R.id.relative_setting, R.id.relative_urgency
                , R.id.relative_benefit, R.id.relative_update, R.id.relative_logout);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Handles both screen rows and dialog buttons; tv_cancel, relative_head and
        // relative_dialog all only call showFramentDialogView.
        switch (v.getId()) {
            case R.id.tv_cancel:
                viewDelegate.showFramentDialogView();
                break;
            case R.id.relative_head:
                viewDelegate.showFramentDialogView();
                break;
            case R.id.relative_safe:
                Bundle mBundle = new Bundle();
                mBundle.putString("isBindEmail", isBindEmail);
                mBundle.putString("isBindMobile", isBindMobile);
                Intent intent = new Intent(this, SafeControlActivity.class);
                intent.putExtras(mBundle);
                // Code 105: if the safe-control screen returns result code 200, this activity
                // finishes.
                startActivityForResult(intent, 105);
                break;
            case R.id.relative_advice:
                startActivty(AdviceActivity.class);
                break;
            case R.id.relative_setting:
                startActivty(MoreSettingActivity.class);
                break;
            case R.id.relative_urgency:
                Bundle urgencyBundle = new Bundle();
                urgencyBundle.putString("isUrgency", isUrgency);
                Intent urgencyIntent = new Intent(this, UrgencyContactAcivity.class);
                urgencyIntent.putExtras(urgencyBundle);
                // Code 103: result 200 marks the emergency contact as set without fetching again.
                startActivityForResult(urgencyIntent, 103);
                break;
            case R.id.relative_benefit:
                Bundle benefitBundle = new Bundle();
                benefitBundle.putString("isBenefit", isBenefit);
                Intent benefitIntent = new Intent(this, BenefitActivity.class);
                benefitIntent.putExtras(benefitBundle);
                startActivityForResult(benefitIntent, 104);
                break;
            case R.id.relative_update:
                // Compares the first stored update record with the installed version; with no
                // stored record, the tap does nothing.
                UpdateModel model = DataSupport.findFirst(UpdateModel.class);
                if (model != null) {
                    // Versions are compared as numbers after the dots are dropped: installed
                    // "1.2.3" becomes 123, stored "1.3.0" becomes 130, and since 130 > 123 the
                    // update dialog opens.
                    double doubleCurrent = Double.parseDouble(Tools.getAppInfo(PersonalInfoActivity.this).replace(".", ""));
                    if (Double.parseDouble(model.getVersion_currect().replace(".", "")) > doubleCurrent) {
                        // The dialog opens only when neither it nor the download service is
                        // already active; otherwise a toast says the app is updating.
                        if (!UpdateDialogActivity.isShowing && !NewDownloadService.isRunning) {
                            Bundle updateBundle = new Bundle();
                            updateBundle.putSerializable("update", model);
                            startActivty(UpdateDialogActivity.class, updateBundle);
                        } else {
                            Tools.showToast(MyApplication.getGlobalContext(), "APP正在更新");
                        }
                    } else {
                        if (oneDialog == null) {
                            oneDialog = new OneBtnDialog(this);
                        }
                        oneDialog.showDilog("提示", "已是最新版本");
                    }
                }

                break;
            case R.id.relative_logout:
                // The logout confirmation is offered only when a token is present; with none, the
                // screen closes and a toast says the login has expired.
                if (!TextUtils.isEmpty(MyApplication.getToken())) {
                    if (twoDialog == null) {
                        twoDialog = new TwoBtnDialog(this, this);
                    }
                    twoDialog.showDilog("提示", "确定要退出程序吗？");
                } else {
                    finish();
                    Tools.showToast(MyApplication.getGlobalContext(), "您的登录已失效");
                }
                break;
            // Confirming the logout dialog sends member_logout with no parameters; the
            // SubmitResponse branch of response clears the session.
            case R.id.tv_two_btn_confirm:
                twoDialog.close();
                showDialog();
                httpRequest(new DiverseRequest<>(this, this, "member_logout", SubmitResponse.class, null));
                break;
            case R.id.relative_dialog:
                viewDelegate.showFramentDialogView();
                break;
            case R.id.tv_select_album:
                viewDelegate.showFramentDialogView();
                type = "ablum";
                // Runtime permissions apply from API 23; below that, the action runs directly.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // The answer arrives in onRequestPermissionsResult, which uses type to
                        // choose between album and camera.
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE);
                    } else {
                        selectAlbum();
                    }
                } else {
                    selectAlbum();
                }
                break;
            case R.id.tv_take_photo:
                viewDelegate.showFramentDialogView();
                type = "photo";
                if (Build.VERSION.SDK_INT >= 23) {
                    // The camera path checks the same read-storage permission as the album path.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE);
                    } else {
                        takePhoto();
                    }
                } else {
                    takePhoto();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Album result: the picked content URI is resolved to a file path through the MediaStore
        // DATA column.
        if (requestCode == 101 && resultCode == Activity.RESULT_OK && data != null) {
            Cursor cursor = null;
            try {
                Uri originalUri = data.getData();
                String[] proj = {MediaStore.Images.Media.DATA};
                // Below API 11 the older managed query is used; otherwise a CursorLoader is run
                // synchronously on this thread.
                if (Build.VERSION.SDK_INT < 11) {
                    cursor = managedQuery(originalUri, proj, null, null, null);
                } else {
                    CursorLoader cursorLoader = new CursorLoader(this, originalUri, proj, null, null, null);
                    cursor = cursorLoader.loadInBackground();
                }
                // Any failure here, such as a null cursor or a missing column, is caught and
                // reported as a failed avatar change.
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                String mImgUri = cursor.getString(column_index);
                MyAsyncTask task = new MyAsyncTask();
                task.execute(mImgUri);
            } catch (Exception e) {
                viewDelegate.toast("设置头像失败");
                e.printStackTrace();
            } finally {
                // Closing in finally releases the cursor on both success and failure.
                if (cursor != null) {
                    cursor.close();
                }
            }

        } else if (requestCode == 102 && resultCode == Activity.RESULT_OK) {
            MyAsyncTask task = new MyAsyncTask();
            // Camera result: the photo was written to img_crop through EXTRA_OUTPUT, so its path
            // is processed directly and data is not read.
            task.execute(img_crop.getAbsolutePath());
        } else if (requestCode == 103 && resultCode == 200) {
            isUrgency = "1";
            viewDelegate.setBasicData(isUrgency, isBenefit);
        } else if (requestCode == 104 && resultCode == 200) {
            isBenefit = "1";
            viewDelegate.setBasicData(isUrgency, isBenefit);
        } else if (requestCode == 105 && resultCode == 200) {
            finish();
        }
    }

    private void takePhoto() {
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                File file = new File(AppConstant.path);
                //判断文件目录是否存在
                if (!file.exists()) {
                    file.mkdirs();
                }
                // The file is named by the current time in milliseconds, so each capture gets a
                // new file.
                img_crop = new File(file, System.currentTimeMillis() + ".jpg");
                Uri uri;
                // From API 24 a file URI cannot be handed to another app, so a FileProvider
                // content URI is used; its authority must match the provider declared in the
                // manifest.
                if (Build.VERSION.SDK_INT >= 24) {
                    uri = FileProvider.getUriForFile(this, "com.teldevan.qdd.fileprovider", img_crop);
                } else {
                    uri = Uri.fromFile(img_crop);
                }
                Intent intentTakePhote = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intentTakePhote.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intentTakePhote, 102);
            } else {
                viewDelegate.toast("没有SD卡");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void selectAlbum() {
        // The result comes back as request code 101 in onActivityResult.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 101);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STORAGE: {
                // An empty grantResults means the request was interrupted, and it is treated like
                // a denial.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (type.equals("ablum")) {
                        selectAlbum();
                    } else {
                        takePhoto();
                    }
                } else {
                    viewDelegate.toast("选择图片失败");
                }
                break;
            }
        }
    }

    /**
     * Parameters for the avatar upload: device id, client, token, command and type, with the
     * signature an MD5 digest of a fixed string naming the client and the command.
     */
    private HashMap<String, Object> getRequestData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("_deviceid_", MyApplication.getDeviceId_2());
        map.put("_client_", "ANDROID");
        map.put("_sign_", Md5Util.getMD5Str("ANDROID|123456|member_modify"));
        map.put("_token_", MyApplication.getToken());
        map.put("_cmd_", "member_modify");
        map.put("type", "modify_avatar");
        return map;
    }

    private HashMap<String, Object> getRequestInfoData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "all");
        return map;
    }

    @Override
    public void response(Object obj) {
        super.response(obj);
        // Avatar upload result: on code "0" with a bitmap present, the bitmap is shown and a
        // LoginResponse event is posted for other listeners; the server message is shown in every
        // case.
        if (obj instanceof GetCodeResponse) {
            GetCodeResponse response = (GetCodeResponse) obj;
            if (response.getCode().equals("0")) {
                if (bitmap != null) {
                    viewDelegate.setHeadByBitmap(bitmap);
                    EventBus.getDefault().post(new LoginResponse());
                }
            }
            viewDelegate.toast(response.getMsg());
        } else if (obj instanceof BindFetchResponse) {
            BindFetchResponse response = (BindFetchResponse) obj;
            if (response.getCode().equals("0")) {
                isBindMobile = response.getData().getMobilebindsta();
                isBindEmail = response.getData().getEmailbindsta();
                isUrgency = response.getData().getIs_emergence();
                isBenefit = response.getData().getIs_beneficiary();
                viewDelegate.setBasicData(isUrgency, isBenefit);
            } else if (response.getCode().equals("NOT_LOGIN")) {
                MyApplication.setToken("");
                MyApplication.setUserName("");
                SharePrefUtil.remove(this, "token");
                SharePrefUtil.remove(this, "username");
                viewDelegate.toast(response.getMsg());
            } else {
                viewDelegate.toast(response.getMsg());
            }
        } else if (obj instanceof SubmitResponse) {
            // Logout: the LoginOutBean event and the is_evaluate reset happen whatever the code;
            // the session is cleared and the screen closed only on "0" or NOT_LOGIN.
            EventBus.getDefault().post(new LoginOutBean());
            SharePrefUtil.put(this, "is_evaluate", "no");
            BaseResponse response = (BaseResponse) obj;
            if (response.getCode().equals("0") || response.getCode().equals("NOT_LOGIN")) {
                MyApplication.setToken("");
                MyApplication.setUserName("");
                SharePrefUtil.remove(this, "token");
                SharePrefUtil.remove(this, "username");
                finish();
            }
            viewDelegate.toast(response.getMsg());
        }
    }

    @Subscribe
    public void onEventMainThread(BindFetchResponse bean) {
        isBindEmail = bean.getData().getEmailbindsta();
    }

    /**
     * Prepares the image off the main thread: onPreExecute shows the dialog, doInBackground writes
     * a JPEG and returns its file, and onPostExecute uploads that file.
     */
    private class MyAsyncTask extends AsyncTask<String, Integer, File> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected File doInBackground(String... params) {
            String imgUri = params[0];
            BufferedOutputStream bos = null;
            File file = null;
            try {
                // 文件夹路径
                File files = new File(AppConstant.path);
                //判断文件目录是否存在
                if (!files.exists()) {
                    files.mkdirs();
                }
                // Stored in the field so response can show it after the upload succeeds.
                bitmap = ImageUtil.getCompressBitmap(imgUri);
                // The name joins the time in milliseconds with the source's last path segment, so
                // a path ending in /IMG_1.jpg yields "<millis>_IMG_1.jpg".
                String fileNa = System.currentTimeMillis() + "_" + imgUri.substring(imgUri.lastIndexOf("/") + 1, imgUri.length());
                file = new File(files, fileNa);
                bos = new BufferedOutputStream(new FileOutputStream(file));
                if (bitmap != null) {
                    // Quality 100, so this step adds no further JPEG loss.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    bos.flush();
                } else {
                    LogUtil.d("crush", "bitmap == null");
                }
            } catch (Exception e1) {
                viewDelegate.toast("设置头像失败");
                e1.printStackTrace();
            } finally {
                try {
                    if (bos != null) {
                        bos.close();
                    }
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }

            // When the bitmap was null the file is still returned but has nothing written to it;
            // an exception before the file is created leaves it null.
            return file;
        }

        @Override
        protected void onPostExecute(File file) {
            super.onPostExecute(file);
            // Uploads the file under the form field "file" with the getRequestData parameters; the
            // GetCodeResponse is handled in response.
            mRequestQueue.add(new MultipartRequest<GetCodeResponse>("https://upload.example",PersonalInfoActivity.this, "file", file, getRequestData(), GetCodeResponse.class));
        }
    }
}
