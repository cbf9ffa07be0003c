/*
 * Runs the personal settings screen. On creation it shows the cache size and fetches binding
 * status with a "home_bind_fetch" request. Each row click opens a sub-screen, asks for
 * confirmation, checks the stored update record, or starts sharing. SettingDelegate owns the
 * views, while this activity keeps the server flags and pushes them into it; every network reply
 * comes back through response(), which dispatches on the reply type. The two-button dialog's
 * confirm click returns to onClick, where confirmFlag picks logout or cache clearing, and sharing
 * needs share data from the server, then storage permission, then the chosen platform.
 */
package com.teldevan.qdd.ui.activity.personal.setting;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.presenter.ActivityPresenter;
import com.teldevan.qdd.object.bean.LoginOutBean;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.BindFetchResponse;
import com.teldevan.qdd.object.response.base.BaseResponse;
import com.teldevan.qdd.object.response.dataresult.ShareAppData;
import com.teldevan.qdd.object.response.getShareAppResponse;
import com.teldevan.qdd.object.sqlmodel.UpdateModel;
import com.teldevan.qdd.service.update.NewDownloadService;
import com.teldevan.qdd.ui.activity.other.UpdateDialogActivity;
import com.teldevan.qdd.ui.widget.dialog.OneBtnDialog;
import com.teldevan.qdd.ui.widget.dialog.TwoBtnDialog;
import com.teldevan.qdd.util.DataCleanManager;
import com.teldevan.qdd.util.SharePrefUtil;
import com.teldevan.qdd.util.Tools;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.litepal.crud.DataSupport;

public class SettingActivity extends ActivityPresenter<SettingDelegate> {


    /**
     * Server flags for emergency contact and beneficiary. They are passed to the sub-screens and
     * shown by setBasicData, and onActivityResult sets them to "1" once a sub-screen reports
     * success.
     */
    private String isUrgency;
    private String isBenefit;
    /**
     * Binding states from the bind fetch, handed to SafeControlActivity; isBindEmail is also
     * refreshed by EventBus posts.
     */
    private String isBindEmail;
    private String isBindMobile;
    /**
     * Selects what the shared confirm button does: "clear", "logout" or "update". It must be set
     * before twoDialog is shown, because the confirm case reads it.
     */
    private String confirmFlag;
    private UpdateModel model;
    /**
     * Formatted total cache size; it stays null if computing it throws in onCreate.
     */
    private String cacheSize;
    private OneBtnDialog oneDialog;
    private TwoBtnDialog twoDialog;
    /**
     * Share payload built from shareAppData in response(). The shareTo methods use it, so they are
     * only reached after a share data reply has arrived.
     */
    private UMWeb umWeb;
    private ShareAppData shareAppData;
    /**
     * Request code that ties the storage permission request to onRequestPermissionsResult.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    @Override
    protected Class getDelegateClass() {
        return SettingDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.addActivity(this);
        // This registration is matched by the unregister in onDestroy, so the bus does not keep a
        // reference to a destroyed activity.
        EventBus.getDefault().register(this);
        viewDelegate.setToolbar(getSupportActionBar(),true);
        // A failure to compute the cache size is only logged, and the label keeps its layout text.
        try
        {
            cacheSize=DataCleanManager.getTotalCacheSize(this);
            viewDelegate.setCacheSize(cacheSize);
        }catch (Exception e)
        {
            e.printStackTrace();
        }
        showDialog();
        // The reply arrives in response() as a BindFetchResponse. Until then the binding flags are
        // null, which setBasicData would show as not set.
        httpRequest(new DiverseRequest<>(this, this, "home_bind_fetch", BindFetchResponse.class, getRequestData()));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-read on every resume so the label reflects changes made in NotificationActivity. The
        // delegate expects "push on", hence the negation.
        boolean isPush=JPushInterface.isPushStopped(this);
        viewDelegate.setNotificationData(!isPush);
    }

    @Override
    protected void bindEvenListener() {
        super.bindEvenListener();
        // Registers this activity for every row. The share panel buttons are wired separately
        // because they live in the detached share view.
        viewDelegate.setOnClickListener(this, R.id.relative_safe,R.id.relative_urgency,R.id.relative_benefit,R.id.relative_advice,R.id.relative_logout,
                R.id.relative_clear,R.id.relative_update,R.id.relative_notification,R.id.relative_share);
        viewDelegate.setDialogClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()){
            case R.id.relative_notification:
                startActivty(NotificationActivity.class);
                break;
            case R.id.relative_clear:
                confirmFlag="clear";
                // A size of exactly "0KB" only shows a no-cache toast; otherwise the confirm
                // dialog quotes the current size.
                if (cacheSize.equals("0KB"))
                {
                    Tools.showToast(MyApplication.getGlobalContext(),"当前没有缓存数据");
                }else {
                    // Created lazily and reused by both clear and logout; confirmFlag tells the
                    // confirm click which one it was.
                    if (twoDialog == null)
                        twoDialog = new TwoBtnDialog(this, this);
                    twoDialog.showDilog("提示","确定要清除 "+cacheSize+" 缓存数据吗？");
                }
                break;
            case R.id.relative_safe:
                Bundle mBundle=new Bundle();
                mBundle.putString("isBindEmail",isBindEmail);
                mBundle.putString("isBindMobile",isBindMobile);
                Intent intent=new Intent(this,SafeControlActivity.class);
                intent.putExtras(mBundle);
                // Request code 1001: a result of 200 from the security screen also finishes this
                // activity.
                startActivityForResult(intent,1001);
                break;
            case R.id.relative_advice:
                startActivty(AdviceActivity.class);
                break;
            case R.id.relative_urgency:
                Bundle urgencyBundle=new Bundle();
                urgencyBundle.putString("isUrgency",isUrgency);
                Intent urgencyIntent=new Intent(this,UrgencyContactAcivity.class);
                urgencyIntent.putExtras(urgencyBundle);
                // Request codes 101 and 102 let onActivityResult mark the matching flag as set.
                startActivityForResult(urgencyIntent,101);
                break;
            case R.id.relative_benefit:
                Bundle benefitBundle=new Bundle();
                benefitBundle.putString("isBenefit",isBenefit);
                Intent benefitIntent=new Intent(this,BenefitActivity.class);
                benefitIntent.putExtras(benefitBundle);
                startActivityForResult(benefitIntent,102);
                break;
            case R.id.relative_update:
                confirmFlag="update";
                // Compares the first stored UpdateModel with the installed version after removing
                // the dots. For example, stored "2.1.0" becomes 210 and installed "2.0.9" becomes
                // 209, so the update dialog is offered; an equal or lower stored value shows the
                // up-to-date dialog. With no stored record the click does nothing.
                model= DataSupport.findFirst(UpdateModel.class);
                if (model!=null)
                {
                    double doubleCurrent = Double.parseDouble(Tools.getAppInfo(this).replace(".", ""));
                    if (Double.parseDouble(model.getVersion_currect().replace(".", ""))<=doubleCurrent) {
                        if (oneDialog == null)
                            oneDialog = new OneBtnDialog(this);
                        oneDialog.showDilog("提示","已是最新版本");
                    }else {
                        // If an update dialog is already on screen or a download is running, the
                        // click only shows a toast, so no second update dialog is opened.
                        if (!UpdateDialogActivity.isShowing&&!NewDownloadService.isRunning) {
                            Bundle updateBundle = new Bundle();
                            updateBundle.putSerializable("update", model);
                            startActivty(UpdateDialogActivity.class, updateBundle);
                        }else
                        {
                            Tools.showToast(MyApplication.getGlobalContext(),"App正在更新");
                        }
                    }
                }
                break;
            case R.id.relative_logout:
                // An empty token means nobody is logged in, so the screen closes with a toast
                // instead of asking to log out.
                if (!TextUtils.isEmpty(MyApplication.getToken()))
                {
                    confirmFlag="logout";
                    if (twoDialog==null)
                        twoDialog=new TwoBtnDialog(this,this);
                    twoDialog.showDilog("提示","确定要退出程序吗？");
                }else
                {
                    finish();
                    Tools.showToast(MyApplication.getGlobalContext(),"您还未登录");
                }
                break;
            case R.id.relative_share:
                // The first share click fetches share data, and response() then builds umWeb and
                // opens the panel. Later clicks just toggle the panel.
                if (shareAppData==null) {
                    showDialog();
                    httpRequest(new DiverseRequest<>(this, this, "cg_member_popularize",getShareAppResponse.class,getShareApppData()));
                }else
                {
                    viewDelegate.showFramentDialogShare();
                }
                break;
                // 弹dialog处理
            case R.id.tv_two_btn_confirm:
                // Dispatches the shared confirm button by confirmFlag. Logout goes to the server
                // and its reply is handled in the last branch of response(); clearing runs off the
                // main thread in MyAsyncTask.
                twoDialog.close();
                if (confirmFlag.equals("logout"))
                {
                    showDialog();
                    httpRequest(new DiverseRequest<>(this, this, "member_logout",BaseResponse.class,null));
                }else if (confirmFlag.equals("clear"))
                {
                    MyAsyncTask task = new MyAsyncTask();
                    task.execute();
                }else if (confirmFlag.equals("update"))
                {

                }
                break;
            // Tapping the area above the share panel toggles it closed.
            case R.id.relative_above:
                viewDelegate.showFramentDialogShare();
                break;
            case R.id.linear_weichat_friend:
                // Each platform button first toggles the open panel away and records shareType (1
                // QQ, 2 QZONE, 3 WEIXIN, 4 WEIXIN_CIRCLE). It shares at once only if write storage
                // is already granted; otherwise onRequestPermissionsResult resumes with that
                // shareType.
                viewDelegate.showFramentDialogShare();
                shareType=3;
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                }else {
                    shareToWechat();
                }
                break;
            case R.id.linear_weichat_circle:
                viewDelegate.showFramentDialogShare();
                shareType=4;
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                }else {
                    shareToCircle();
                }
                break;
            case R.id.linear_qq_friend:
                viewDelegate.showFramentDialogShare();
                shareType=1;
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                }else {
                    shareToQQ();
                }
                break;
            case R.id.linear_qq_circle:
                viewDelegate.showFramentDialogShare();
                shareType=2;
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
                }else {
                    shareToQQZone();
                }
                break;
        }
    }

    /**
     * Shows a success toast. On errors whose message contains "2008" it shows the chosen
     * platform's not-installed toast, and other errors are only logged.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(SettingActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            if (t != null) {
                Log.i("InvestDetailActivity", "qdd share error = " + t.getMessage());
                if (t.getMessage().contains("2008")) {
                    switch (platform) {
                        case WEIXIN:
                        case WEIXIN_CIRCLE:
                            Toast.makeText(SettingActivity.this, "分享失败，没有安装微信", Toast.LENGTH_SHORT).show();
                            break;
                        case QQ:
                        case QZONE:
                            Toast.makeText(SettingActivity.this, "分享失败，没有安装QQ", Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
        }
    };


    /**
     * Wraps the target URL as a web link with a title, a thumbnail loaded from imgUrl and a
     * description; it runs on each successful share data reply.
     */
    private void setShareContent(String imgUrl, String title, String content, String targetUrl) {
        umWeb= new UMWeb(targetUrl);
        umWeb.setTitle(title);//标题
        umWeb.setThumb(new UMImage(this, imgUrl));  //缩略图
        umWeb.setDescription(content);//描述
    }

    private void shareToQQ() {
        new ShareAction(this).withMedia(umWeb)
                .setPlatform(SHARE_MEDIA.QQ)
                .setCallback(umShareListener).share();
    }

    private void shareToQQZone() {
        new ShareAction(this).withMedia(umWeb)
                .setPlatform(SHARE_MEDIA.QZONE)
                .setCallback(umShareListener).share();
    }

    private void shareToWechat() {
        new ShareAction(this).withMedia(umWeb)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(umShareListener).share();
    }

    private void shareToCircle() {
        new ShareAction(this).withMedia(umWeb)
                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(umShareListener).share();
    }

    /**
     * Clears the cache on a background thread between showing and closing the progress dialog. It
     * then recomputes the size on the main thread, so the label and the "0KB" check in onClick
     * stay current.
     */
    private class MyAsyncTask extends AsyncTask<Void, Integer, Void>
    {
        protected void onPreExecute() {
            super.onPreExecute();
            showDialog();
        }

        protected Void doInBackground(Void... params) {
            DataCleanManager.clearAllCache(MyApplication.getContext());
            return null;
        }

        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            closeDialog();
            try
            {
                Tools.showToast(MyApplication.getGlobalContext(),"缓存已清除");
                cacheSize=DataCleanManager.getTotalCacheSize(SettingActivity.this);
                viewDelegate.setCacheSize(cacheSize);
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 200 counts as success; any other result leaves the flags and the screen
        // unchanged.
        if (requestCode==101&&resultCode==200)
        {
            isUrgency="1";
            viewDelegate.setBasicData(isUrgency,isBenefit);
        }else if (requestCode==102&&resultCode==200)
        {
            isBenefit="1";
            viewDelegate.setBasicData(isUrgency,isBenefit);
        }else if (requestCode==1001&&resultCode==200)
        {
            finish();
        }
    }

    /**
     * Set by the platform buttons just before the permission check, so the grant callback knows
     * which share to perform.
     */
    private int shareType;
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_EXTERNAL_STORAGE: {
                // Only the first result is checked, which is READ_EXTERNAL_STORAGE given the order
                // of PERMISSIONS_STORAGE. A denial or an empty result shares nothing.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                 if (shareType==1)
                 {
                     shareToQQ();
                 }else
                 {
                     if (shareType==2)
                     {
                         shareToQQZone();
                     }else
                     {
                         if (shareType==3)
                         {
                             shareToWechat();
                         }else
                         {
                             if (shareType==4)
                                 shareToCircle();
                         }
                     }
                 }
                }
                return;
            }
        }
    }

    /**
     * 分享app
     * @return
     */
    private HashMap<String, Object> getShareApppData() {
        // Body for the "cg_member_popularize" request.
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "share_app");
        return map;
    }

    /**
     * 绑定信息获取
     *
     * @return
     */
    private HashMap<String, Object> getRequestData() {
        // Asks the bind fetch for all binding flags.
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", "all");
        return map;
    }

    /**
     * 网络请求返回
     *
     * @param obj
     */
    @Override
    public void response(Object obj) {
        super.response(obj);
        // The specific reply types are tested first. The final BaseResponse branch serves the
        // member_logout request, the only one issued here with BaseResponse.class.
        if (obj instanceof BindFetchResponse) {
            BindFetchResponse response = (BindFetchResponse) obj;
            if (response.getCode().equals("0")) {
                isBindMobile=response.getData().getMobilebindsta();
                isBindEmail=response.getData().getEmailbindsta();
                isUrgency=response.getData().getIs_emergence();
                isBenefit=response.getData().getIs_beneficiary();
                viewDelegate.setBasicData(isUrgency,isBenefit);
            } else if (response.getCode().equals("NOT_LOGIN")) {
                MyApplication.setToken("");
                MyApplication.setUserName("");
                SharePrefUtil.remove(this,"token");
                SharePrefUtil.remove(this,"username");
                viewDelegate.toast(response.getMsg());
            } else {
                viewDelegate.toast(response.getMsg());
            }
        }else if (obj instanceof getShareAppResponse)
        {
            getShareAppResponse response=(getShareAppResponse)obj;
            // A non-zero code is ignored silently, leaving shareAppData null so the next share
            // click retries the fetch.
            if (response.getCode().equals("0"))
            {
                shareAppData=response.getData();
                setShareContent(shareAppData.getShare_img(),shareAppData.getShare_title(),shareAppData.getShare_des(),shareAppData.getShare_url());
                viewDelegate.showFramentDialogShare();
            }
        } else if (obj instanceof BaseResponse)
        {
            // The logout event and the is_evaluate reset happen whatever the code. The session is
            // cleared and the screen closed only for "0" or NOT_LOGIN, and the message is shown in
            // every case.
            EventBus.getDefault().post(new LoginOutBean());
            SharePrefUtil.put(this,"is_evaluate","no");
            BaseResponse response = (BaseResponse) obj;
            if (response.getCode().equals("0") || response.getCode().equals("NOT_LOGIN")) {
                MyApplication.setToken("");
                MyApplication.setUserName("");
                SharePrefUtil.remove(this,"token");
                SharePrefUtil.remove(this,"username");
                finish();
            }
            viewDelegate.toast(response.getMsg());
        }
    }

    /**
     * Keeps the email binding flag in step with BindFetchResponse objects posted on EventBus, so
     * SafeControlActivity receives the latest value.
     */
    @Subscribe
    public void onEventMainThread(BindFetchResponse bean)
    {
        isBindEmail=bean.getData().getEmailbindsta();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.remove(this);
        // Drops the dialog references; unregistering matches the register in onCreate.
        twoDialog=null;
        oneDialog=null;
        EventBus.getDefault().unregister(this);
    }
}
