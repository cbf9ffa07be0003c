/*
 * Shows up to three picked local images plus a trailing add tile. Taps are reported through
 * EventBus rather than callbacks. Tapping the add tile posts an ImgItemBean carrying its position.
 * Tapping an image's delete icon posts that image's path string, leaving any list change to the
 * subscriber that owns the data.
 */
package com.teldevan.qdd.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.teldevan.qdd.R;
import com.teldevan.qdd.object.bean.ImgItemBean;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class ImgSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private ArrayList<String> datas;
    private DrawableRequestBuilder mDrawableRequest;

    public ImgSelectAdapter(Context context, ArrayList<String> datas, DrawableRequestBuilder mDrawableRequest) {
        mContext = context;
        this.datas = datas;
        this.mDrawableRequest = mDrawableRequest;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_img_select, parent, false);
        return new ImgSelectViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ImgSelectViewHolder viewHolder = (ImgSelectViewHolder) holder;
        // The slot one past the last path is the add tile. It shows the img_select drawable and
        // hides the delete icon.
        if (position == datas.size()) {
            viewHolder.mImg.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.img_select));
            viewHolder.mImgDelete.setVisibility(View.GONE);
            viewHolder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new ImgItemBean(position));
                }
            });
        } else {
            viewHolder.mImgDelete.setVisibility(View.VISIBLE);
            Glide.with(mContext)
                    .load("file://" + datas.get(position))
                    .placeholder(R.drawable.img_error)
                    .error(R.drawable.img_error)
                    .centerCrop()
                    .into(viewHolder.mImg);
        }
        // The delete listener is set on every row and posts the path at this row's bound position.
        viewHolder.mImgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(datas.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // The add tile is dropped once three paths are held. For example, 2 paths give 3 items
        // with the tile at position 2, while 3 paths give exactly 3 image rows.
        return datas.size() == 3 ? datas.size() : datas.size() + 1;
    }

    public static class ImgSelectViewHolder extends RecyclerView.ViewHolder {
        public ImageView mImg;
        public ImageView mImgDelete;

        public ImgSelectViewHolder(View itemView) {
            super(itemView);
            mImg = (ImageView) itemView.findViewById(R.id.img);
            mImgDelete = (ImageView) itemView.findViewById(R.id.img_delete);
        }
    }
}
