/*
 * Builds the answer screen from activity_forum_answer: a text field for the reply, a three-column
 * grid of chosen images, and a single right-hand menu item that ForumAnswerActivity handles. The
 * activity checks the text with judgeCondition, which shows its own toast on failure, and then
 * reads it through getContent.
 */
package com.teldevan.qdd.ui.activity.home;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.ImgSelectAdapter;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.util.Tools;

public class ForumAnswerDelegate extends AppDelegate {

    public static final String TAG = "ForumAnswerDelegate";
    private TextView mEtContent;
    private RecyclerView mRecyclerview;

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_forum_answer;
    }

    @Override
    public Toolbar getToolbar() {
        return (Toolbar) get(R.id.toolbar);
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

        mEtContent = get(R.id.et_content);
        mRecyclerview = get(R.id.recyclerview);
        // Three columns match the picker's limit of three images set in ForumAnswerActivity.
        mRecyclerview.setLayoutManager(new GridLayoutManager(mContext, 3));
    }

    public void setRecyclerAdapter(ImgSelectAdapter adapter) {
        mRecyclerview.setAdapter(adapter);
    }

    public boolean judgeCondition() {
        boolean canSumbit = false;
        // The text is trimmed before the checks, so spaces alone count as empty and do not count
        // toward the 10-character minimum; e.g. "  abc  " is 3 characters and is rejected.
        String content = mEtContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Tools.showToast(mContext, "请输入帖子内容");
        } else if (content.length() < 10) {
            Tools.showToast(mContext, "回复内容不能少于10个字");
        } else {
            canSumbit = true;
        }
        return canSumbit;
    }

    public String getContent() {
        return mEtContent.getText().toString().trim();
    }

    public void setHintContent(String refer_name) {
        // Only the hint changes here; the "回复" prefix that is actually sent is added by
        // ForumAnswerActivity.getRequestData.
        mEtContent.setHint("回复"+refer_name+"：");
    }
}
