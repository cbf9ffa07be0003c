/*
 * Shows a text hint in a popup centred horizontally just below an anchor view. The constructor
 * inflates the content and measures it once to learn its natural size. setContent fills the text,
 * and showPopupWindow places the popup from the anchor's position in the window.
 */
package com.teldevan.qdd.ui.widget.popwindow;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.teldevan.qdd.R;

public class TenderHintPopWindow extends PopupWindow{

	private View anchor;
	private View m_content_view;
	private int popupWidth, popupHeight;
	private Context m_context;
	private TextView tv_content;

	public TenderHintPopWindow(Context context) {
		m_context = context;
		LayoutInflater inflater = (LayoutInflater) m_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		m_content_view = inflater.inflate(R.layout.pop_tender_hint, null);
		setContentView(m_content_view);
		setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
		setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		// Measured with no size limit before it is shown, so popupWidth is known when the position
		// is computed; this size comes from the layout as inflated, before setContent runs.
		m_content_view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		setBackgroundDrawable(dw);
        setAnimationStyle(R.style.popwindow_style);
        popupWidth = m_content_view.getMeasuredWidth();
		popupHeight = m_content_view.getMeasuredHeight();
		initView();
	}

	private void initView() {
		tv_content = (TextView) m_content_view.findViewById(R.id.tv_content);
	}

	public void setContent(String content) {
		tv_content.setText(content);
	}

	public void showPopupWindow(View anchor) {
		this.anchor = anchor;
		PointF anchor_pos = calculePopupLocation();

		showAtLocation(anchor, Gravity.NO_GRAVITY, (int) anchor_pos.x, (int) anchor_pos.y);
	}

	
	private PointF calculePopupLocation() {
		/**
		 * PopupWindow 应该显示在 anchor 的中央下面的位置,
		 * 即 anchor_center_x == popup_center_x
		 */
		PointF ret_pos = new PointF();
		RectF rect_anchor = calculeRectInWindow(anchor);
		PointF pos_anchor_center = new PointF(rect_anchor.centerX(), rect_anchor.centerY());
		// Example: an anchor spanning x 100 to 300 has centre 200, so a 120 px wide popup starts
		// at 200 - 60 = 140; an anchor bottom of 350 puts the popup top at 365.
		ret_pos.x = pos_anchor_center.x - popupWidth/2.0f;
		ret_pos.y = rect_anchor.bottom + 15f;

		return ret_pos;
	}
	
	public static RectF calculeRectInWindow(View view) {
		int[] location = new int[2];
		view.getLocationInWindow(location);

		// Uses the measured size rather than the laid-out size, offset from the view's top-left in
		// window coordinates.
		return new RectF(location[0], location[1], location[0]+view.getMeasuredWidth(), location[1]+view.getMeasuredHeight());
	}
}
