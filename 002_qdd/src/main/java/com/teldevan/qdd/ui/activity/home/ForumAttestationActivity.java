/*
 * Lets the user choose an identity-proof photo from the gallery or take one with the camera,
 * preview it, and upload it as a multipart request for forum verification. Taps on the plus image
 * or on the chooser's backdrop toggle a chooser view. The album and camera choices store the
 * source in type, check storage permission on API 23 and later, then start a picker or capture
 * activity; onActivityResult turns the result into a compressed bitmap shown in the preview. On
 * submit, MyAsyncTask writes that bitmap to a new JPEG under AppConstant.path off the main thread
 * and posts it with the signed parameters from getRequestData. response then posts the result on
 * EventBus and closes the screen, or clears the login state when the server reports NOT_LOGIN;
 * opening the screen with certimgsta "1" shows the existing image read-only with no submit button.
 */
package com.teldevan.qdd.ui.activity.home;

import android.Manifest;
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
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.constant.AppConstant;
import com.teldevan.qdd.network.imageload.GlideProvider;
import com.teldevan.qdd.network.volley.MultipartRequest;
import com.teldevan.qdd.object.response.ForumPersonalResponse;
import com.teldevan.qdd.ui.activity.base.BaseActivity;
import com.teldevan.qdd.util.FragmentDialogUtil;
import com.teldevan.qdd.util.ImageUtil;
import com.teldevan.qdd.util.LogUtil;
import com.teldevan.qdd.util.Md5Util;
import com.teldevan.qdd.util.SharePrefUtil;
import com.teldevan.qdd.util.Tools;
import com.teldevan.qdd.util.ViewFinder;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

//论坛认证

public class ForumAttestationActivity extends BaseActivity{

    /**
     * Chooser view, inflated once in inflaterFragmentDialogView and shown or removed by
     * showFramentDialogView; its click targets route back to this activity's onClick.
     */
    private View diaglogView;
    private TextView mTvSelectAlbum;
    private TextView mTvTakePhoto;
    private RelativeLayout mRelRelative;
    private TextView mTvCancel;
    /**
     * Either "ablum" or "photo", set when a chooser option is tapped; it is read after the
     * permission result to decide which action to resume, and on submit to pick the source path.
     * Null until an option is tapped.
     */
    private String type;
    /**
     * Taken from the launching intent; the value "1" puts the screen into view-only mode.
     */
    private String certimgsta;
    private ImageView mImgDelete;
    private LinearLayout mLinear;
    /**
     * Serves both as the permission request code and as the gallery-pick activity request code;
     * the camera uses 102 instead, so onActivityResult can tell the two sources apart.
     */
    private static final int REQUEST_STORAGE = 101;
    /**
     * Filesystem path of the picked gallery image, read from the MediaStore DATA column; the
     * delete button clears it.
     */
    private String mImgUri;
    /**
     * File the camera writes into; takePhoto creates a new one on each call, named with the
     * current milliseconds.
     */
    private File img_crop;
    private String imgUrl;
    /**
     * Compressed preview of the chosen image; MyAsyncTask writes and uploads these pixels, not the
     * source file.
     */
    private Bitmap bitmap;
    private ImageView mImgIncrease;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_attestation);
        ViewFinder mViewFinder = new ViewFinder(this);
        mViewFinder.setText(R.id.tv_title,getString(R.string.personal_bind_forum));
        Toolbar mToolbar = mViewFinder.find(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setTitle("");
        mActionBar.setDisplayHomeAsUpEnabled(true);
        TextView mTvSubmit = mViewFinder.find(R.id.tv_submit); //提交
        mTvSubmit.setOnClickListener(this);
        mImgIncrease = mViewFinder.find(R.id.img_increase); //加号
        mImgIncrease.setOnClickListener(this);
        mImgDelete = mViewFinder.find(R.id.img_delete);
        mImgDelete.setOnClickListener(this);
        mLinear = mViewFinder.find(R.id.linear);

        // Extras are optional; without them the screen starts in editable mode.
        Bundle bundle = getIntent().getExtras();
        if(bundle!=null){
            imgUrl = bundle.getString("imgUrl");
            certimgsta = bundle.getString("certimgsta");
            // In view-only mode the preview loads the remote image, with the plus drawable as both
            // placeholder and error image. It is disabled so it cannot open the chooser, and the
            // container is stretched to fill the screen.
            if(certimgsta.equals("1")){
                mTvSubmit.setVisibility(View.GONE);
                GlideProvider.loadImgByDontAnimate(this,mImgIncrease,imgUrl,R.drawable.forum_increase,R.drawable.forum_increase);
                mImgIncrease.setEnabled(false);
                mLinear.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        // The chooser is prepared up front, so the first tap only has to show it.
        inflaterFragmentDialogView();
    }

    /**
     * Inflates the chooser with no parent and wires its album, camera, cancel and backdrop views
     * to this activity, so all of them go through the same onClick switch.
     */
    private void inflaterFragmentDialogView(){
        getLayoutInflater();
        diaglogView = LayoutInflater.from(this).inflate(R.layout.fragment_dialog_account_info, null);
        ViewFinder finder = new ViewFinder(diaglogView);
        mTvSelectAlbum = finder.find(R.id.tv_select_album); //相册
        mTvSelectAlbum.setOnClickListener(this);
        mTvTakePhoto = finder.find(R.id.tv_take_photo); //拍照
        mTvTakePhoto.setOnClickListener(this);
        mTvCancel = finder.find(R.id.tv_cancel); //取消
        mTvCancel.setOnClickListener(this);
        mRelRelative = finder.find(R.id.relative_dialog);
        mRelRelative.setOnClickListener(this);
    }

    /** 显示或关闭选择图片方式对话框 **/
    public void showFramentDialogView(){
        // Toggles on visibility; every chooser button calls this first, so picking an option also
        // dismisses the chooser.
        if(!diaglogView.isShown()){
            FragmentDialogUtil.showFragment(diaglogView);
        }else{
            FragmentDialogUtil.removeDialog(diaglogView);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow, enabled in onCreate, closes the screen.
        if(item.getItemId() ==android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_submit:
                // Submit needs either a gallery path or both a camera file and a bitmap; otherwise
                // a toast asks for a photo.
                if (TextUtils.isEmpty(mImgUri) && (img_crop == null || bitmap == null)) {
                    Tools.showToast(ForumAttestationActivity.this, "请先选择一张身份证明照片");
                } else {
                    // In both branches the path given to the task only supplies the output file
                    // name, while the bytes come from bitmap; for example, a gallery path ending
                    // in "id.jpg" becomes "<millis>_id.jpg".
                    if (type.equals("ablum") && !TextUtils.isEmpty(mImgUri)) {
                        MyAsyncTask task = new MyAsyncTask();
                        task.execute(mImgUri);
                    } else {
                        MyAsyncTask task = new MyAsyncTask();
                        task.execute(img_crop.getAbsolutePath());
                    }
                }
                break;

            case R.id.tv_cancel:
                showFramentDialogView();
                break;

            case R.id.img_increase:
                    showFramentDialogView();
                break;

            case R.id.img_delete:
                // Returns the preview to its empty plus state and re-enables it, so the chooser
                // can open again.
                mImgDelete.setVisibility(View.GONE);
                mImgIncrease.setImageResource(R.drawable.forum_increase);
                mImgIncrease.setEnabled(true);
                mImgUri = null;
                img_crop = null;
                break;

            // Tapping the chooser's backdrop dismisses it.
            case R.id.relative_dialog:
                showFramentDialogView();
                break;

            case R.id.tv_select_album: // 选择相册
                showFramentDialogView();
                type = "ablum";
                // On API 23 and later the runtime permission is requested first, and the pick
                // resumes in onRequestPermissionsResult using the stored type; before 23 the
                // install-time grant is enough.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE);
                    } else {
                        selectAlbum();
                    }
                } else {
                    selectAlbum();
                }
                break;

            case R.id.tv_take_photo: // 用照相机
                showFramentDialogView();
                // The camera goes through the same storage permission check and the same resume
                // logic as the album.
                type = "photo";
                if (Build.VERSION.SDK_INT >= 23) {
                    if (ContextCompat.checkSelfPermission(this,
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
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

    /** 选择相册 **/
    private void selectAlbum(){
        // The result comes back to onActivityResult under REQUEST_STORAGE, with a content URI in
        // the intent data.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_STORAGE);
    }

    /**
     * Creates the output file under AppConstant.path and asks a camera app to write into it; the
     * capture result carries no data, so onActivityResult reads img_crop back instead.
     */
    private void takePhoto(){
        try {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {// 判断SD卡是否存在
                File f = new File(AppConstant.path);
                if (!f.exists()) {
                    f.mkdirs();
                }
                Uri uri;
                img_crop = new File(f, System.currentTimeMillis() + ".jpg");
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    uri = FileProvider.getUriForFile(this, "com.teldevan.qdd.fileprovider", img_crop);

                } else {
                    uri = Uri.fromFile(img_crop);
                }
                Intent intentTakePhote = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intentTakePhote.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                startActivityForResult(intentTakePhote, 102);
            } else {
                Tools.showToast(this, "没有SD卡");
            }
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STORAGE: {
                // Only the first result is checked because a single permission is requested; an
                // empty array means the request was interrupted. A denial shows a toast and starts
                // nothing.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if(type.equals("ablum")){
                        selectAlbum();
                    }else {
                        takePhoto();
                    }
                } else {
                    Tools.showToast(ForumAttestationActivity.this,"选择图片失败");
                }
                return;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The gallery's content URI is resolved to a filesystem path through the DATA column.
        if (requestCode == REQUEST_STORAGE && resultCode == RESULT_OK&&data!=null) {
            Cursor cursor = null;
            try {
                Uri originalUri = data.getData();
                String[] proj = {MediaStore.Images.Media.DATA};
                // Below API 11 the deprecated managedQuery is used; otherwise
                // CursorLoader.loadInBackground runs the query synchronously on this thread.
                if (Build.VERSION.SDK_INT < 11) {
                    cursor = managedQuery(originalUri, proj, null, null, null);
                } else {
                    CursorLoader cursorLoader = new CursorLoader(this,originalUri,proj,null,null,null);
                    cursor = cursorLoader.loadInBackground();
                }
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                // The first row is taken as the picked image.
                cursor.moveToFirst();
                mImgUri = cursor.getString(column_index);
                bitmap = ImageUtil.getCompressBitmap(mImgUri);
                mImgIncrease.setImageBitmap(bitmap);
                mImgIncrease.setEnabled(false);
                mImgDelete.setVisibility(View.VISIBLE);
            } catch (Exception e1) {
                Tools.showToast(this,"设置头像失败");
                e1.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }else if (requestCode == 102 && resultCode == RESULT_OK) { //拍照
            bitmap = ImageUtil.getCompressBitmap(img_crop.getAbsolutePath());
            mImgIncrease.setImageBitmap(bitmap);
            mImgIncrease.setEnabled(false);
            mImgDelete.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes bitmap to disk on a background thread, then starts the upload on the main thread; its
     * single argument is used only to name the file.
     */
    private class MyAsyncTask extends AsyncTask<String, Integer, File> {
        @Override
        protected File doInBackground(String... params) {
            File file = null;
            BufferedOutputStream bos = null;
            String imgUri = params[0];
            try {
                File files = new File(AppConstant.path);
                if (!files.exists()) {
                    files.mkdirs();
                }

                // Name is the timestamp, an underscore, and the text after the last '/' of the
                // given path; for example, "/sdcard/a/b.jpg" at time 1000 gives "1000_b.jpg".
                String fileNa = System.currentTimeMillis()+"_"+ imgUri.substring(imgUri.lastIndexOf("/") + 1, imgUri.length());
                file = new File(files, fileNa);
                bos = new BufferedOutputStream(new FileOutputStream(file));
                if (bitmap != null) {
                    // Quality 100 applies the least JPEG compression. If bitmap is null, the file
                    // is still created empty and returned.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    bos.flush();
                } else {
                    LogUtil.d("crush", "bitmap == null");
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (bos != null) {
                    try {
                        bos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
            // Returns null only if the failure happened before the File object was created;
            // otherwise the file is returned even after a write error.
            return file;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected void onPostExecute(File imgFile) {
            super.onPostExecute(imgFile);
            // Sends the file under the form field "file" together with the signed parameters; this
            // activity is passed in so that the reply reaches response.
            mRequestQueue.add(new MultipartRequest("https://api.example", ForumAttestationActivity.this,"file",imgFile,getRequestData(), ForumPersonalResponse.class));
        }
    }

    // 请求参数
    private HashMap<String, Object> getRequestData() {
        // _sign_ is the MD5 of the client name, a fixed value and the command joined with "|", so
        // it lines up with the _client_ and _cmd_ values sent alongside.
        HashMap<String, Object> map = new HashMap<>();
        map.put("_deviceid_", MyApplication.getDeviceId_2());
        map.put("_client_", "ANDROID");
        map.put("_sign_", Md5Util.getMD5Str("ANDROID" + "|" + "123456" + "|" + "member_bbsreal"));
        map.put("_token_", MyApplication.getToken());
        map.put("_cmd_", "member_bbsreal");
        return map;
    }

    @Override
    public void response(Object obj) {
        super.response(obj);
        ForumPersonalResponse response = (ForumPersonalResponse) obj;
        // Code "0" is success: the response is posted on EventBus for its subscribers and the
        // screen closes.
        if (response.getCode().equals("0")) {
            //发送事件，通知"我的"页面重新拉取数据
            EventBus.getDefault().post(response);
            Tools.showToast(MyApplication.getGlobalContext(), "认证图片上传成功，请等待审核!");
            finish();
        }else if(response.getCode().equals("NOT_LOGIN")){
            finish();
            MyApplication.setToken("");
            MyApplication.setUserName("");
            SharePrefUtil.remove(this,"token");
            SharePrefUtil.remove(this,"username");
            Tools.showToast(MyApplication.getGlobalContext(), response.getMsg());
        }else{
            Tools.showToast(MyApplication.getGlobalContext(), response.getMsg());
        }
    }
}
