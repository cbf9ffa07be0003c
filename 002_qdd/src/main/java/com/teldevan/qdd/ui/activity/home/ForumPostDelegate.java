/*
 * Builds the post screen's views and holds the form state. The activity passes in topic entries
 * through setTypeData, which fills the picker, and confirming a topic records its name and id.
 * judgeCondition decides whether a send may go ahead, and getContent turns the title, the content
 * and the chosen topic id into request fields.
 */
package com.teldevan.qdd.ui.activity.home;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.ImgSelectAdapter;
import com.teldevan.qdd.framework.view.AppDelegate;
import com.teldevan.qdd.object.response.dataresult.ForumClassifyData;
import com.teldevan.qdd.util.Tools;

import java.util.ArrayList;
import java.util.HashMap;

public class ForumPostDelegate extends AppDelegate {

    public static final String TAG = "ForumPostDelegate";

    private RecyclerView recyclerview;
    private TextView mTvTypeName;
    private EditText mEtTitle, mEtContent;

    /**
     * Public so the activity can check whether the picker is showing when back is pressed.
     */
    public OptionsPickerView pvOptions;

    // 未选择主题不允许用户提交主题=====start
    private boolean isSelectType = false;
    private String typeId;
    // 未选择主题不允许用户提交主题=====end

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_home_forum_post;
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

        setTitle("发表主题");
        // 初始化主题类型选择框
        pvOptions = new OptionsPickerView<>(mContext);

        recyclerview = get(R.id.recyclerview);
        // The image grid has three columns.
        recyclerview.setLayoutManager(new GridLayoutManager(mContext, 3));

        mTvTypeName = get(R.id.tv_name);
        mEtTitle = get(R.id.et_title);
        mEtContent = get(R.id.et_content);

    }

    public void setRecyclerAdapter(ImgSelectAdapter adapter) {
        recyclerview.setAdapter(adapter);
    }

    public void setTypeData(final ArrayList<ForumClassifyData.Simple> listBanks) {
        pvOptions.setPicker(listBanks);
        pvOptions.setTitle("");
        pvOptions.setCyclic(false);// 设置是否循环滚动
        // Preselects the first entry, but a topic counts as chosen only once the select listener
        // fires.
        pvOptions.setSelectOptions(0);


        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 indexes listBanks; for example, index 1 takes the second topic's name
                // and id.
                isSelectType = true;

                mTvTypeName.setText(listBanks.get(options1).getName());
                // Switches the label to a dark ARGB color once a topic is chosen.
                mTvTypeName.setTextColor(0xFF252525);
                typeId = listBanks.get(options1).getId();
            }
        });
    }

    public void showOptions() {
        pvOptions.show();
    }

    public void closeOptionsPickerView() {
        if (pvOptions.isShowing()) {
            pvOptions.dismiss();
        }
    }

    /**
     * Checks run in order and only the first failure is toasted; lengths are measured after
     * trimming, so a title "a " has length 1 and fails the two-character minimum, and content
     * needs at least 10 characters.
     */
    public boolean judgeCondition() {
        int titleLen = mEtTitle.getText().toString().trim().length();
        int contentLen = mEtContent.getText().toString().trim().length();
        if (!isSelectType) {
            Tools.showToast(mContext, "请选择主题类型");
        } else if (titleLen == 0) {
            Tools.showToast(mContext, "标题不能为空");
        } else if (titleLen > 0 && titleLen < 2) {
            Tools.showToast(mContext, "标题长度不能少于2个字");
        } else if (contentLen == 0) {
            Tools.showToast(mContext, "内容不能为空");
        } else if (contentLen < 10) {
            Tools.showToast(mContext, "内容太少啦，请至少输入10个字");
        } else {
            return true;
        }
        return false;
    }

    public HashMap<String, Object> getContent() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("title", mEtTitle.getText().toString().trim());
        params.put("content", mEtContent.getText().toString().trim());
        // Example: typeId "7" is sent as "|7|".
        params.put("cate", "|" + typeId + "|");// 格式为“|typeId|”
        return params;
    }
}
