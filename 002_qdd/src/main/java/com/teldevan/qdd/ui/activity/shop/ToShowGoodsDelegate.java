/*
 * View side of the post screen. It shows the product logo and name, a three-column grid of picked
 * images, a text box and two rating bars. It also inflates a separate exit-dialog view, whose
 * three clickable areas report to the activity's listener. isCorrect reads the input, checks it
 * and caches it in fields; getContent turns those fields into request parameters, so isCorrect has
 * to run before getContent.
 */
package com.teldevan.qdd.ui.activity.shop;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.ImgSelectAdapter;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.network.imageload.GlideProvider;
import com.teldevan.qdd.util.FragmentDialogUtil;
import com.teldevan.qdd.util.Tools;
import com.teldevan.qdd.util.ViewFinder;

import java.util.HashMap;

/**
 * 功能：到晒货页ActivityDelegate
 */

public class ToShowGoodsDelegate extends AppDelegate {
    public static final String TAG = "ToShowGoodsDelegate";
    private RatingBar mRatingQuality;
    private RatingBar mRatingSpeed;
    private ImageView mImgIcon;
    private TextView mTvName;
    private EditText mEtContent;

    private RecyclerView recyclerview;
    /**
     * The exit dialog's view; it is built once in initWidget and shown or removed through
     * FragmentDialogUtil.
     */
    public View diaglogView;
    private RelativeLayout mRelativeDialog;
    private RelativeLayout mRelativePublish;
    private TextView mTvCancel;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_show_goods;
    }

    @Override
    public Toolbar getToolbar() {
        return get(R.id.toolbar);
    }

    @Override
    public int getOptionsMenuId() {
        return R.menu.menu_single_right;
    }

    @Override
    public String getOptionTag() {
        return TAG;
    }

    @Override
    public void initWidget() {
        super.initWidget();
        setTitle(mContext.getString(R.string.shop_show));
        mRatingQuality = get(R.id.ratingrar_quality);
        mRatingSpeed = get(R.id.ratingrar_speed);
        mImgIcon = get(R.id.img_icon);
        mTvName = get(R.id.tv_name);
        mEtContent = get(R.id.et_content);
        recyclerview = get(R.id.recyclerview);
        // Three columns match the picker's limit of three images.
        recyclerview.setLayoutManager(new GridLayoutManager(mContext, 3));
        // Inflating here, during initWidget, means the activity's setOnClickListener call in
        // onCreate finds the dialog views already assigned.
        inflaterFragmentDialogView();
    }

    /**
     * 设置基本数据
     */
    public void setBasicData(DrawableRequestBuilder<String> request, String logo, String name) {
        GlideProvider.loadRoundImg(mContext, request, mImgIcon, logo, R.drawable.img_place, R.drawable.img_error);
        mTvName.setText(name);
    }

    public void setRecyclerAdapter(ImgSelectAdapter adapter) {
        recyclerview.setAdapter(adapter);
    }


    /**
     * 将默认对话框布局充气成View
     */
    private void inflaterFragmentDialogView() {
        LayoutInflater inflater = mContext.getLayoutInflater();
        // Inflated with no parent, so the view is not placed on the screen until
        // FragmentDialogUtil shows it.
        diaglogView = LayoutInflater.from(mContext).inflate(R.layout.fragment_dialog_shop_exitshow, null);
        ViewFinder finder = new ViewFinder(diaglogView);
        mRelativeDialog = (RelativeLayout) finder.find(R.id.relative_dialog);
        mRelativePublish = (RelativeLayout) finder.find(R.id.relative_publish);
        mTvCancel = (TextView) finder.find(R.id.tv_cancel);
    }

    /**
     * One listener serves all three dialog areas; the activity tells them apart by view id.
     */
    public void setOnClickListener(View.OnClickListener listener) {
        mRelativeDialog.setOnClickListener(listener);
        mRelativePublish.setOnClickListener(listener);
        mTvCancel.setOnClickListener(listener);
    }

    public void showFramentDialogView() {
        // Works as a toggle: if the view is not displayed it is shown, otherwise the dialog is
        // removed.
        if (!diaglogView.isShown()) {
            FragmentDialogUtil.showFragment(diaglogView);
        } else {
            FragmentDialogUtil.removeDialog(diaglogView.getContext());
        }
    }

    /**
     * Written only by isCorrect and read by getContent; until isCorrect runs, they hold null and
     * 0.
     */
    private String content;
    private float quality;
    private float speed;

    /**
     * 获取界面上的评论内容
     */
    public HashMap<String, Object> getContent() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("title", content);
        // The rating is sent as text, for example 4 stars becomes "4.0".
        map.put("quality", "" + quality);
        map.put("deliveryspeed", "" + speed);
        return map;
    }

    /**
     * 判断评论内容是否正确
     */
    public boolean isCorrect() {
        boolean flag = false;
        content = mEtContent.getText().toString().trim();
        quality = mRatingQuality.getRating();
        speed = mRatingSpeed.getRating();
        // Length is counted after trimming. Seven characters fail, 8 pass and 1001 fail. The
        // checks run in order, so only the first failure's message appears.
        if (TextUtils.isEmpty(content) || content.length() < 8 || content.length() > 1000) {
            Tools.showToast(mContext, "评论必须8-1000字哦");
        } else if (quality <= 0) {
            Tools.showToast(mContext, "请对产品质量给予评价哦");
        } else if (speed <= 0) {
            Tools.showToast(mContext, "请对发货速度给予评价哦");
        } else {
            flag = true;
        }
        return flag;
    }
}
