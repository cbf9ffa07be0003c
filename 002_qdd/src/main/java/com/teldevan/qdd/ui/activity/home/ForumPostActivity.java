/*
 * Lets the user write a forum question with a topic, title, body and up to three images, then
 * submits it. Topic choices come either from a serialized ForumClassifyData in the launching
 * intent or from a "qian_faq" request, and both paths fill the delegate's picker. The image grid
 * talks to this screen over EventBus: an ImgItemBean event opens the image selector, after the
 * storage permission on API 23 and up, and a String event removes a path. On send, the delegate
 * validates the form. With no images, a plain "qian_faq_submit" request goes out; otherwise
 * MyAsyncTask recompresses the images and posts them as a multipart request. A SubmitResponse with
 * code "0" closes the screen.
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
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.ImgSelectAdapter;
import com.teldevan.qdd.constant.AppConstant;
import com.teldevan.qdd.framework.presenter.ActivityPresenter;
import com.teldevan.qdd.network.volley.MultipartRequest;
import com.teldevan.qdd.object.bean.ImgItemBean;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.ForumClassifyResponse;
import com.teldevan.qdd.object.response.SubmitResponse;
import com.teldevan.qdd.object.response.dataresult.ForumClassifyData;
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

public class ForumPostActivity extends ActivityPresenter<ForumPostDelegate> {

    /**
     * Request code for the storage permission, matched in onRequestPermissionsResult.
     */
    private static final int REQUEST_STORAGE = 101;
    /**
     * Request code for the image selector, matched in onActivityResult.
     */
    private static final int REQUEST_IMAGE = 2;

    /**
     * Topic entries shown in the picker, appended from the intent extras or from the classify
     * response.
     */
    private ArrayList<ForumClassifyData.Simple> lists = new ArrayList<>();

    /**
     * Paths shown by the adapter; after each selection it mirrors mSelectPath, and its size is the
     * position of the add-image slot.
     */
    private ArrayList<String> datas;
    private ImgSelectAdapter adapter;

    /**
     * Last tapped grid item, kept so selection can resume once the permission is granted.
     */
    private ImgItemBean imgBean;
    /**
     * Stays null until the selector first returns; a non-empty list sends the post down the
     * image-upload path.
     */
    private ArrayList<String> mSelectPath;

    @Override
    protected Class<ForumPostDelegate> getDelegateClass() {
        return ForumPostDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 注册 EventBus
        EventBus.getDefault().register(this);

        viewDelegate.setToolbar(getSupportActionBar(), true);
        // Creates the image list and adapter so that later selection results have a list to fill.
        initData();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            LogUtil.d(" bundle : noNull");
            // When extras are present, topics come from the "obj" extra and no topic request is
            // made.
            ForumClassifyData forumClassifyData = (ForumClassifyData) bundle.getSerializable("obj");
            lists.addAll(forumClassifyData.getData());
            viewDelegate.setTypeData(lists);

        } else {
            LogUtil.d(" bundle : null");
            // Without extras, topics are fetched; the reply is handled in response() as a
            // ForumClassifyResponse.
            httpRequest(new DiverseRequest<>(this, this, "qian_faq",
                    ForumClassifyResponse.class, getRequestData()));
        }

    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        viewDelegate.setOnClickListener(this, R.id.relative_type);
    }

    private void initData() {
        datas = new ArrayList<>();
        adapter = new ImgSelectAdapter(this, datas, mDrawbleRequest);
        viewDelegate.setRecyclerAdapter(adapter);
    }

    public HashMap<String, Object> getRequestData() {
        HashMap<String, Object> params = new HashMap<>();
        // The topic list is requested with type "ask".
        params.put("type", "ask");
        return params;
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.relative_type:// 选择主题
                viewDelegate.showOptions();
                break;
        }
    }

    // 右上角发送
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.single_right) {
            // judgeCondition shows its own toast when a check fails, so nothing more happens here.
            if (viewDelegate.judgeCondition()) {
                if (mSelectPath != null && mSelectPath.size() > 0) {
                    submit();
                } else {
                    // Without images the "noImg" flag is used, so only type, title, content and
                    // cate are sent and DiverseRequest carries the command name.
                    showDialog();
                    httpRequest(new DiverseRequest<>(this, this, "qian_faq_submit",
                            SubmitResponse.class, getRequestSubmitData("noImg")));
                }
            }
        }
        // The item is still passed to the superclass after any send.
        return super.onOptionsItemSelected(item);
    }

    public void submit() {
        // Connectivity is checked only on the image-upload path.
        if (NetWorkUtil.isConnected(this)) {
            MyAsyncTask task = new MyAsyncTask();
            @SuppressWarnings("unchecked")
            ArrayList<String> array = mSelectPath;
            // The task gets the same list instance that mSelectPath refers to.
            task.execute(array);
        } else {
            Tools.showToast(this, "当前没有可用网络");
        }
    }


    @Override
    public void response(Object resp) {
        super.response(resp);
        if (resp instanceof ForumClassifyResponse) {
            ForumClassifyResponse response = (ForumClassifyResponse) resp;
            // Code "0" means success; any other code shows the server message instead.
            if (response.getCode().equals("0")) {
                ArrayList<ForumClassifyData.Simple> arrays = response.getData().getData();
                if (arrays != null) {
                    lists.addAll(arrays);
                    viewDelegate.setTypeData(lists);
                }
            } else {
                viewDelegate.toast(response.getMsg());

            }
        } else if (resp instanceof SubmitResponse) {
            SubmitResponse response = (SubmitResponse) resp;
            // On success the screen closes; the server message is toasted either way.
            if (response.getCode().equals("0")) {
                finish();
            }
            viewDelegate.toast(response.getMsg());
        }
    }


    @Subscribe
    public void onEventMainThread(ImgItemBean imgBean) {
        this.imgBean = imgBean;
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_STORAGE);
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
        // Only the first grant result is checked because a single permission is requested.
        if (requestCode == REQUEST_STORAGE && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED && imgBean != null) {
            selectImg(imgBean);
        }
    }

    private void selectImg(ImgItemBean imgItemBean) {
        // Example: with two images shown, the add slot is position 2, so only a tap there opens
        // the selector and taps on images do nothing here.
        if (datas.size() == imgItemBean.getPosition()) {// 点击的是最后一个，响应添加图片事件
            // 打开图片选择器
            Intent imgIntent = new Intent(this, MultiImageSelectorActivity.class);
            imgIntent.putExtra("show_camera", true);
            // Caps the selection at three images.
            imgIntent.putExtra("max_select_count", 3);
            imgIntent.putExtra("select_count_mode", 1);
            if (mSelectPath != null && mSelectPath.size() > 0) {
                // The current selection is handed to the selector when one exists.
                imgIntent.putExtra("default_list", mSelectPath);
            }
            startActivityForResult(imgIntent, REQUEST_IMAGE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE) {
            if (resultCode == RESULT_OK) {
                // The result replaces the whole selection, and the grid list is rebuilt from it.
                mSelectPath = data.getStringArrayListExtra("select_result");
                datas.clear();
                datas.addAll(mSelectPath);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Subscribe
    public void onEventMainThread(String removePosition) {
        datas.remove(removePosition);
        mSelectPath.remove(removePosition);
        adapter.notifyDataSetChanged();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        //注销
        EventBus.getDefault().unregister(this);
    }


    /**
     * 拦截确认键和回车键
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Center and Enter are consumed here, so they reach no view.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_DPAD_CENTER:
            case KeyEvent.KEYCODE_ENTER:
                return true;
            default:
                return super.dispatchKeyEvent(event);
        }

    }


    @Override
    public void onBackPressed() {
        // Back first closes an open topic picker and only closes the screen when no picker is
        // showing.
        if (viewDelegate.pvOptions.isShowing()) {
            viewDelegate.closeOptionsPickerView();
        } else {
            finish();
        }

    }

    /**
     * Recompresses each selected image into a JPEG file under AppConstant.path off the main
     * thread, then queues the multipart upload on the main thread.
     */
    private class MyAsyncTask extends AsyncTask<ArrayList<String>, Integer, File[]> {


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        @Override
        protected File[] doInBackground(ArrayList<String>... params) {
            FileOutputStream fos;
            BufferedOutputStream bos = null;
            File file;
            Bitmap bm;
            String fileName;


            ArrayList<String> pathList = params[0];
            // The directory is emptied before writing, so the final listFiles returns only the
            // files from this run.
            File dir = new File(AppConstant.path);
            if (!dir.exists()) {
                dir.mkdirs();
            } else {
                // 清除缓存文件
                File[] files = dir.listFiles();
                for (File f : files) {
                    f.delete();
                }
            }

            try {
                for (int i = 0, len = pathList.size(); i < len; i++) {

                    String pathAt = pathList.get(i);
                    bm = ImageUtil.getCompressBitmap(pathAt);
                    // Example: "/sdcard/DCIM/a.jpg" at time 1700000000000 becomes
                    // "1700000000000_a.jpg".
                    fileName = System.currentTimeMillis() + "_" + pathAt.substring(pathAt.lastIndexOf("/") + 1, pathAt.length());
                    file = new File(dir, fileName);
                    fos = new FileOutputStream(file);
                    bos = new BufferedOutputStream(fos);
                    if (bm != null) {
                        // Writes at JPEG quality 100 into the new file.
                        bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                        bos.flush();
                    } else {
                        LogUtil.d("crush", "bm == null");
                    }
                    bos.close();
                    // Cleared after closing, so the finally block closes only a stream that an
                    // exception left open.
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
            // Returns whatever the directory now holds rather than a list tracked by the loop.
            return dir.listFiles();
        }

        @Override
        protected void onPostExecute(File[] files) {
            // The upload is added straight to mRequestQueue, with the files under the "file"
            // field; its reply arrives in response() as a SubmitResponse.
            super.onPostExecute(files);
            showDialog();
            // 提交
            mRequestQueue.add(new MultipartRequest("https://api.example", ForumPostActivity.this, "file",
                    files, getRequestSubmitData("hasImg"), SubmitResponse.class));
        }
    }

    public HashMap<String, Object> getRequestSubmitData(String flag) {
        HashMap<String, Object> params = new HashMap<>();
        // The "hasImg" flag adds device, client, signature, token and command fields, because the
        // multipart request carries the command in its form data.
        if (flag.equals("hasImg")) {// 带图片
            params.put("_deviceid_", MyApplication.getDeviceId_2());
            params.put("_client_", "ANDROID");
            params.put("_sign_", Md5Util.getMD5Str("ANDROID|123456|qian_faq_submit"));
            params.put("_token_", MyApplication.getToken());
            params.put("_cmd_", "qian_faq_submit");
        }
        // Both paths send type "question" along with the delegate's title, content and cate
        // fields.
        params.put("type", "question");
        params.putAll(viewDelegate.getContent());
        return params;
    }
}
