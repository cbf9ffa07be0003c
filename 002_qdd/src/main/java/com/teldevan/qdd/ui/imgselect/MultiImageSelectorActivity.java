/*
 * Lists the gallery's JPEG and PNG files newest first in a grid, with a camera cell first when
 * "show_camera" is on. In single mode a tap returns that one path at once. In multi mode taps
 * toggle entries in resultList, capped at maxCount, and the commit button returns the list. A
 * camera shot goes through onActivityResult and ends the screen with the new file added. Every
 * result leaves through finishWithResult under "select_result".
 */
package com.teldevan.qdd.ui.imgselect;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.teldevan.qdd.R;
import com.teldevan.qdd.ui.activity.base.BaseActivity;
import com.teldevan.qdd.util.Tools;
import com.teldevan.qdd.util.ViewFinder;

import java.io.File;
import java.util.ArrayList;

/**
 * Picks images from the device's gallery (and optionally the camera). Extras: "show_camera",
 * "max_select_count", "select_count_mode" (1 = multi, 0 = single), "default_list" (paths already
 * chosen). Result: RESULT_OK with "select_result", the chosen file paths.
 */
public class MultiImageSelectorActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private static final int REQUEST_CAMERA = 100;
    /**
     * Gallery paths in cursor order; the adapter shifts positions by one when the camera cell is
     * shown.
     */
    private final ArrayList<String> images = new ArrayList<>();
    /**
     * Chosen paths, seeded from "default_list", so earlier choices show as checked and count
     * toward the limit.
     */
    private final ArrayList<String> resultList = new ArrayList<>();
    private boolean showCamera;
    private boolean multi;
    private int maxCount;
    /**
     * Target file of the pending camera shot; onActivityResult keeps it or deletes it.
     */
    private File cameraFile;
    private TextView mTvCommit;
    private ImageAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_multi_image_selector);
        Intent intent = getIntent();
        showCamera = intent.getBooleanExtra("show_camera", true);
        maxCount = intent.getIntExtra("max_select_count", 9);
        multi = intent.getIntExtra("select_count_mode", 1) == 1;
        ArrayList<String> defaults = intent.getStringArrayListExtra("default_list");
        if (defaults != null) {
            resultList.addAll(defaults);
        }

        ViewFinder mViewFinder = new ViewFinder(this);
        Toolbar mToolbar = mViewFinder.find(R.id.toolbar);
        setSupportActionBar(mToolbar);
        getSupportActionBar().setTitle("");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mTvCommit = mViewFinder.find(R.id.tv_commit);
        mTvCommit.setOnClickListener(this);
        // Single mode finishes on the first tap, so it has no commit button.
        mTvCommit.setVisibility(multi ? View.VISIBLE : View.GONE);

        // Runs before the adapter is built, so the first getCount already sees every image.
        loadImages();
        adapter = new ImageAdapter();
        GridView grid = mViewFinder.find(R.id.grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(this);
        updateCommit();
    }

    private void loadImages() {
        String[] projection = {MediaStore.Images.Media.DATA};
        String selection = MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?";
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    selection, new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_ADDED + " DESC");
            // The DATA column is a file path; rows whose file is gone are skipped so the grid
            // never loads a missing file.
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path != null && new File(path).exists()) {
                    images.add(path);
                }
            }
        } catch (SecurityException e) {
            // Without read permission the list stays empty and the grid shows only the camera
            // cell, if there is one.
            Tools.showToast(this, "没有读取相册的权限");
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private void updateCommit() {
        // With 2 chosen and the default cap this reads 完成(2/9).
        mTvCommit.setText("完成(" + resultList.size() + "/" + maxCount + ")");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // In multi mode with the list full, the camera or an unchosen image is refused, but a
        // chosen one can still be tapped to remove it. For example, with 9 of 9 chosen, tapping a
        // checked image drops the count to 8.
        if (multi && resultList.size() >= maxCount && (showCamera && position == 0
                || !resultList.contains(adapter.getItem(position)))) {
            Tools.showToast(this, "最多只能选择" + maxCount + "张图片");
            return;
        }
        if (showCamera && position == 0) {
            openCamera();
            return;
        }
        String path = adapter.getItem(position);
        if (!multi) {
            // Drops any default paths so a single result holds only the tapped image.
            resultList.clear();
            resultList.add(path);
            finishWithResult();
            return;
        }
        // remove returns false when the path was not chosen, so one tap either unchecks or checks.
        if (!resultList.remove(path)) {
            resultList.add(path);
        }
        adapter.notifyDataSetChanged();
        updateCommit();
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (intent.resolveActivity(getPackageManager()) == null || dir == null) {
            Tools.showToast(this, "无法打开相机");
            return;
        }
        // Named by the current time in milliseconds in the app's own pictures folder, which needs
        // no storage permission.
        cameraFile = new File(dir, System.currentTimeMillis() + ".jpg");
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(this, "com.teldevan.qdd.fileprovider", cameraFile);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(cameraFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA && cameraFile != null) {
            // A result of OK alone is not enough; an empty file means nothing was saved.
            if (resultCode == RESULT_OK && cameraFile.length() > 0) {
                // A new photo is taken as chosen and ends the selection.
                if (!multi) {
                    resultList.clear();
                }
                resultList.add(cameraFile.getAbsolutePath());
                finishWithResult();
            } else {
                // Removes the unused or empty file so cancelled shots do not pile up.
                cameraFile.delete();
            }
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == R.id.tv_commit) {
            finishWithResult();
        }
    }

    private void finishWithResult() {
        Intent data = new Intent();
        data.putStringArrayListExtra("select_result", resultList);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Leaves without setResult, so the caller gets RESULT_CANCELED.
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Square thumbnails, three a row; the camera cell first when shown, a check mark on each image.
     */
    private class ImageAdapter extends BaseAdapter {
        /**
         * A third of the screen width, used as the row height so each cell is square when the grid
         * has three columns.
         */
        private final int size = getResources().getDisplayMetrics().widthPixels / 3;

        @Override
        public int getCount() {
            return images.size() + (showCamera ? 1 : 0);
        }

        @Override
        public String getItem(int position) {
            // With the camera shown, position 0 is null and the others shift: with 3 images the
            // count is 4 and position 2 gives images[1].
            return showCamera && position == 0 ? null : images.get(showCamera ? position - 1 : position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Built once per cell; children 0 (image) and 1 (check mark) are found by index
                // when the cell is reused.
                FrameLayout cell = new FrameLayout(MultiImageSelectorActivity.this);
                cell.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                ImageView img = new ImageView(MultiImageSelectorActivity.this);
                cell.addView(img, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                ImageView check = new ImageView(MultiImageSelectorActivity.this);
                cell.addView(check, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
                convertView = cell;
            }
            FrameLayout cell = (FrameLayout) convertView;
            ImageView img = (ImageView) cell.getChildAt(0);
            ImageView check = (ImageView) cell.getChildAt(1);
            String path = getItem(position);
            if (path == null) {
                // Cancels any Glide load still aimed at a reused cell, so a late photo cannot
                // replace the camera icon.
                Glide.clear(img);
                img.setScaleType(ImageView.ScaleType.CENTER);
                img.setImageResource(android.R.drawable.ic_menu_camera);
                check.setVisibility(View.GONE);
            } else {
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                Glide.with(MultiImageSelectorActivity.this).load(new File(path)).centerCrop()
                        .placeholder(R.drawable.img_place_small).into(img);
                check.setVisibility(multi ? View.VISIBLE : View.GONE);
                // Read again on each bind, so notifyDataSetChanged after a toggle refreshes every
                // check mark.
                check.setImageResource(resultList.contains(path) ? R.drawable.check_true : R.drawable.check_false);
            }
            return convertView;
        }
    }
}
