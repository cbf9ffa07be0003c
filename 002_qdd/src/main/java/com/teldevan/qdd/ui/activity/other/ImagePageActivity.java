package com.teldevan.qdd.ui.activity.other;

import android.os.Bundle;

import com.teldevan.qdd.framework.presenter.ActivityPresenter;

/**
 * Full-screen zoomable image viewer. Extras: "title", "position" (int, first page shown) and
 * "lists" (ArrayList&lt;String&gt; of image URLs).
 */
public class ImagePageActivity extends ActivityPresenter<ImagePageDelegate> {

    @Override
    protected Class<ImagePageDelegate> getDelegateClass() {
        return ImagePageDelegate.class;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewDelegate.setToolbar(getSupportActionBar(), true);
        Bundle bundle = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        viewDelegate.setImages(mDrawbleRequest, bundle.getString("title"),
                bundle.getStringArrayList("lists"), bundle.getInt("position"));
    }
}
