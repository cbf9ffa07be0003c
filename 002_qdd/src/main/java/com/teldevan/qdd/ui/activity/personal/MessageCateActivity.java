/*
 * Shows the message categories fetched from the member_message endpoint and opens each one on tap.
 * onCreate builds the toolbar and RecyclerView, then sends a single get_cate request, and response
 * appends the returned categories to lists, which the adapter shares. A tap remembers the category
 * in bean and starts either the notice screen or MessageListActivity with request code 101. When
 * that screen returns RESULT_OK, onActivityResult clears the remembered category's unread flag.
 * Once no category is unread, it posts a MessageResponse on the default EventBus.
 */
package com.teldevan.qdd.ui.activity.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import com.teldevan.qdd.MyApplication;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.MessageCateAdapter;
import com.teldevan.qdd.adapter.base.BaseQuickAdapter;
import com.teldevan.qdd.object.bean.MessageCateBean;
import com.teldevan.qdd.object.request.DiverseRequest;
import com.teldevan.qdd.object.response.MessageCateResponse;
import com.teldevan.qdd.object.response.MessageResponse;
import com.teldevan.qdd.ui.activity.base.BaseActivity;
import com.teldevan.qdd.ui.activity.more.NoticeActivity;
import com.teldevan.qdd.util.Tools;
import com.teldevan.qdd.util.ViewFinder;

import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class MessageCateActivity extends BaseActivity implements BaseQuickAdapter.OnRecyclerViewItemClickListener{


    private RecyclerView mRecyclerView;
    private MessageCateAdapter adapter;
    /**
     * The adapter holds this same list, so it must be changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private ArrayList<MessageCateBean> lists = new ArrayList<MessageCateBean>();
    /**
     * Category tapped last, which onActivityResult marks as read; it stays null until the first
     * tap, and that null check skips the result handling.
     */
    private MessageCateBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_cate);
        ViewFinder mViewFinder = new ViewFinder(this);
        mViewFinder.setText(R.id.tv_title,"消息中心");
        Toolbar mToolbar = mViewFinder.find(R.id.toolbar);
        setSupportActionBar(mToolbar);
        ActionBar mActionBar = getSupportActionBar();
        mActionBar.setTitle("");
        mActionBar.setDisplayHomeAsUpEnabled(true);

        mRecyclerView=mViewFinder.find(R.id.swipe_target);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter=new MessageCateAdapter(this,R.layout.item_message_cate,lists);
        adapter.setOnRecyclerViewItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
        // The category request runs only here, once per creation; nothing in this screen reloads
        // it.
        showDialog();
        request();
    }

    private void request(){
        httpRequest(new DiverseRequest(this,this, "member_message",MessageCateResponse.class,getRequestData()));
    }

    private HashMap<String,Object> getRequestData(){
        HashMap<String,Object> map=new HashMap<String,Object>();
        map.put("type","get_cate");
        return map;
    }

    @Override
    public void response(Object obj) {
        super.response(obj);
        if(obj instanceof MessageCateResponse){
            MessageCateResponse response=(MessageCateResponse)obj;
            // Only code "0" counts as success; any other code shows the server message as a toast
            // and leaves the list as it is.
            if(response.getCode().equals("0")){
                ArrayList<MessageCateBean> cateList=response.getData().getCate_list();
                // Appends without clearing, relying on request being called once, from onCreate.
                lists.addAll(cateList);
                adapter.notifyDataSetChanged();
            }else{
                Tools.showToast(MyApplication.getGlobalContext(),response.getMsg());
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        bean=lists.get(position);
        // Categories tagged public_notice open the notice screen with no extras; every other tag
        // opens the generic message list, which receives the display name as its title and the tag
        // as the cate filter for its list request.
        if(bean.getTag().equals("public_notice")){
            Intent intent=new Intent(this, NoticeActivity.class);
            startActivityForResult(intent,101);
        }else{
            Bundle mBundle=new Bundle();
            mBundle.putString("title",bean.getName());
            mBundle.putString("cate",bean.getTag());
            Intent intent=new Intent(this, MessageListActivity.class);
            intent.putExtras(mBundle);
            startActivityForResult(intent,101);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked because both launches use 101. MessageListActivity sets
        // RESULT_OK after any page loads successfully, so opening a category whose list loads
        // marks that category read.
        if(resultCode==RESULT_OK && this.bean!=null){
            this.bean.setHave_unread("0");
            adapter.notifyDataSetChanged();
            int count=0;
            // Counts categories whose unread flag is "0". For example, with three categories, two
            // already "0" and the returned one just set to "0", count is 3, equal to size, so the
            // event is posted.
            for(MessageCateBean bean:lists){
                if("0".equals(bean.getHave_unread())){
                    count++;
                }
            }
            if(count==lists.size()){
                EventBus.getDefault().post(new MessageResponse());
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId){
            case android.R.id.home:
                finish();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

}
