/*
 * Publishes a post for one order, identified by the "consn" extra, with up to three pictures, a
 * text and two ratings. The image grid raises EventBus events: an ImgItemBean event opens the
 * picker, asking for storage permission first on Android M and later, and a String event removes
 * one path. The toolbar's right item checks for pictures, mounted storage, a network and valid
 * input, then runs MyAsyncTask. That task writes the pictures out again as JPEG files under
 * AppConstant.path, and onPostExecute uploads them as a multipart request together with the form
 * fields. A "0" reply sets result 200 and finishes; the back and home actions toggle an exit
 * dialog instead of leaving.
 */
package com.teldevan.qdd.ui.activity.shop;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.MenuItem;
import android.view.View;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.ImgSelectAdapter;
import com.teldevan.qdd.constant.AppConstant;
import com.teldevan.qdd.framework.presenter.ActivityPresenter;
import com.teldevan.qdd.network.volley.MultipartRequest;
import com.teldevan.qdd.object.bean.ImgItemBean;
import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.ui.imgselect.MultiImageSelectorActivity;
import com.teldevan.qdd.util.ImageUtil;
import com.teldevan.qdd.util.LogUtil;
import com.teldevan.qdd.util.Md5Util;
import com.teldevan.qdd.util.NetWorkUtil;
import com.teldevan.qdd.util.Tools;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 功能：到晒货页Activity
 */

public class ToShowGoodsActivity extends ActivityPresenter<ToShowGoodsDelegate> {
    private static final String TAG = "ToShowGoodsActivity";
    /**
     * Request code for the image picker; it is matched in onActivityResult.
     */
    private static final int REQUEST_IMAGE = 2;
    /**
     * Order key passed by the caller; it is sent as the "consn" field of the upload.
     */
    private String consn;
    private ImgSelectAdapter adapter;
    /**
     * Paths shown by the adapter; they are kept in step with mSelectPath by onActivityResult and
     * the String event.
     */
    private ArrayList<String> datas;
    /**
     * Null until the picker first returns a result, which is why the submit check tests for null.
     */
    private ArrayList<String> mSelectPath;
    /**
     * Holds the last tapped grid item, so the permission callback can continue with selectImg once
     * access is granted.
     */
    private ImgItemBean imgBean;

    @Override
    protected Class<ToShowGoodsDelegate> getDelegateClass() {
        return ToShowGoodsDelegate.class;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewDelegate.setToolbar(getSupportActionBar(), true);
        viewDelegate.setOnClickListener(this);
        // Registered here and unregistered in onDestroy; both event handlers depend on this
        // registration.
        EventBus.getDefault().register(this);
        Bundle mBundle = getIntent().getExtras();
        // Reads the "logo", "name" and "consn" extras supplied by the starting intent.
        viewDelegate.setBasicData(mDrawbleRequest, mBundle.getString("logo"), mBundle.getString("name"));
        consn = mBundle.getString("consn");
        initData();
    }

    private void initData() {
        datas = new ArrayList<>();
        adapter = new ImgSelectAdapter(this, datas, mDrawbleRequest);
        viewDelegate.setRecyclerAdapter(adapter);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                viewDelegate.showFramentDialogView();
                break;
            case R.id.single_right:
                if (mSelectPath != null && mSelectPath.size() > 0) {
                    // If external storage is not mounted, the tap has no effect and no message is
                    // shown.
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        submit();
                    }
                } else {
                    Tools.showToast(this, "请选择晒单图片");
                }
                break;
        }
        // Returns true for every item without calling super, so the base class never handles these
        // menu items.
        return true;
    }

    /**
     * 提交
     */
    public void submit() {
        if (NetWorkUtil.isConnected(this)) {
            // isCorrect also stores the text and ratings in the delegate, and getRequestData reads
            // them later through getContent, so this check must run first.
            if (viewDelegate.isCorrect()) {
                MyAsyncTask task = new MyAsyncTask();
                task.execute(mSelectPath);
            }
        } else {
            Tools.showToast(this, "当前没有可用网络");
        }
    }

    /**
     * 获取请求数据
     */
    private HashMap<String, Object> getRequestData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("_deviceid_", MyApplication.getDeviceId_2());
        map.put("_client_", "ANDROID");
        // The signature is the MD5 of the client name, a fixed string and the command, joined with
        // "|".
        map.put("_sign_", Md5Util.getMD5Str("ANDROID" + "|" + "123456" + "|" + "integral_convert"));
        map.put("_token_", MyApplication.getToken());
        map.put("_cmd_", "integral_convert");
        // "singleup" marks an upload, whereas the list page asks for "singlesun".
        map.put("integraltype", "singleup");
        map.put("consn", consn);
        // Adds "title", "quality" and "deliveryspeed", none of which clash with the fixed keys
        // above.
        map.putAll(viewDelegate.getContent());
        return map;
    }

    @Override
    public void response(Object obj) {
        super.response(obj);
        if (obj instanceof BaseResponse) {
            BaseResponse response = (BaseResponse) obj;
            if (response.getCode().equals("0")) {
                // Result code 200 tells the starting screen that the post went through.
                setResult(200);
                this.finish();
            } else {
                Tools.showToast(this, response.getMsg());
            }
        }
    }

    private class MyAsyncTask extends AsyncTask<ArrayList<String>, Integer, File[]> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected File[] doInBackground(ArrayList<String>... params) {
            // Runs off the main thread on the selected path list passed to execute().
            ArrayList<String> datas = params[0];
            //压缩图片
            BufferedOutputStream bos = null;
            File files = new File(AppConstant.path);
            if (!files.exists()) {
                files.mkdirs();    //为晒货创建文件目录
            } else {
                // Empties the folder first, because the method returns every file in it; old
                // pictures would otherwise be uploaded again.
                File[] photoFiles = files.listFiles();
                for (File file : photoFiles) {
                    file.delete();    //先清空文件夹里面的下栽图片
                }
            }
            try {
                for (int i = 0, size = datas.size(); i < size; i++) {
                    String filePath = datas.get(i);
                    Bitmap bm = ImageUtil.getCompressBitmap(filePath);
                    // The name is the current time in milliseconds, an underscore and the original
                    // file name, for example "/x/DCIM/a.jpg" becomes "<millis>_a.jpg". This keeps
                    // names apart even if two pictures share a name.
                    String fileName = System.currentTimeMillis() + "_" + filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
                    File file = new File(files, fileName);
                    // Closes the previous picture's stream before opening the next, so only one
                    // stream is open at a time; the finally block closes the last one.
                    if (bos != null)
                        bos.close();
                    bos = new BufferedOutputStream(new FileOutputStream(file));
                    if (bm != null) {
                        // Written as JPEG at quality 100. If the bitmap is null, the file has
                        // already been created empty and still ends up in listFiles.
                        bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                        bos.flush();
                    } else {
                        LogUtil.d("crush", "bm == null");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                try {
                    if (bos != null)
                        bos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return files.listFiles();
        }

        @Override
        protected void onPostExecute(File[] files) {
            super.onPostExecute(files);
            // Runs on the main thread. The form fields are built here, so they hold the values
            // cached by the isCorrect call made in submit; the reply goes to this activity's
            // response().
            mRequestQueue.add(new MultipartRequest("https://upload.service.example", ToShowGoodsActivity.this, "file", files, getRequestData(), BaseResponse.class));
        }
    }

    @Subscribe
    public void onEventMainThread(ImgItemBean bean) {
        imgBean = bean;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        REQUEST_STORAGE);
            } else {
                selectImg(imgBean);
            }
        } else {
            selectImg(imgBean);
        }
    }

    private void selectImg(ImgItemBean bean) {
        // Acts only when the tapped position equals the image count, that is, the slot after the
        // last picture. With two pictures, position 2 opens the picker, while positions 0 and 1 do
        // nothing here.
        if (datas.size() == bean.getPosition()) {
            Intent addIntent = new Intent(this, MultiImageSelectorActivity.class);
            addIntent.putExtra("show_camera", true);
            // Limits the pick to 3 and passes the current selection as "default_list", so a new
            // pick starts from what is already chosen.
            addIntent.putExtra("max_select_count", 3);
            addIntent.putExtra("select_count_mode", 1);
            if (mSelectPath != null && mSelectPath.size() > 0) {
                addIntent.putExtra("default_list", mSelectPath);
            }
            startActivityForResult(addIntent, REQUEST_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE && resultCode == Activity.RESULT_OK) {
            // The picker returns the whole selection, so datas is replaced rather than appended
            // to.
            mSelectPath = data.getStringArrayListExtra("select_result");
            datas.clear();
            datas.addAll(mSelectPath);
            for (String s : mSelectPath) {
                LogUtil.d("mSelectPath : " + s);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onEventMainThread(String filePath) {
        // Removes the path from both lists so that the grid and the uploaded set stay the same.
        datas.remove(filePath);
        mSelectPath.remove(filePath);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Cancel leaves the screen without posting; the other two dialog areas only toggle the
            // dialog.
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.relative_dialog:
            case R.id.relative_publish:
                viewDelegate.showFramentDialogView();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so the back key only toggles the dialog; the screen is left through
        // the dialog's cancel.
        viewDelegate.showFramentDialogView();
    }

    /**
     * Request code for the storage permission; it is matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_STORAGE = 101;

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_STORAGE: {
                //如果请求成功，用户授予权限，int数组长度大于0
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Continues with the item saved by the event handler, because the permission
                    // request interrupted that flow.
                    selectImg(imgBean);
                } else {
                    Tools.showToast(this, "选择图片失败");
                }
                return;
            }
        }
    }
}
