package com.teldevan.qdd.ui.activity.other;

import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.teldevan.qdd.R;
import com.teldevan.qdd.framework.view.AppDelegate;

public class UpdateDialogDelegate extends AppDelegate {

    @Override
    public int getRootLayoutId() {
        return R.layout.activity_update_dialog;
    }

    /**
     * A forced update has no "以后再说".
     */
    public void setUpdate(String version, String desc, boolean force) {
        setTitle("发现新版本 v" + version);
        TextView content = get(R.id.tv_content);
        content.setText(Html.fromHtml(desc == null ? "" : desc));
        content.setMovementMethod(new ScrollingMovementMethod());
        get(R.id.tv_cancel).setVisibility(force ? View.GONE : View.VISIBLE);
    }

    /**
     * Shows the download state on the update button, which is clickable again only when the
     * download has ended.
     */
    public void setUpdateButton(String text, boolean enabled) {
        TextView update = get(R.id.tv_update);
        update.setText(text);
        update.setEnabled(enabled);
    }
}
