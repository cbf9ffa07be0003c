/*
 * Runs the invite-friend screen. On creation it requests "cg_member_popularize" data, and a
 * successful reply fills the delegate (invite code, link, member list) and builds the UMWeb share
 * card. onClick handles copying the code or link, opening the rule page or the invite record,
 * toggling the share dialog and sharing to QQ, WeChat or Moments. A platform share first needs the
 * storage permission; shareType remembers which platform was chosen so onRequestPermissionsResult
 * can carry on once the user grants it. A NOT_LOGIN reply clears the stored login and sends the
 * user to the login screen.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.presenter.ActivityPresenter;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.InviteFriendResponse;
import com.teldevan.qdd.object.response.dataresult.InviteFriendData;
import com.teldevan.qdd.ui.activity.login.LoginAndRegActivity;
import com.teldevan.qdd.ui.activity.other.WebViewActivity;
import com.teldevan.qdd.util.SharePrefUtil;
import com.teldevan.qdd.util.Tools;

import java.util.HashMap;

/**
 * Description : 推广管理的邀请好友界面
 */
public class PersonalInviteFriendActivity extends ActivityPresenter<PersonalInviteFriendDelegate> {

    /**
     * Platform codes that are only ever compared against shareType.
     */
    private static final int SHARE_QQ = 1;
    private static final int SHARE_WECHAT = 3;
    private static final int SHARE_CIRCLE = 4;

    /**
     * Written in onClick just before the permission check and read back in
     * onRequestPermissionsResult. It starts at 0, which matches no platform.
     */
    private int shareType;

    /**
     * Page number and page size for the request. Nothing in this class changes them, so the
     * request always asks for page 1 with 15 entries.
     */
    private int p = 1;
    private int pageCount = 15;

    /**
     * Stays null until a reply with code "0" arrives. The invite-record click checks this and does
     * nothing while it is null.
     */
    private InviteFriendData data;

    private String inviteCode;
    private String inviteUrl;
    private String ruleUrl;

    /**
     * Created only in setShareContent, and then passed to ShareAction by each of the three share
     * methods.
     */
    private UMWeb umWeb;

    private ClipboardManager clipboardManager;

    // 基于6.0 使用如下：
    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    /**
     * Both storage permissions are requested together whenever the write permission is missing.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"
    };

    @Override
    protected Class<PersonalInviteFriendDelegate> getDelegateClass() {
        return PersonalInviteFriendDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewDelegate.setToolbar(getSupportActionBar(), true);
        viewDelegate.setRefreshLitener(this);

        showDialog();

        request();
    }

    private void request(){
        // The body of the request comes from getRequestData, and the class of the reply is
        // InviteFriendResponse.
        httpRequest(new DiverseRequest<InviteFriendResponse>(this, this, "cg_member_popularize", InviteFriendResponse.class, getRequestData()));
    }

    private HashMap<String, Object> getRequestData(){
        HashMap<String,Object> map = new HashMap<>();
        // Every value is sent as a string, for example p = "1", page_num = "15" and type =
        // "popularize".
        map.put("p", p+"");
        map.put("page_num", pageCount+"");
        map.put("type", "popularize");
        return map;
    }

    @Override
    public void response(Object obj) {
        super.response(obj);

        // Only InviteFriendResponse is handled here. Any other object is left to the base class
        // call above.
        if(obj instanceof InviteFriendResponse){
            InviteFriendResponse response = (InviteFriendResponse) obj;
            // Code "0" means success. NOT_LOGIN means the session is gone. Any other code only
            // shows the server's message.
            if(response.getCode().equals("0")){
                data = response.getData();

                inviteCode = data.getInvite_code();
                inviteUrl = data.getInvite_url();
                viewDelegate.setBasicUI(inviteCode, data.getInvite_url());
                viewDelegate.setVerticalData(data.getMember_get_list());

                ruleUrl = data.getShare_rule_url();

                // The share card is built only on this branch, so it reflects the latest
                // successful reply.
                setShareContent(data.getShare_img(), data.getShare_title(), data.getShare_des(), data.getInvite_url());

            }else if(response.getCode().equals("NOT_LOGIN")){
                // The token and username are cleared both in memory and in SharePrefUtil, so the
                // login screen starts with no saved session, and then this screen closes.
                MyApplication.setToken("");
                MyApplication.setUserName("");
                SharePrefUtil.remove(this,"token");
                SharePrefUtil.remove(this,"username");
                startActivty(LoginAndRegActivity.class);
                finish();
                viewDelegate.toast(response.getMsg());
            }else{
                viewDelegate.toast(response.getMsg());
            }
        }
    }

    /**
     * 点击事件
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);

        Bundle mBun;
        switch (v.getId()) {
            case R.id.img_copy:     // 复制邀请码
                // CLIPBOARD_SERVICE is a static constant of Context, so reading it through the
                // global context gives the same key.
                clipboardManager = (ClipboardManager) getSystemService(MyApplication.getGlobalContext().CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("text", inviteCode);
                clipboardManager.setPrimaryClip(clipData);
                Tools.showToast(MyApplication.getGlobalContext(), "邀请码已复制到剪切板");
                break;
            case R.id.tv_invite_rule:       // 邀请规则
                mBun = new Bundle();
                mBun.putString("title", "邀请规则");
                mBun.putString("url", ruleUrl);
                startActivty(WebViewActivity.class, mBun);
                break;
            case R.id.tv_invite_record:     // 邀请记录
                // data is set only by a successful reply, so before one arrives a tap on the
                // record link is ignored.
                if (data == null) {
                    break;
                }
                mBun = new Bundle();
                // The list travels as a Serializable extra under the key "lists", so its elements
                // have to be serializable too.
                mBun.putSerializable("lists",data.getList());
                startActivty(InviteFriendRecordActivity.class, mBun);
                break;
            case R.id.tv_invite:    // 立即邀请
            // The invite button, the dialog's outer area and its cancel row all make the same
            // dialog call.
            case R.id.relative_above:
            case R.id.linear_cancel:
                viewDelegate.showFragmentDialogShare();
                break;
            case R.id.linear_weichat_friend:
                // The dialog call is made first, and the platform is then stored. If the write
                // permission is missing, the share does not happen here but in
                // onRequestPermissionsResult after the user answers.
                viewDelegate.showFragmentDialogShare();
                shareType = SHARE_WECHAT;
                if(ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")!= PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(PersonalInviteFriendActivity.this,PERMISSIONS_STORAGE,REQUEST_EXTERNAL_STORAGE);
                }else {
                    shareToWechat();
                }
                break;
            case R.id.linear_weichat_circle:
                viewDelegate.showFragmentDialogShare();
                shareType = SHARE_CIRCLE;
                if(ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE")!= PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(PersonalInviteFriendActivity.this,PERMISSIONS_STORAGE,REQUEST_EXTERNAL_STORAGE);
                }else {
                    shareToCircle();
                }
                break;
            case R.id.linear_qq_friend:
                viewDelegate.showFragmentDialogShare();
                shareType = SHARE_QQ;
                if(ContextCompat.checkSelfPermission(this,"android.permission.WRITE_EXTERNAL_STORAGE")!=PackageManager.PERMISSION_GRANTED){
                    ActivityCompat.requestPermissions(PersonalInviteFriendActivity.this,PERMISSIONS_STORAGE,REQUEST_EXTERNAL_STORAGE);
                }else {
                    shareToQQ();
                }
                break;
            case R.id.linear_url:   // 复制链接

                viewDelegate.showFragmentDialogShare();

                // The link copy mirrors the invite-code copy above, but puts inviteUrl on the
                // clipboard and shows a different toast.
                clipboardManager = (ClipboardManager) getSystemService(MyApplication.getGlobalContext().CLIPBOARD_SERVICE);
                ClipData clipDataUrl = ClipData.newPlainText("text", inviteUrl);
                clipboardManager.setPrimaryClip(clipDataUrl);
                Tools.showToast(MyApplication.getGlobalContext(), "邀请链接已复制到剪切板");
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The share item opens the dialog, and super is still called for this item and for every
        // other item.
        if (item.getItemId() == R.id.share) {
            viewDelegate.showFragmentDialogShare();
        }
        return super.onOptionsItemSelected(item);
    }

    private void setShareContent(String imgUrl, String title, String content, String targetUrl) {
        // The card links to the invite URL, and its title, description and thumbnail (loaded from
        // imgUrl) come from the same reply.
        umWeb = new UMWeb(targetUrl);
        umWeb.setTitle(title);//标题
        umWeb.setThumb(new UMImage(this, imgUrl));  //缩略图
        umWeb.setDescription(content);//描述
    }

    /**
     * 分享到QQ好友
     */
    private void shareToQQ() {
        new ShareAction(this)
                .withMedia(umWeb)
                .setPlatform(SHARE_MEDIA.QQ)
                .setCallback(umShareListener)
                .share();
    }

    /**
     * 分享到微信好友
     */
    private void shareToWechat() {
        new ShareAction(this)
                .withMedia(umWeb)
                .setPlatform(SHARE_MEDIA.WEIXIN)
                .setCallback(umShareListener)
                .share();
    }

    /**
     * 分享到朋友圈
     */
    private void shareToCircle() {
        new ShareAction(this)
                .withMedia(umWeb)
                .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                .setCallback(umShareListener)
                .share();
    }

    /**
     * Shared by all three share methods. Only success and some errors produce a toast, while start
     * and cancel do nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享成功的回调
         *
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(PersonalInviteFriendActivity.this, "分享成功", Toast.LENGTH_SHORT).show();
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            // A null Throwable produces nothing, not even a log line.
            if(t != null) {
                Log.i("InvestDetailActivity", "qdd share error = " + t.getMessage());
                // Only when the message contains "2008" is a toast shown. Both WeChat platforms
                // get the toast naming WeChat, QQ and QZone get the one naming QQ, and any other
                // platform stays silent.
                if (t.getMessage().contains("2008")) {
                    switch (platform) {
                        case WEIXIN:
                        case WEIXIN_CIRCLE:
                            Toast.makeText(PersonalInviteFriendActivity.this, "分享失败，没有安装微信", Toast.LENGTH_SHORT).show();
                            break;
                        case QQ:
                        case QZONE:
                            Toast.makeText(PersonalInviteFriendActivity.this, "分享失败，没有安装QQ", Toast.LENGTH_SHORT).show();
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {

        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode,@NonNull String[] permissions,@NonNull int[] grantResults) {
        // Only the storage request code is handled, and any other code falls through to do
        // nothing.
        switch (requestCode){
            case REQUEST_EXTERNAL_STORAGE:
                // An empty result array, which comes from an interrupted request, or a first entry
                // that is not granted skips the share with no message to the user.
                if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
                    // shareType chooses the platform. Its starting value 0 matches no branch, so
                    // nothing is shared.
                    if(shareType == SHARE_QQ){
                        shareToQQ();
                    }else if(shareType == SHARE_WECHAT){
                        shareToWechat();
                    }else if(shareType == SHARE_CIRCLE){
                        shareToCircle();
                    }
                }
                break;
            default:
                break;
        }
    }
}
