package com.teldevan.qdd.ui.widget.recyclerview;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

/**
 * Sticky group headers for a vertical list. Rows with the same getHeaderName are one group; a
 * header is drawn above the first row of each group, and the header of the group at the top of the
 * list stays pinned there until the next group's header pushes it up. The header is the view from
 * OnDecorationHeadDraw, or else a grey band with the group name.
 */
public abstract class NormalDecoration extends RecyclerView.ItemDecoration {

    public interface OnDecorationHeadDraw {
        /** The header view for the group of the row at pos; null draws nothing. */
        View getHeaderView(int pos);
    }

    private final float mDensity = Resources.getSystem().getDisplayMetrics().density;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Map<String, View> mHeaderViews = new HashMap<>();
    private OnDecorationHeadDraw mHeadDraw;
    private boolean mHasHeaderView;

    public NormalDecoration() {
        mPaint.setTextSize(14 * mDensity);
    }

    /** The group name of the data row at pos; rows with an empty name get no header. */
    public abstract String getHeaderName(int pos);

    public void setOnDecorationHeadDraw(OnDecorationHeadDraw headDraw) {
        mHeadDraw = headDraw;
        mHeaderViews.clear();
    }

    /**
     * true when the adapter shows a header row first: data positions are then one less than
     * adapter positions, and the header row gets no group header.
     */
    public void setHeaderView(boolean hasHeaderView) {
        mHasHeaderView = hasHeaderView;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int count = dataCount(state);
        int pos = dataPosition(parent, view);
        if (isGroupStart(pos, count)) {
            outRect.top = headerHeight(pos, parent);
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int count = dataCount(state);
        int pinned = -1;
        int pinnedBottom = 0;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int pos = dataPosition(parent, child);
            if (name(pos, count) == null) {
                continue;
            }
            boolean groupStart = isGroupStart(pos, count);
            int height = headerHeight(pos, parent);
            if (pinned < 0) {
                // The first visible row: its group header is pinned at the top, unless the row
                // starts its group lower down.
                pinned = pos;
                pinnedBottom = groupStart ? Math.max(height, child.getTop()) : height;
            } else if (groupStart) {
                // The next group's header pushes the pinned one up.
                pinnedBottom = Math.min(pinnedBottom, child.getTop() - height);
                drawHeader(c, parent, pos, child.getTop());
            }
        }
        if (pinned >= 0) {
            drawHeader(c, parent, pinned, pinnedBottom);
        }
    }

    private int dataCount(RecyclerView.State state) {
        return state.getItemCount() - (mHasHeaderView ? 1 : 0);
    }

    private int dataPosition(RecyclerView parent, View child) {
        return parent.getChildAdapterPosition(child) - (mHasHeaderView ? 1 : 0);
    }

    private String name(int pos, int count) {
        if (pos < 0 || pos >= count) {
            return null;
        }
        String name = getHeaderName(pos);
        return TextUtils.isEmpty(name) ? null : name;
    }

    private boolean isGroupStart(int pos, int count) {
        String name = name(pos, count);
        return name != null && (pos == 0 || !name.equals(name(pos - 1, count)));
    }

    private int headerHeight(int pos, RecyclerView parent) {
        if (mHeadDraw == null) {
            return (int) (30 * mDensity);
        }
        View view = headerView(pos, parent);
        return view == null ? 0 : view.getMeasuredHeight();
    }

    /** The cached header view of the group at pos, laid out to the list's width. */
    private View headerView(int pos, RecyclerView parent) {
        String name = getHeaderName(pos);
        View view = mHeaderViews.get(name);
        if (view == null) {
            view = mHeadDraw.getHeaderView(pos);
            if (view == null) {
                return null;
            }
            mHeaderViews.put(name, view);
        }
        int width = parent.getWidth() - parent.getPaddingLeft() - parent.getPaddingRight();
        if (view.getWidth() != width || view.isLayoutRequested()) {
            view.measure(View.MeasureSpec.makeMeasureSpec(Math.max(width, 0), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        return view;
    }

    private void drawHeader(Canvas c, RecyclerView parent, int pos, int bottom) {
        int height = headerHeight(pos, parent);
        int left = parent.getPaddingLeft();
        int top = bottom - height;
        if (mHeadDraw != null) {
            View view = headerView(pos, parent);
            if (view != null) {
                c.save();
                c.translate(left, top);
                view.draw(c);
                c.restore();
            }
            return;
        }
        mPaint.setColor(0xFFF2F2F2);
        c.drawRect(left, top, parent.getWidth() - parent.getPaddingRight(), bottom, mPaint);
        mPaint.setColor(Color.GRAY);
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        float baseline = top + (height - metrics.ascent - metrics.descent) / 2;
        c.drawText(getHeaderName(pos), left + 15 * mDensity, baseline, mPaint);
    }
}
