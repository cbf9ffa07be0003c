/*
 * Lets the user post an answer to a forum question, with up to three images if wanted. onCreate
 * reads the question id from the intent, plus the member's id and name when replying to a member.
 * The menu action checks the text, then either sends a plain DiverseRequest or, when images are
 * chosen, compresses them on an AsyncTask and uploads them with a MultipartRequest. Image picking
 * is driven by EventBus events: an ImgItemBean opens the picker after a storage permission check
 * on Android 6.0 and up, and a String removes a chosen path. datas and mSelectPath hold the same
 * paths and are kept in step.
 */
package com.teldevan.qdd.ui.activity.home;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.ImgSelectAdapter;
import com.teldevan.qdd.constant.AppConstant;
import com.teldevan.qdd.framework.presenter.ActivityPresenter;
import com.teldevan.qdd.network.volley.MultipartRequest;
import com.teldevan.qdd.object.bean.ForumDetailBean;
import com.teldevan.qdd.object.bean.ImgItemBean;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.SubmitResponse;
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

public class ForumAnswerActivity extends ActivityPresenter<ForumAnswerDelegate> {

    /**
     * Paths shown by the image grid; the adapter holds this same list.
     */
    private ArrayList<String> datas;
    private ImgSelectAdapter adapter;
    private static final int REQUEST_IMAGE = 2;
    /**
     * Paths returned by the picker. It is null until the first pick, and whether it is empty
     * decides between the image and no-image submit paths.
     */
    private ArrayList<String> mSelectPath;
    /**
     * Kept so the pick can resume once storage permission is granted.
     */
    private ImgItemBean imgBean;
    private static final int REQUEST_STORAGE = 101;
    private String qId, uid,refer_name;

    @Override
    protected Class<ForumAnswerDelegate> getDelegateClass() {
        return ForumAnswerDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        viewDelegate.setToolbar(getSupportActionBar(), true);
        initData();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // With a ForumDetailBean the reply targets that member. Otherwise only the question id
            // is read, from the "uId" extra, and uid and refer_name stay empty, so getRequestData
            // sends the content without a reply prefix.
            ForumDetailBean bean = (ForumDetailBean) bundle.getSerializable("obj");
            if (bean != null) {
                qId = bean.getQid();
                uid = bean.getUid();
                refer_name = bean.getMember_name();
                viewDelegate.setHintContent(refer_name);
            } else {
                qId = bundle.getString("uId");
                uid = "";
                refer_name = "";
            }
        }
    }

    private void initData() {
        datas = new ArrayList<>();
        adapter = new ImgSelectAdapter(this, datas, mDrawbleRequest);
        viewDelegate.setRecyclerAdapter(adapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.single_right) {
            // judgeCondition shows its own toast when the text is empty or shorter than 10
            // characters.
            if (viewDelegate.judgeCondition()) {
                if (mSelectPath != null && mSelectPath.size() > 0) {
                    submit();
                } else {
                    showDialog();
                    // "noImg" leaves out the _deviceid_, _client_, _sign_, _token_ and _cmd_
                    // fields, so only the answer fields go into the DiverseRequest.
                    httpRequest(new DiverseRequest<>(this,this, "qian_faq_submit", SubmitResponse.class, getRequestData("noImg")));
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 留言
     */
    public void submit() {
        // The network check only covers the image path; the text-only path goes straight to
        // httpRequest.
        if (NetWorkUtil.isConnected(this)) {
            MyAsyncTask asyncTask = new MyAsyncTask();
            asyncTask.execute(mSelectPath);
        } else {
            Tools.showToast(this, "当前没有可用网络");
        }
    }

    public HashMap<String, Object> getRequestData(String flag) {
        HashMap<String, Object> data = new HashMap<>();
        // Only "hasImg" adds these fields, which go with the multipart upload. The sign hashes a
        // fixed string and does not change with user or time.
        if (flag.equals("hasImg")) {
            data.put("_deviceid_", MyApplication.getDeviceId_2());
            data.put("_client_", "ANDROID");
            data.put("_sign_", Md5Util.getMD5Str("ANDROID|123456|qian_faq_submit"));
            data.put("_token_",MyApplication.getToken());
            data.put("_cmd_","qian_faq_submit");
        }

        data.put("type", "answer");
        data.put("qid", qId);
        // The prefix is added only when refer_name and uid are both non-empty, e.g. refer_name "A"
        // and content "hello" give "回复A：hello".
        if (!TextUtils.isEmpty(refer_name) && !TextUtils.isEmpty(uid)) {
            data.put("content", "回复"+refer_name+"："+viewDelegate.getContent());
        }else {
            data.put("content", viewDelegate.getContent());
        }
        data.put("refer_name", refer_name);
        data.put("refer_id", uid);
        return data;
    }

    @Override
    public void response(Object result) {
        super.response(result);
        SubmitResponse response = (SubmitResponse) result;
        if (response.getCode().equals("0")) {
            // The activity closes only on code "0", but the server message is shown either way.
            finish();
        }
        viewDelegate.toast(response.getMsg());
    }

    @Subscribe
    public void onEventMainThread(ImgItemBean bean) {
        imgBean = bean;
        // Below Android 6.0 the permission is granted at install, so the picker opens at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 6.0才用动态权限
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        REQUEST_STORAGE);
            } else {
                selectImg(imgBean);
            }
        } else {
            selectImg(imgBean);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // If permission is denied, nothing happens and the tap is dropped.
        if (requestCode == REQUEST_STORAGE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && imgBean != null) {
            selectImg(imgBean);
        }
    }

    private void selectImg(ImgItemBean bean) {
        // Only the tile at index datas.size(), the slot after the last image, opens the picker;
        // taps on existing images do nothing here. E.g. with 2 images, position 2 opens it.
        if (datas.size() == bean.getPosition()) {// 点击的是最后一个
            Intent intent = new Intent(this, MultiImageSelectorActivity.class);
            // 是否显示调用相机拍照
            intent.putExtra("show_camera", true);
            // 最大图片选择数量
            intent.putExtra("max_select_count", 3);
            // 设置选择模式
            intent.putExtra("select_count_mode", 1);
            // 默认选择
            if (mSelectPath != null && mSelectPath.size() > 0) {
                // Passing the current selection starts the picker with it, so its result replaces
                // the whole list rather than adding to it.
                intent.putExtra("default_list", mSelectPath);
            }
            startActivityForResult(intent, REQUEST_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                // The result replaces both lists, which keeps datas and mSelectPath equal.
                mSelectPath = data.getStringArrayListExtra("select_result");
                datas.clear();
                datas.addAll(mSelectPath);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 删除其中一张图片
     */
    @Subscribe
    public void onEventMainThread(String str) {
        // Removes the path by value from both lists so they stay in step.
        datas.remove(str);
        mSelectPath.remove(str);
        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // DPAD center and Enter are consumed here and never passed on to the views.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                return true;

            default:
                return super.dispatchKeyEvent(event);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    //异步压缩文件并上传文件
    private class MyAsyncTask extends AsyncTask<ArrayList<String>, Integer, File[]> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected File[] doInBackground(ArrayList<String>... list) {
            ArrayList<String> uris = list[0];
            // The AppConstant.path folder is emptied on each run because the task returns every
            // file in it, not just the ones written now.
            File file = new File(AppConstant.path);
            if (!file.exists()) {
                file.mkdirs();
            } else {
                //删除文件夹下所有文件
                File[] files = file.listFiles();
                for (File imgFile : files) {
                    imgFile.delete();
                }
            }
            BufferedOutputStream bos = null;
            try {
                for (int i = 0, size = uris.size(); i < size; i++) {
                    String filePath = uris.get(i);
                    Bitmap bm = ImageUtil.getCompressBitmap(filePath);
                    // The name is the current time in milliseconds, an underscore and the source's
                    // last path segment, e.g. "/sdcard/a/b.jpg" at 1000 gives "1000_b.jpg".
                    String name = System.currentTimeMillis() + "_"
                            + filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
                    File imgFile = new File(file, name);
                    bos = new BufferedOutputStream(
                            new FileOutputStream(imgFile));
                    // When the bitmap is null, the file opened above is still closed and left
                    // empty, and listFiles will include it.
                    if (null != bm) {
                        bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                        bos.flush();
                    } else {
                        LogUtil.d("crush", "bm == null");
                    }
                    bos.close();
                    // Setting bos to null after closing means finally only closes a stream left
                    // open by an exception.
                    bos = null;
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
            // Returns every file in the folder, which after the clear above means those written in
            // this run.
            return file.listFiles();
        }

        @Override
        protected void onPostExecute(File[] files) {
            super.onPostExecute(files);
            showDialog();
            // The upload is added to mRequestQueue directly rather than through httpRequest, with
            // the "hasImg" fields as form data.
            MultipartRequest multipartRequest = new MultipartRequest("https://api.example", ForumAnswerActivity.this, "file", files,
                    getRequestData("hasImg"), SubmitResponse.class);
            mRequestQueue.add(multipartRequest);
        }
    }
}
