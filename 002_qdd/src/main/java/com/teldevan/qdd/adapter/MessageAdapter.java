/*
 * Shows a user's messages, picking a text row or an image row for each message from its con_type.
 * When an empty view is set and the list is empty, a single empty-state row is shown instead. A
 * row click passes the adapter position to the listener's text or image callback, matching the
 * holder type. The caller's list is stored as is, so later changes to it show up once the caller
 * notifies the adapter.
 */
package com.teldevan.qdd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.DrawableRequestBuilder;
import com.teldevan.qdd.R;
import com.teldevan.qdd.adapter.base.MessageImgViewHolder;
import com.teldevan.qdd.adapter.base.MessageTxtViewHolder;
import com.teldevan.qdd.object.bean.MessageBean;

import java.util.ArrayList;

/**
 * <des>用户的所有消息</des>
 */

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private DrawableRequestBuilder mDrawableRequest;
    private ArrayList<MessageBean> lists;
    private Context mContext;
    private MessageTxtClickListener listener;
    private View mEmptyView;

    /**
     * View types: 0 for text, 1 for image, 2 for the empty row.
     */
    private final int VIEW_TXT = 0;
    private final int VIEW_IMG = VIEW_TXT + 1;
    private final int VIEW_EMPTY = VIEW_IMG + 1;

    public MessageAdapter(Context context, DrawableRequestBuilder drawableRequestBuilder, ArrayList<MessageBean> lists) {
        this.lists = lists;
        mContext = context;
        this.mDrawableRequest = drawableRequestBuilder;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The empty type wraps the supplied empty view. Type 0 inflates the text layout. Any other
        // type inflates the image layout and passes the Glide request builder to its holder.
        return viewType == VIEW_EMPTY ? new EmptyViewHolder(mEmptyView) : viewType == VIEW_TXT ? new MessageTxtViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_message_list_txt, parent, false)) : new MessageImgViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_message_list_img, parent, false), mDrawableRequest);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Empty-row holders match neither branch and are left unbound.
        if (viewHolder instanceof MessageTxtViewHolder) {
            final MessageTxtViewHolder txtViewHolder = (MessageTxtViewHolder) viewHolder;
            txtViewHolder.bindData(lists.get(position));
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is called without a null check, so setOnItemListener has to run
                    // before rows are tapped.
                    listener.onTxtListener(position);
                }
            });
        } else if (viewHolder instanceof MessageImgViewHolder) {
            MessageImgViewHolder imgViewHolder = (MessageImgViewHolder) viewHolder;
            imgViewHolder.bindData(lists.get(position));
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onImgListener(position);
                }
            });
        }
    }


    @Override
    public int getItemViewType(int position) {
        int itemViewType;
        // With an empty view set and no messages, the position is typed as the empty row without
        // reading the list.
        if (mEmptyView != null && getEmptyViewCount() == 1) {
            itemViewType = VIEW_EMPTY;
        } else {
            MessageBean bean = lists.get(position);
            // Only the exact string "txt" selects a text row; for example, "img" or "TXT" both map
            // to VIEW_IMG.
            if (bean.getCon_type().equals("txt")) {
                itemViewType = VIEW_TXT;
            } else {
                itemViewType = VIEW_IMG;
            }
        }
        return itemViewType;
    }

    @Override
    public int getItemCount() {
        // For example, 0 messages with an empty view give 1 row, and 3 messages give 3 rows
        // whether or not an empty view is set.
        return lists.size() + getEmptyViewCount();
    }

    /**
     * 设置空布局
     */
    public void setEmptyView(View emptyView) {
        // The adapter is not notified here, so the caller refreshes the list after setting the
        // empty view.
        this.mEmptyView = emptyView;
    }

    public int getEmptyViewCount() {
        // The && binds tighter than ||, so the result is 1 only when an empty view is set and the
        // list is null or empty.
        return lists != null && lists.size() > 0 || mEmptyView == null ? 0 : 1;
    }


    private static class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    public void setOnItemListener(MessageTxtClickListener listener) {
        this.listener = listener;
    }

    /**
     * Both callbacks receive the adapter position that was captured when the row was bound.
     */
    public interface MessageTxtClickListener {
        public void onTxtListener(int position);

        public void onImgListener(int position);
    }
}
