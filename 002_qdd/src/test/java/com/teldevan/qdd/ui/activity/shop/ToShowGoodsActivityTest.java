/*
 * Drives the exchange-records, exchange-detail, photo-show, show-wall and show-picking screens
 * through Robolectric. Each check runs logged in as one user, with external storage mounted and
 * read permission granted in setUp. Rows are found through the swipe_target list and clicked only
 * once their view holders are bound. The posting check walks from a record to its detail to the
 * show form, reads back what the backend stored, and hands the form's result code to the detail
 * screen as if it had returned. The last check swaps in a backend handler that throws to make a
 * load-more fail, then removes it.
 */
package com.teldevan.qdd.ui.activity.shop;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.teldevan.qdd.App;
import com.teldevan.qdd.R;
import com.teldevan.qdd.ui.activity.other.ImagePageActivity;
import com.teldevan.qdd.ui.fragment.shop.ExchangeFragment;
import com.teldevan.qdd.ui.imgselect.MultiImageSelectorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import stub.backend.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ToShowGoodsActivityTest {
    private Backend backend;

    @Before
    public void setUp() throws Exception {
        backend = App.backend();
        App.loginAs(backend, "qdduser");
        // Storage is reported as mounted and read access is granted before any screen is built,
        // because the photo steps read image files from storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void tearDown() {
        App.stop(backend);
    }

    private static RecyclerView list(Activity activity) {
        return App.view(activity, R.id.swipe_target);
    }

    private static void clickRow(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null until the row is laid out, so the click
        // waits for it instead of failing on a list that is still loading.
        App.until(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Picks three photos in the gallery, as the image selector hands them back. */
    private static void pickPhotos(ToShowGoodsActivity show) throws Exception {
        RecyclerView grid = App.view(show, R.id.recyclerview);
        App.until(() -> grid.findViewHolderForAdapterPosition(0) != null);
        // Tapping the img child of the grid's first cell launches the selector for a result. Its
        // intent is then taken from the shadow's record of activities started for a result.
        grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img).performClick();
        Intent selector = shadowOf(show).getNextStartedActivityForResult().intent;
        assertEquals(MultiImageSelectorActivity.class.getName(), selector.getComponent().getClassName());
        // The selector must be asked for at most three images.
        assertEquals(3, selector.getIntExtra("max_select_count", 0));
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + i + ".jpg");
            // Real 64x48 JPEG files are written into the cache directory, so whatever the screen
            // does with the returned paths finds readable images.
            ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", photo);
            paths.add(photo.getPath());
        }
        // The paths come back under select_result with RESULT_OK, the key and code the screen
        // reads from the selector.
        shadowOf(show).receiveResult(selector, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
    }

    @Test
    public void listsExchangeRecordsOfGoodsAndCoupons() {
        ExchangeActivity records = Robolectric.buildActivity(ExchangeActivity.class).setup().get();
        App.until(() -> App.texts(records).contains("蓝牙耳机"));
        assertTrue(App.texts(records).containsAll(Arrays.asList("兑换记录", "商品记录", "券类记录", "兑换成功",
                "2026-11-20 10:00", "1000")));
        ((TabLayout) App.view(records, R.id.tablayout)).getTabAt(1).select();
        // Selecting tab index 1 shows the coupon records, and the wait covers that page's own
        // load.
        App.until(() -> App.texts(records).contains("10元提现券"));
        // Each page lists only its own kind: the goods page has the one good and the coupon page
        // has the one coupon.
        assertEquals(Arrays.asList("蓝牙耳机"), names(records, 0));
        assertEquals(Arrays.asList("10元提现券"), names(records, 1));
    }

    /** The names listed on the records page with that flag (0 goods, 1 coupons). */
    private static List<String> names(ExchangeActivity records, int flag) {
        List<String> out = new ArrayList<>();
        RecyclerView rows = null;
        for (Fragment page : records.getSupportFragmentManager().getFragments()) {
            // Pages are told apart by their flag argument. If several match, the last one wins; if
            // none does, rows stays null and the loop below throws.
            if (page instanceof ExchangeFragment && page.getArguments().getInt("flag") == flag) {
                rows = page.getView().findViewById(R.id.swipe_target);
            }
        }
        // Only rows currently attached as children are read, so rows not yet laid out are left
        // out.
        for (int i = 0; i < rows.getChildCount(); i++) {
            out.add(((TextView) rows.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return out;
    }

    @Test
    public void showsAnExchangedGoodWithRatingsTextAndThreePhotos() throws Exception {
        ExchangeActivity records = Robolectric.buildActivity(ExchangeActivity.class).setup().get();
        App.until(() -> App.texts(records).contains("蓝牙耳机"));
        // Row 0 of the records list is the good, and tapping it opens its detail screen.
        clickRow(list(records), 0);
        ExchangeDetailActivity detail = App.next(records, ExchangeDetailActivity.class);
        assertTrue(App.texts(detail).containsAll(Arrays.asList("商品兑换详情", "兑换时间", "2026-11-20 10:00", "兑换成功", "立即晒单")));
        // The show button is enabled while the good has not been shown. After posting it is
        // disabled.
        assertTrue(App.view(detail, R.id.tv_exchange).isEnabled());
        detail.findViewById(R.id.tv_exchange).performClick();
        ToShowGoodsActivity show = App.next(detail, ToShowGoodsActivity.class);
        assertEquals("C20261101", show.getIntent().getStringExtra("consn"));
        assertTrue(App.texts(show).contains("蓝牙耳机"));

        // Each menu tap runs the form's checks in order and stops at the first that fails: photos,
        // then a text length of 8 to 1000 characters, then the quality rating. Each step fixes one
        // check, and the toast names the next.
        shadowOf(show).clickMenuItem(R.id.single_right);
        assertEquals("请选择晒单图片", ShadowToast.getTextOfLatestToast());
        pickPhotos(show);
        shadowOf(show).clickMenuItem(R.id.single_right);
        assertEquals("评论必须8-1000字哦", ShadowToast.getTextOfLatestToast());
        ((EditText) App.view(show, R.id.et_content)).setText("音质很好，续航也不错，物流很快");
        shadowOf(show).clickMenuItem(R.id.single_right);
        assertEquals("请对产品质量给予评价哦", ShadowToast.getTextOfLatestToast());
        ((RatingBar) App.view(show, R.id.ratingrar_quality)).setRating(4);
        ((RatingBar) App.view(show, R.id.ratingrar_speed)).setRating(5);
        shadowOf(show).clickMenuItem(R.id.single_right);
        // A valid post finishes the form with result code 200.
        App.until(show::isFinishing);
        assertEquals(200, shadowOf(show).getResultCode());

        // The stored show carries the text, a quality of 4, three image entries and a
        // pending-review status, and the exchange record's issingle becomes "1".
        JsonObject posted = backend.all("goods_shows", "consn", "C20261101").get(0);
        assertEquals("音质很好，续航也不错，物流很快", posted.get("desc").getAsString());
        assertEquals(4.0f, posted.get("quality").getAsFloat(), 0);
        assertEquals(3, posted.getAsJsonArray("images").size());
        assertEquals("审核中", posted.get("status").getAsString());
        assertEquals("1", backend.find("convert_records", "consn", "C20261101").get("issingle").getAsString());

        // Handing code 200 back to the detail screen makes it show the review state, disable the
        // button and open the success dialog.
        shadowOf(detail).receiveResult(show.getIntent(), 200, null);
        assertTrue(App.texts(detail).contains("审核中"));
        assertFalse(App.view(detail, R.id.tv_exchange).isEnabled());
        assertTrue(App.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("晒单成功"));
    }

    @Test
    public void theGiftWallShowsApprovedShowsAndOpensTheirPhotos() {
        ShowListActivity wall = Robolectric.buildActivity(ShowListActivity.class).setup().get();
        // The wall's load is done once a poster's name shows.
        App.until(() -> App.texts(wall).contains("newbie"));
        assertTrue(App.texts(wall).containsAll(Arrays.asList("礼物秀", "商品质量", "发货速度", "手环很好用，物流很快！")));
        RatingBar quality = App.view(wall, R.id.ratingrar_quality);
        assertEquals(5.0f, quality.getRating(), 0);
        RecyclerView photos = App.view(wall, R.id.recyclerview);
        // Tapping the photo at position 1 opens the image pager at index 1, with both of that
        // show's image URLs in order.
        clickRow(photos, 1);
        ImagePageActivity page = App.next(wall, ImagePageActivity.class);
        assertEquals(1, page.getIntent().getIntExtra("position", -1));
        assertEquals(Arrays.asList(backend.img("show_band_1"), backend.img("show_band_2")),
                page.getIntent().getStringArrayListExtra("lists"));
    }

    @Test
    public void picksAGoodToShowFromTheWall() {
        ShowListActivity wall = Robolectric.buildActivity(ShowListActivity.class).setup().get();
        App.until(() -> App.texts(wall).contains("newbie"));
        // The wall's right menu item opens the good picker.
        shadowOf(wall).clickMenuItem(R.id.single_right);
        SelectShowActivity select = App.next(wall, SelectShowActivity.class);
        App.until(() -> App.texts(select).contains("蓝牙耳机"));
        assertTrue(App.texts(select).containsAll(Arrays.asList("选择商品", "选择一件已兑换的商品晒单")));
        // Only goods are offered for showing, not coupons.
        assertFalse(App.texts(select).contains("10元提现券"));
        // The goods start at position 1, after the extra row counted in the adapter size, so this
        // row is the original record.
        clickRow(list(select), 1);
        Intent toShow = shadowOf(select).getNextStartedActivityForResult().intent;
        assertEquals(ToShowGoodsActivity.class.getName(), toShow.getComponent().getClassName());
        assertEquals("C20261101", toShow.getStringExtra("consn"));

        // The record is marked as shown in the backend before code 200 is returned. The reload
        // then comes back empty and offers the empty-state dialog, and cancelling that dialog
        // closes the picker.
        backend.find("convert_records", "consn", "C20261101").addProperty("issingle", "1");
        shadowOf(select).receiveResult(toShow, 200, null);
        App.until(() -> App.texts(select).contains("您暂时还未有可晒单的商品"));
        Dialog done = ShadowDialog.getLatestDialog();
        done.findViewById(R.id.tv_cancel).performClick();
        assertTrue(select.isFinishing());
    }

    @Test
    public void aFailedLoadMoreOfGoodsToShowIsAskedForAgain() {
        for (int i = 0; i < 10; i++) {
            // Each copy keeps the original record's fields with a new consn, from C20261103 for i
            // = 0 to C202611012 for i = 9. That leaves the backend with 11 showable goods.
            JsonObject good = backend.find("convert_records", "consn", "C20261101").deepCopy();
            good.addProperty("consn", "C2026110" + (3 + i));
            backend.list("convert_records").add(good);
        }
        SelectShowActivity select = Robolectric.buildActivity(SelectShowActivity.class).setup().get();
        RecyclerView rows = list(select);
        // The first page holds 10 goods plus the extra row, which leaves the 11th good for a
        // load-more.
        App.until(() -> rows.getAdapter().getItemCount() == 1 + 10);
        // While this handler is set, every integral_convert request throws, so the load-more fails
        // and the screen shows a toast. The toast count is taken first so the wait can tell when a
        // new one appears.
        backend.on("integral_convert:", req -> {
            throw new IllegalStateException("server down");
        });
        int toasts = ShadowToast.shownToastCount();
        select.onLoadMore();
        App.until(() -> ShadowToast.shownToastCount() > toasts);
        // Passing null removes the handler. The second load-more must ask for the same page again
        // and bring in the 11th good, so the failed page was not counted as loaded.
        backend.on("integral_convert:", null);
        select.onLoadMore();
        App.until(() -> rows.getAdapter().getItemCount() == 1 + 11);
    }
}
