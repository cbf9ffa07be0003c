package com.teldevan.qdd.adapter.base;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import com.teldevan.qdd.anim.BaseAnimation;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of T, with one optional header, one optional footer and an
 * optional empty view shown in place of the rows while the list is empty. Rows are laid out from
 * layoutResId and bound in convert. The list passed in is kept, not copied: change it and call
 * notifyDataSetChanged.
 */
public abstract class BaseQuickAdapter<T> extends RecyclerView.Adapter<BaseViewHolder> {
    /** openLoadAnimation type: rows fade in. */
    private static final int ALPHAIN = 1;
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = 0x111;
    private static final int TYPE_FOOTER = 0x222;
    private static final int TYPE_EMPTY = 0x333;
    private static final BaseAnimation ALPHA_IN_ANIMATION = new BaseAnimation() {
        @Override
        public Animator[] getAnimators(View view) {
            return new Animator[]{ObjectAnimator.ofFloat(view, "alpha", 0f, 1f)};
        }
    };

    protected Context mContext;
    private final int mLayoutResId;
    private final List<T> mData;
    private View mHeaderView;
    private View mFooterView;
    private View mEmptyView;
    private OnRecyclerViewItemClickListener mItemClickListener;
    private BaseAnimation mLoadAnimation;
    private int mLastAnimatedPosition = -1;

    public BaseQuickAdapter(Context context, int layoutResId, List<T> data) {
        mContext = context;
        mLayoutResId = layoutResId;
        mData = data == null ? new ArrayList<T>() : data;
    }

    /**
     * Binds item to the row. position is the adapter position, so it counts the header.
     */
    protected abstract void convert(BaseViewHolder holder, T item, int position);

    /**
     * position is the index in the data list (the header is not counted).
     */
    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnRecyclerViewItemClickListener(OnRecyclerViewItemClickListener listener) {
        mItemClickListener = listener;
    }

    /**
     * Rows fade in the first time they appear.
     */
    public void openLoadAnimation() {
        openLoadAnimation(ALPHAIN);
    }

    /**
     * Only ALPHAIN exists; any type turns the fade-in on.
     */
    public void openLoadAnimation(int animationType) {
        mLoadAnimation = ALPHA_IN_ANIMATION;
    }

    /**
     * Only one header is kept; a later call replaces it.
     */
    public void addHeaderView(View header) {
        mHeaderView = header;
        notifyDataSetChanged();
    }

    public void removeHeaderView() {
        mHeaderView = null;
        notifyDataSetChanged();
    }

    /**
     * Only one footer is kept; a later call replaces it.
     */
    public void addFooterView(View footer) {
        mFooterView = footer;
        notifyDataSetChanged();
    }

    public void removeFooterView() {
        mFooterView = null;
        notifyDataSetChanged();
    }

    /**
     * The view shown, between header and footer, while the data list is empty.
     */
    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        notifyDataSetChanged();
    }

    public void removeEmptyView() {
        mEmptyView = null;
        notifyDataSetChanged();
    }

    public int getHeaderViewsCount() {
        return mHeaderView == null ? 0 : 1;
    }

    public int getFooterViewsCount() {
        return mFooterView == null ? 0 : 1;
    }

    /**
     * 1 while an empty view is set, whether or not it is showing.
     */
    public int getmEmptyViewCount() {
        return mEmptyView == null ? 0 : 1;
    }

    private boolean isEmptyShown() {
        return mEmptyView != null && mData.isEmpty();
    }

    @Override
    public int getItemCount() {
        return getHeaderViewsCount() + (isEmptyShown() ? 1 : mData.size()) + getFooterViewsCount();
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView != null && position == 0) {
            return TYPE_HEADER;
        }
        if (mFooterView != null && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return isEmptyShown() ? TYPE_EMPTY : TYPE_ITEM;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TYPE_HEADER:
                return new BaseViewHolder(detach(mHeaderView));
            case TYPE_FOOTER:
                return new BaseViewHolder(detach(mFooterView));
            case TYPE_EMPTY:
                return new BaseViewHolder(detach(mEmptyView));
            default:
                return new BaseViewHolder(LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false));
        }
    }

    /**
     * A header, footer or empty view may still sit in a RecyclerView this adapter was set on
     * before; a view can only have one parent. One inflated without a parent spans the list's width.
     */
    private static View detach(View view) {
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (view.getLayoutParams() == null) {
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return view;
    }

    @Override
    public void onBindViewHolder(final BaseViewHolder holder, int position) {
        if (holder.getItemViewType() != TYPE_ITEM) {
            return;
        }
        if (mItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mItemClickListener != null) {
                        mItemClickListener.onItemClick(v, holder.getLayoutPosition() - getHeaderViewsCount());
                    }
                }
            });
        }
        convert(holder, mData.get(position - getHeaderViewsCount()), position);
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        int position = holder.getLayoutPosition();
        if (mLoadAnimation == null || holder.getItemViewType() != TYPE_ITEM || position <= mLastAnimatedPosition) {
            return;
        }
        for (Animator animator : mLoadAnimation.getAnimators(holder.itemView)) {
            animator.setDuration(300);
            animator.setInterpolator(new LinearInterpolator());
            animator.start();
        }
        mLastAnimatedPosition = position;
    }

    /**
     * In a grid, the header, footer and empty view take a whole row.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return getItemViewType(position) == TYPE_ITEM ? 1 : grid.getSpanCount();
                }
            });
        }
    }
}
