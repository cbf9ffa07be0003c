/*
 * Shows the "remark" argument as HTML in a text view, or the text from emptyText when the remark
 * is missing or empty; subclasses change only that text.
 */
package com.teldevan.qdd.ui.fragment.invest;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.ui.fragment.base.BaseFragment;

/**
 * 多多集详情-投资说明: shows the HTML "remark" argument (loan_info.remark_tender).
 */
public class AssembleIntroduceFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Uses the same layout as the other remark pages; the text is set once the view exists.
        return inflater.inflate(R.layout.fragment_invest_remark, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // A missing Bundle and a missing key both leave remark null, which TextUtils.isEmpty
        // treats like an empty string.
        String remark = bundle == null ? null : bundle.getString("remark");
        TextView mTvContent = (TextView) view.findViewById(R.id.tv_content);
        // The remark is HTML from the server; links in it stay clickable.
        mTvContent.setText(TextUtils.isEmpty(remark) ? emptyText() : Html.fromHtml(remark));
        mTvContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /** What shows when there is no remark. */
    protected String emptyText() {
        // Subclasses override this to name their own missing section.
        return "暂无投资说明";
    }
}
